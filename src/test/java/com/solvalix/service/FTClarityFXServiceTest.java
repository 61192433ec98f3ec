/*
 * Checks FTClarityFXService.getEffectedBitmap on an 8x8 picture of one colour. The normal effect
 * must return a separate bitmap with the same pixels, the night effect must change them, and the
 * source must stay untouched.
 */
package com.solvalix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.solvalix.util.FTClarityFXJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FTClarityFXServiceTest {

	@Test
	public void theNormalEffectCopiesThePictureAndAnyOtherChangesItsPixels() {
		FTClarityFXService service = new FTClarityFXService();
		service.srcImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The picture is one colour throughout, so pixel (4,4) speaks for the whole picture.
		service.srcImage.eraseColor(Color.rgb(200, 60, 30));

		Bitmap normal = service.getEffectedBitmap(FTClarityFXJNI.FTClarityFXNormal);
		Bitmap night = service.getEffectedBitmap(FTClarityFXJNI.FTClarityFXNight);

		assertNotSame(service.srcImage, normal);
		assertEquals(service.srcImage.getPixel(4, 4), normal.getPixel(4, 4));
		assertNotEquals(service.srcImage.getPixel(4, 4), night.getPixel(4, 4));
		assertEquals(Color.rgb(200, 60, 30), service.srcImage.getPixel(4, 4));
	}
}
