/*
 * Robolectric tests of MixiSharer's contract. A fresh sharer isn't configured, and a login is
 * stored so that a second instance sees it. An upload copies the photo byte for byte into
 * mixi-uploads, logout clears the login, and failed uploads are reported to the callback instead
 * of thrown. The callback events are checked after TestPhotos.idle(0) and read as action, result
 * code (0 for success, 1 for failure) and target.
 */
package com.pelrero.mixi.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.raldefen.android.testing.RecordingCallback;
import com.raldefen.android.testing.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MixiSharerTest {

	@Test
	public void logsInUploadsThePhotoAndLogsOut() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		RecordingCallback callback = new RecordingCallback();
		MixiSharer sharer = new MixiSharer(screen, callback);
		assertFalse(sharer.didConfiguration());

		sharer.login(screen);
		TestPhotos.idle(0);
		assertEquals("login 0 MIXI", callback.events.get(0));
		// A new instance reporting itself configured shows that the login lives in storage, not in
		// the sharer object.
		assertTrue(new MixiSharer(screen, callback).didConfiguration());

		File photo = TestPhotos.writeJpeg(new File(Environment.getExternalStorageDirectory(), "p.jpg"), 40, 30);
		sharer.sendPhoto(photo.getPath(), "title");
		TestPhotos.idle(0);
		assertEquals("upload 0 MIXI", callback.events.get(1));
		// photo-1.jpg is the first upload's copy, compared byte for byte with the source.
		File uploaded = new File(Environment.getExternalStorageDirectory(), "mixi-uploads/photo-1.jpg");
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(uploaded.toPath()));

		sharer.logout(screen);
		TestPhotos.idle(0);
		assertEquals("logout 0 MIXI", callback.events.get(2));
		assertFalse(sharer.didConfiguration());
	}

	@Test
	public void uploadsFailWithoutALoginOrAFile() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		RecordingCallback callback = new RecordingCallback();
		MixiSharer sharer = new MixiSharer(screen, callback);

		assertFalse(sharer.sendPhoto("", "title"));
		assertFalse(sharer.sendPhoto(new File(Environment.getExternalStorageDirectory(), "none.jpg").getPath(), "title"));
		// The two rejected paths return false at once and together leave only one failure event.
		assertEquals(Arrays.asList("upload 1 MIXI"), callback.events);
		File photo = TestPhotos.writeJpeg(new File(Environment.getExternalStorageDirectory(), "p.jpg"), 40, 30);
		sharer.sendPhoto(photo.getPath(), "not logged in");
		TestPhotos.idle(0);
		assertEquals(Arrays.asList("upload 1 MIXI", "upload 1 MIXI"), callback.events);
	}
}
