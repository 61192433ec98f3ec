/*
 * Robolectric tests of WyShare's OAuth login, its status upload, its filtering of callbacks and
 * its logout, each run on a fresh activity with a recording callback. OAuthProvider.approve goes
 * through the Sina OAuth and callback screens and returns the result intent, which is then passed
 * to authorizeCallback under request code 363738.
 */
package com.pelrero.wy.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.pelrero.sina.android.activity.SinaCallbackActivity;
import com.pelrero.sina.android.activity.SinaOauthActivity;
import com.raldefen.android.testing.OAuthProvider;
import com.raldefen.android.testing.RecordingCallback;
import com.raldefen.android.testing.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WyShareTest {
	private Activity screen;
	private RecordingCallback callback = new RecordingCallback();
	private WyShare share;

	@Before
	public void makeTheTarget() {
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		share = new WyShare(screen, callback);
	}

	@Test
	public void logsInThroughTheOAuthScreensAndPostsThePhotoWithItsDescription() throws Exception {
		assertFalse(share.didConfiguration());
		assertTrue(share.login(screen));
		// login must start the OAuth screen for a result with that request code.
		assertEquals(363738, shadowOf(screen).peekNextStartedActivityForResult().requestCode);
		Intent loginResult = OAuthProvider.approve(screen, SinaOauthActivity.class, SinaCallbackActivity.class);
		share.authorizeCallback(363738, Activity.RESULT_OK, loginResult);

		assertEquals("login 0 WY", callback.events.get(0));
		assertTrue(share.didConfiguration());
		// After login, the callback's user bundle carries the stored name and uid.
		assertEquals(WySessionStore.getUName(screen), callback.lastUserInfo.getString("name"));
		assertEquals(WySessionStore.getUid(screen), callback.lastUserInfo.getString("account"));

		File photo = TestPhotos.writeJpeg(new File(Environment.getExternalStorageDirectory(), "p.jpg"), 40, 30);
		assertTrue(share.sendPhoto(photo.getPath(), "my photo"));
		// The test polls until a second event arrives before it checks the upload.
		TestPhotos.waitUntil(() -> callback.events.size() == 2);
		assertEquals("upload 0 WY", callback.events.get(1));
		File uploads = new File(Environment.getExternalStorageDirectory(), "netease-weibo-uploads");
		List<String> statuses = Files.readAllLines(new File(uploads, "statuses.txt").toPath());
		// The first status line is the description, a space, then a link whose last path segment
		// names the uploaded copy in the same folder.
		assertTrue(statuses.get(0).startsWith("my photo http"));
		File posted = new File(uploads, statuses.get(0).substring(statuses.get(0).lastIndexOf('/') + 1));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(posted.toPath()));
	}

	@Test
	public void aCallbackForAnotherAddressOrWithoutALoginLogsNobodyInAndLogoutForgetsTheSession() {
		Intent elsewhere = new Intent().putExtra("URI", "https://example.org/?oauth_token=x");
		// A callback URI for another address is passed over: the call returns true and records
		// nothing.
		assertTrue(share.authorizeCallback(363738, Activity.RESULT_OK, elsewhere));
		assertTrue(callback.events.isEmpty());

		Intent unasked = new Intent().putExtra("URI", "sina://netease?oauth_token=x");
		// The expected address with no login under way gives false, a failure event and no
		// session.
		assertFalse(share.authorizeCallback(363738, Activity.RESULT_OK, unasked));
		assertEquals("login 1 WY", callback.events.get(0));
		assertFalse(share.didConfiguration());

		// Saving a session directly is enough for didConfiguration, so logout can be tested
		// without going through a login.
		WySessionStore.save("v", "token", "secret", screen);
		assertTrue(share.didConfiguration());
		share.logout(screen);
		assertEquals("logout 0 WY", callback.events.get(1));
		assertFalse(share.didConfiguration());
	}

	@Test
	public void anUploadWithoutALoginFailsAndIsReported() throws Exception {
		File photo = TestPhotos.writeJpeg(new File(Environment.getExternalStorageDirectory(), "p.jpg"), 40, 30);
		// The return value is not checked; only the later failure event is.
		share.sendPhoto(photo.getPath(), "no login");
		TestPhotos.waitUntil(() -> !callback.events.isEmpty());
		assertEquals("upload 1 WY", callback.events.get(0));
	}
}
