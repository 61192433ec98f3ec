/*
 * Tests BaseImageService's sampling and saving and BaseFileService's copies on Robolectric's
 * external storage folder. Images are written as real JPEG files and decoded back to check sizes.
 * Copies are checked for replacing contents, creating missing parent folders and handling a
 * missing source or target.
 */
package com.raldefen.android.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.raldefen.android.common.struct.TPSize;
import com.raldefen.android.testing.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BaseServicesTest {
	private final File dir = Environment.getExternalStorageDirectory();
	private final BaseImageService images = new BaseImageService(null);

	@Test
	public void theSampleSizeFollowsTheLargerRatioRoundedUpAndNeverDropsBelowOne() {
		// The ratios are 1000/480 ≈ 2.08 and 3000/800 = 3.75; the larger one, 3.75, rounds up to
		// 4.
		assertEquals(4, images.scaleSampleSize(TPSize.makeSize(480, 800), TPSize.makeSize(1000, 3000)));
		// 1001/480 ≈ 2.085 beats 800/800 = 1 and rounds up to 3; being one pixel over a multiple
		// still moves the result up.
		assertEquals(3, images.scaleSampleSize(TPSize.makeSize(480, 800), TPSize.makeSize(1001, 800)));
		// Both ratios are below one, and the result is held at 1.
		assertEquals(1, images.scaleSampleSize(TPSize.makeSize(480, 800), TPSize.makeSize(100, 100)));
	}

	@Test
	public void bigImagesAreSampledDownToTheirLimitAndSmallOnesKeepTheirSize() throws Exception {
		File big = TestPhotos.writeJpeg(new File(dir, "big.jpg"), 1600, 1200);
		File small = TestPhotos.writeJpeg(new File(dir, "small.jpg"), 300, 200);

		Bitmap loaded = BaseImageService.loadBigImage(big.getPath(), 768);
		// A 1600x1200 image is sampled down for the 768 limit, so its width ends at most at 800.
		assertTrue(loaded.getWidth() <= 800);
		assertEquals(300, BaseImageService.loadBigImage(small.getPath(), 768).getWidth());

		// An image already within the limit has no scaled size (null), while the big one gets a
		// width between 400 and 800.
		assertNull(images.getScaleSize(small.getPath(), 768));
		TPSize scaled = images.getScaleSize(big.getPath(), 768);
		assertTrue(scaled.width <= 800 && scaled.width >= 400);
	}

	@Test
	public void aSavedBitmapIsReportedAsSaved() throws Exception {
		File saved = new File(dir, "saved.png");
		assertTrue(images.bitmapToFile(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), saved.getPath(),
				Bitmap.CompressFormat.PNG, 100));
		assertEquals(4, BitmapFactory.decodeFile(saved.getPath()).getWidth());
	}

	@Test
	public void copiesCreateTheTargetFoldersAndReplaceWhatIsThere() throws Exception {
		File from = new File(dir, "from.txt");
		Files.write(from.toPath(), "new".getBytes());
		File to = new File(dir, "a/b/to.txt");
		to.getParentFile().mkdirs();
		// The target starts longer than the source, so any leftover tail would show up in the
		// read-back.
		Files.write(to.toPath(), "old and longer".getBytes());
		// Clears c so the second copy has to create c and c/d itself.
		new File(dir, "c").delete();

		assertTrue(BaseFileService.copyFileToPath(from.getPath(), to.getPath()));
		assertEquals("new", new String(Files.readAllBytes(to.toPath())));
		assertTrue(BaseFileService.copyFileToPath(from.getPath(), new File(dir, "c/d/e.txt").getPath()));
		assertTrue(new File(dir, "c/d/e.txt").exists());
	}

	@Test
	public void copiesWithoutASourceOrATargetFail() throws Exception {
		assertFalse(BaseFileService.copyInputStreamToPath(null, new File(dir, "x").getPath()));
		// A null stream and an empty target path both return false instead of throwing.
		assertFalse(BaseFileService.copyInputStreamToPath(new ByteArrayInputStream(new byte[1]), ""));
		try {
			// A missing source throws FileNotFoundException instead of returning false, and the
			// target y must not be left behind.
			BaseFileService.copyFileToPath(new File(dir, "missing").getPath(), new File(dir, "y").getPath());
			fail();
		} catch (FileNotFoundException expected) {
		}
		assertFalse(new File(dir, "y").exists());
	}
}
