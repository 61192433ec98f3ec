/*
 * Tests the import panel's slide animations, its close button and the result paths of its album
 * button. Most tests build the activity through setup and then idle for one second so the slide-in
 * finishes before any input. The buttons sit as the first child of their layout containers, and
 * started activities are read back through the shadow's result queue.
 */
package com.raldefen.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.testing.TestPhotos;
import com.solvalix.photoshake.activity.importer.SysPhotoFolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PubEntranceActivityTest {

	private PubEntranceActivity open(Intent intent) {
		return Robolectric.buildActivity(PubEntranceActivity.class, intent).setup().get();
	}

	@Test
	public void backIsIgnoredWhileThePanelSlidesInAndThenSlidesItOut() {
		// Only create has run at this point, so the panel has not started sliding in yet.
		ActivityController<PubEntranceActivity> controller = Robolectric
				.buildActivity(PubEntranceActivity.class).create();
		PubEntranceActivity panel = controller.get();
		View dialog = ((ViewGroup) panel.findViewById(R.id.pubEntraceRootLayout)).getChildAt(0);
		// Back during the slide-in is ignored, and the dialog keeps its 300 ms entrance animation.
		panel.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(300, dialog.getAnimation().getDuration());

		controller.start().resume().visible();
		TestPhotos.idle(1000);
		panel.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// After start, resume and visible and a one-second idle, back replaces the entrance
		// animation with a 500 ms exit animation, and the activity finishes once that has played.
		assertEquals(500, dialog.getAnimation().getDuration());
		TestPhotos.idle(1000);
		assertTrue(panel.isFinishing());
	}

	@Test
	public void releasingTheCloseButtonInsideItClosesThePanel() {
		PubEntranceActivity panel = open(new Intent());
		TestPhotos.idle(1000);
		View close = ((ViewGroup) panel.findViewById(R.id.importDialogLowLayout)).getChildAt(0);
		// The centre of the close button is used as an in-bounds release point.
		float x = close.getWidth() / 2f, y = close.getHeight() / 2f;

		// A release at x = -5 lies outside the button's bounds, so the panel must stay open.
		close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -5, y, 0));
		TestPhotos.idle(1000);
		assertFalse(panel.isFinishing());

		close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		TestPhotos.idle(1000);
		assertTrue(panel.isFinishing());
	}

	@Test
	public void aPickedItemThatIsNoPhoneFileLeavesThePanelOpen() {
		PubEntranceActivity panel = open(new Intent());
		TestPhotos.idle(1000);
		((ViewGroup) panel.findViewById(R.id.Button_importFromSysAlbum_Lay)).getChildAt(0).performClick();
		ShadowActivity.IntentForResult toPicker = shadowOf(panel).getNextStartedActivityForResult();

		// A content URI from another authority does not map to a phone file, so the panel stays
		// open instead of returning it.
		shadowOf(panel).receiveResult(toPicker.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://elsewhere/documents/3")));
		assertFalse(panel.isFinishing());
	}

	@Test
	public void multiSelectAlbumOpensThePhoneFolderScreen() {
		// With the "mutil_select" extra set, the album button opens the app's own folder screen
		// with request code 9012 in place of the system picker.
		PubEntranceActivity panel = open(new Intent().putExtra("mutil_select", true));
		TestPhotos.idle(1000);
		((ViewGroup) panel.findViewById(R.id.Button_importFromSysAlbum_Lay)).getChildAt(0).performClick();

		ShadowActivity.IntentForResult next = shadowOf(panel).getNextStartedActivityForResult();
		assertEquals(SysPhotoFolderActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(9012, next.requestCode);
	}
}
