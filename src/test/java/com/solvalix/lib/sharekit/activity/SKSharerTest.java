/*
 * Tests the share queue held by SKSharer.getInstance. Each job gives a title, a photo path and the
 * targets in order, and the jobs run on background threads one at a time, each ending with one
 * toast. Setup logs in only the second target, and tests log in the first one when they need it.
 * Results are read from the files each target writes under external storage.
 */
package com.solvalix.lib.sharekit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.raldefen.android.testing.ShareLogins;
import com.raldefen.android.testing.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SKSharerTest {
	private static final String MIXI = "mixi";
	private static final String NETEASE = "NetEase Weibo";
	private final File storage = Environment.getExternalStorageDirectory();
	private Activity screen;
	private File photo;

	@Before
	public void logInToNetEase() throws Exception {
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		ShareLogins.netEase(screen);
		photo = TestPhotos.writeJpeg(new File(storage, "p.jpg"), 40, 30);
	}

	private SKSharer.SKShareInfo job(String title, String photoPath, String... types) {
		SKSharer.SKShareInfo info = new SKSharer.SKShareInfo();
		info.setTitle(title);
		info.setPhotoPath(photoPath);
		info.setShareTypes(Arrays.asList(types));
		return info;
	}

	private List<String> statuses() throws Exception {
		File file = new File(storage, "netease-weibo-uploads/statuses.txt");
		// A missing status file means nothing was posted, which gives an empty list.
		return file.exists() ? Files.readAllLines(file.toPath()) : Arrays.<String>asList();
	}

	@Test
	public void aShareQueuedWhileAnotherRunsWaitsItsTurn() throws Exception {
		ShareLogins.mixi(screen);
		SKSharer.getInstance(screen).addSharer(job("first", photo.getPath(), NETEASE));
		// The second job is queued while the first runs. Right after queueing no upload folder of
		// the first target exists, so the second job has not started, and the status lines must
		// come back first, then second.
		SKSharer.getInstance(screen).addSharer(job("second", photo.getPath(), MIXI, NETEASE));
		assertFalse(new File(storage, "mixi-uploads").exists());

		TestPhotos.waitUntil(() -> ShadowToast.shownToastCount() == 2);
		List<String> posted = statuses();
		assertEquals(2, posted.size());
		assertTrue(posted.get(0).startsWith("first "));
		assertTrue(posted.get(1).startsWith("second "));
		assertTrue(new File(storage, "mixi-uploads/photo-1.jpg").exists());
		assertEquals("Shared to mixi,NetEase Weibo", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedUploadGoesOnToTheNextTargetAndABlankTitleBecomesTheDefault() throws Exception {
		// The first target is not logged in here, so its upload fails and writes nothing. The job
		// still moves on to the second target, and the blank title is replaced by the default text
		// with a link.
		SKSharer.getInstance(screen).addSharer(job("  ", photo.getPath(), MIXI, NETEASE));

		TestPhotos.waitUntil(() -> ShadowToast.shownToastCount() == 1);
		assertFalse(new File(storage, "mixi-uploads").exists());
		assertTrue(statuses().get(0).startsWith("Shared a picture from PS Solvalix http"));
	}

	@Test
	public void aTargetThatFailsAtOnceStillLetsTheJobEnd() throws Exception {
		ShareLogins.mixi(screen);
		String missing = new File(storage, "missing.jpg").getPath();
		// The photo path does not exist, so both targets fail at once. The job still ends with one
		// toast naming both targets, and no status line is written.
		SKSharer.getInstance(screen).addSharer(job("gone", missing, MIXI, NETEASE));

		TestPhotos.waitUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("Shared to mixi,NetEase Weibo", ShadowToast.getTextOfLatestToast());
		assertTrue(statuses().isEmpty());
	}
}
