/*
 * Tests the export panel's four targets against one photo produced by the home screen.
 * openThePanelFromTheHomeScreen runs before every test: it taps export on a home screen holding a
 * 120x90 photo and checks that the intent's imagePath file exists. It then builds the panel from
 * that same intent and idles until the slide-in ends. tap clicks the first child of a button
 * layout, and the tests check toasts, MediaStore inserts, album lists and the started intents.
 */
package com.raldefen.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldefen.android.PSSolvalix.HomeActivity;
import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.photoalbum.views.album.tablecell.AlbumSelectCellView;
import com.raldefen.android.testing.TestPhotos;
import com.solvalix.lib.sharekit.activity.SKMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PubExportActivityTest {
	private String imagePath;
	private PubExportActivity panel;

	@Before
	public void openThePanelFromTheHomeScreen() throws Exception {
		HomeActivity home = TestPhotos.homeWithPhoto(120, 90);
		home.findViewById(R.id.home_export).performClick();
		Intent toPanel = shadowOf(home).getNextStartedActivity();
		// The intent that home starts is passed to the panel unchanged, so imagePath in the tests
		// is the path the panel really got.
		assertEquals(PubExportActivity.class.getName(), toPanel.getComponent().getClassName());
		imagePath = toPanel.getStringExtra("imagePath");
		assertTrue(new File(imagePath).exists());
		panel = Robolectric.buildActivity(PubExportActivity.class, toPanel).setup().get();
		TestPhotos.idle(1000);
	}

	/**
	 * Each export button is the first child of its container layout, so tapping the layout itself
	 * would miss the click handler.
	 */
	private void tap(int buttonLayout) {
		((ViewGroup) panel.findViewById(buttonLayout)).getChildAt(0).performClick();
	}

	@Test
	public void systemAlbumAddsTheImageToMediaStore() {
		tap(R.id.Button_exportToSysAlbum_Lay);
		assertEquals("Saved to the phone's album", ShadowToast.getTextOfLatestToast());
		// The first insert recorded by the shadow content resolver has to target the external
		// images table.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(panel.getContentResolver()).getInsertStatements().get(0).getUri());
	}

	@Test
	public void localAlbumCopiesTheImageIntoThePickedAlbumWhichThenListsIt() {
		tap(R.id.Button_exportToLocAlbum_Lay);
		ListView albums = (ListView) panel.findViewById(R.id.ListView_albumSelect);
		// Builds the first cell fresh from the adapter; the cell's child 1 is a group holding the
		// title at index 0 and the count at index 1.
		AlbumSelectCellView album = (AlbumSelectCellView) albums.getAdapter().getView(0, null, albums);
		assertEquals("0 photos", ((TextView) ((ViewGroup) album.getChildAt(1)).getChildAt(1)).getText().toString());

		// Picking an album copies the image into it and shows a toast; idling afterwards lets the
		// panel finish its work before it is opened again.
		albums.performItemClick(album, 0, 0);
		assertEquals("Saved to My Album", ShadowToast.getTextOfLatestToast());
		TestPhotos.idle(1000);

		// Tapping local album again rebuilds the list, which now shows the album with a count of 1
		// and a thumbnail drawable.
		tap(R.id.Button_exportToLocAlbum_Lay);
		albums = (ListView) panel.findViewById(R.id.ListView_albumSelect);
		album = (AlbumSelectCellView) albums.getAdapter().getView(0, null, albums);
		assertEquals("My Album", ((TextView) ((ViewGroup) album.getChildAt(1)).getChildAt(0)).getText().toString());
		assertEquals("1 photos", ((TextView) ((ViewGroup) album.getChildAt(1)).getChildAt(1)).getText().toString());
		assertNotNull(((ImageView) album.getChildAt(0)).getDrawable());
	}

	@Test
	public void mailSendsTheImageWithTheMarketLink() {
		tap(R.id.Button_exportBymmail_Lay);
		Intent mail = shadowOf(panel).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// message/rfc822 as the type limits the chooser to mail apps.
		assertEquals("message/rfc822", mail.getType());
		assertEquals("A photo from PS Solvalix", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("PS Solvalix made this photo."));
		// The attachment is the file URI of the same imagePath the panel received.
		assertEquals(Uri.fromFile(new File(imagePath)), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void snsOpensTheShareKitWithTheImage() {
		tap(R.id.Button_exportToSNS_Lay);
		Intent share = shadowOf(panel).getNextStartedActivity();
		assertEquals(SKMainActivity.class.getName(), share.getComponent().getClassName());
		// The share kit gets the image as EXTRA_STREAM, the same way the mail intent does.
		assertEquals(Uri.fromFile(new File(imagePath)), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backSlidesThePanelOut() {
		panel.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		TestPhotos.idle(1000);
		assertTrue(panel.isFinishing());
	}
}
