/*
 * Tests the share screen opened with a photo as EXTRA_STREAM. It lists the two targets as check
 * boxes, and ticking one runs that target's login. Pressing share hands the job on, finishes the
 * screen and shows a notification until the background upload ends with a toast naming the
 * targets. Each target writes its upload as files under external storage, which the test checks.
 */
package com.solvalix.lib.sharekit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelrero.sina.android.activity.SinaCallbackActivity;
import com.pelrero.sina.android.activity.SinaOauthActivity;
import com.raldefen.android.testing.OAuthProvider;
import com.raldefen.android.testing.TestPhotos;
import com.solvalix.lib.sharekit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SKMainActivityTest {
	/**
	 * Robolectric's external storage folder, where the photo is written and where the targets put
	 * their uploads.
	 */
	private final File storage = Environment.getExternalStorageDirectory();

	private SKMainActivity open() throws Exception {
		File photo = TestPhotos.writeJpeg(new File(storage, "shared.jpg"), 40, 30);
		Intent intent = new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
		return Robolectric.buildActivity(SKMainActivity.class, intent).setup().get();
	}

	private static CheckBox tick(SKMainActivity screen, int index) {
		// The check boxes sit in sk_targets in list order: index 0 is the first target and index 1
		// the second.
		return (CheckBox) ((ViewGroup) screen.findViewById(R.id.sk_targets)).getChildAt(index);
	}

	@Test
	public void logsInToBothTargetsAndSharesThePhotoToEach() throws Exception {
		SKMainActivity screen = open();
		CheckBox mixi = tick(screen, 0);
		CheckBox netEase = tick(screen, 1);
		assertEquals("mixi", mixi.getText().toString());
		assertEquals("NetEase Weibo", netEase.getText().toString());

		mixi.performClick();
		// The first target's login finishes through posted work, so the looper is idled before the
		// tick is checked.
		TestPhotos.idle(0);
		assertTrue(mixi.isChecked());
		netEase.performClick();
		// The second target opens an OAuth login screen; the helper approves it and returns the
		// result to this screen, which then ticks the box.
		OAuthProvider.approve(screen, SinaOauthActivity.class, SinaCallbackActivity.class);
		assertTrue(netEase.isChecked());

		((EditText) screen.findViewById(R.id.sk_title)).setText("holiday");
		screen.findViewById(R.id.sk_share).performClick();
		assertTrue(screen.isFinishing());
		NotificationManager notifications = (NotificationManager) screen
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// One notification stands while the upload runs. It is gone once the toast appears, which
		// only happens after background work, hence the wait.
		assertEquals(1, shadowOf(notifications).size());

		TestPhotos.waitUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("Shared to mixi,NetEase Weibo", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(notifications).size());
		// The first target stores the photo as photo-1.jpg; the second appends to statuses.txt.
		assertTrue(new File(storage, "mixi-uploads/photo-1.jpg").exists());
		assertTrue(new File(storage, "netease-weibo-uploads/statuses.txt").exists());
	}

	@Test
	public void aCancelledLoginUnticksTheTarget() throws Exception {
		SKMainActivity screen = open();
		CheckBox netEase = tick(screen, 1);
		netEase.performClick();
		Intent toLogin = shadowOf(screen).getNextStartedActivity();
		// A cancelled login unticks the box, and with nothing ticked, share leaves the screen
		// open.
		shadowOf(screen).receiveResult(toLogin, Activity.RESULT_CANCELED, null);

		assertFalse(netEase.isChecked());
		screen.findViewById(R.id.sk_share).performClick();
		assertFalse(screen.isFinishing());
	}
}
