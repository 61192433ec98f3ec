/*
 * Reads a photo's EXIF rotation and turns bitmaps, so that a camera picture can be shown upright.
 */
package com.solvalix.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtil {

	/**
	 * How far the camera turned the picture, from its EXIF orientation: 0, 90, 180 or 270. A file
	 * without EXIF data reads as 0.
	 */
	public static int getOriginPicOrientation(String path) {
		try {
			int tag = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Mirrored and transposed orientations are not matched and return 0.
			switch (tag) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			// A file that can't be read is logged and treated as unrotated.
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * A copy turned clockwise by degrees; a null bitmap stays null.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Filtering smooths the result; a 90-degree turn of a 100 by 200 bitmap gives 200 by 100.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
}
