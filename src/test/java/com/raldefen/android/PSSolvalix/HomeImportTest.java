/*
 * An end-to-end Robolectric test of importing from the system album. The home screen's import
 * button opens PubEntranceActivity for a result. Its album button then starts an
 * ACTION_GET_CONTENT pick with request code 9011. The picked content URI becomes the file sent
 * back under "file", and the home screen shows that photo and records it in the app's ImageDO.
 * Results are passed between the screens by hand through their shadows.
 */
package com.raldefen.android.PSSolvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.raldefen.android.common.PubEntranceActivity;
import com.raldefen.android.testing.FakeMediaStore;
import com.raldefen.android.testing.TestPhotos;
import com.solvalix.data.GlobalShareDO;
import com.solvalix.view.custom.ImagesTextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeImportTest {

	@Test
	public void importThroughThePickerShowsThePhotoOnTheHomeScreen() throws Exception {
		File picked = TestPhotos.writeJpeg(
				new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg"), 640, 480);
		// Registers image 7 at the written file's path, so the content URI below resolves to that
		// jpeg.
		FakeMediaStore.install().addImage(7, picked.getAbsolutePath(), "DCIM", 0);
		Uri pickedUri = Uri.parse("content://media/external/images/media/7");

		ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = homeScreen.get();
		home.findViewById(R.id.home_import).performClick();
		// Pausing before the result and resuming after it follows the lifecycle of a real return
		// to the home screen.
		homeScreen.pause();
		ShadowActivity.IntentForResult toPanel = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(PubEntranceActivity.class.getName(), toPanel.intent.getComponent().getClassName());

		PubEntranceActivity panel = Robolectric
				.buildActivity(PubEntranceActivity.class, new Intent(toPanel.intent)).setup().get();
		TestPhotos.idle(1000);
		ImagesTextButton album = (ImagesTextButton) ((android.view.ViewGroup) panel
				.findViewById(R.id.Button_importFromSysAlbum_Lay)).getChildAt(0);
		album.performClick();
		ShadowActivity.IntentForResult toPicker = shadowOf(panel).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, toPicker.intent.getAction());
		assertEquals(9011, toPicker.requestCode);

		shadowOf(panel).receiveResult(toPicker.intent, Activity.RESULT_OK, new Intent().setData(pickedUri));
		// The panel finishes as soon as it has a pick.
		assertTrue(panel.isFinishing());
		Intent panelResult = shadowOf(panel).getResultIntent();
		assertEquals(picked, panelResult.getSerializableExtra("file"));

		shadowOf(home).receiveResult(toPanel.intent, shadowOf(panel).getResultCode(), panelResult);
		homeScreen.resume();
		Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.home_photo)).getDrawable())
				.getBitmap();
		// 640 is the written jpeg's width, so the photo is shown at its full width.
		assertEquals(640, shown.getWidth());
		GlobalShareDO app = (GlobalShareDO) home.getApplication();
		assertNotNull(app.getImageDO());
		// The icon path must point at a file that exists.
		assertTrue(new File(app.getImageDO().getPhoto().getIconImagePath()).exists());
	}
}
