/*
 * Checks that ImageDO replaces its picture when given a second photo. The first photo is 40 pixels
 * wide and the second 20, so a width of 20 after the second setPhoto shows the first picture was
 * not kept. Each JPEG is written at its bean's modified-image path, derived from the folder set as
 * file path.
 */
package com.solvalix.data;

import static org.junit.Assert.assertEquals;

import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.testing.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageDOTest {

	private static AlbumPhotoBean photo(String folder, int width, int height) throws Exception {
		AlbumPhotoBean photo = new AlbumPhotoBean();
		photo.setpFilepath(folder);
		TestPhotos.writeJpeg(new File(photo.getModifyImagePath()), width, height);
		return photo;
	}

	@Test
	public void aSecondPhotoShowsItsOwnPicture() throws Exception {
		ImageDO image = new ImageDO();
		image.setPhoto(photo("first", 40, 30));
		image.setPhoto(photo("second", 20, 10));
		assertEquals(20, image.getModifyBitmap().getWidth());
	}
}
