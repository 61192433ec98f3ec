/*
 * Wraps the clarity JNI call. It copies the source into a mutable ARGB_8888 bitmap, pulls that
 * bitmap's pixels into an int array, lets the native code rewrite the array, and writes the pixels
 * back.
 */
package com.solvalix.service;

import android.graphics.Bitmap;

import com.solvalix.util.FTClarityFXJNI;

/**
 * Applies a clarity effect to srcImage.
 */
public class FTClarityFXService {
	public Bitmap srcImage;

	/**
	 * A new bitmap: an unchanged copy for FTClarityFXNormal, otherwise srcImage's pixels run
	 * through the clarity library.
	 */
	public Bitmap getEffectedBitmap(int effectId) {
		Bitmap result = srcImage.copy(Bitmap.Config.ARGB_8888, true);
		if (effectId != FTClarityFXJNI.FTClarityFXNormal) {
			int width = result.getWidth();
			int height = result.getHeight();
			// One int per pixel, row by row with a stride of width: a 4 by 3 image uses 12 ints.
			int[] pixels = new int[width * height];
			result.getPixels(pixels, 0, width, 0, 0, width, height);
			new FTClarityFXJNI().getEffectedImage(pixels, width, height);
			result.setPixels(pixels, 0, width, 0, 0, width, height);
		}
		return result;
	}
}
