package com.raldefen.android.common.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.raldefen.android.common.struct.TPSize;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * base service supply manage functions for image
 * 
 * 
 */
public class BaseImageService extends BaseService {

	public BaseImageService(Context _ctx) {
		super(_ctx);
	}

	/**
	 * 修改图片大小
	 * 
	 * @param bmp
	 *            需要修改的图片对象
	 * @param newSize
	 *            新的尺寸
	 * @return 修改好了的图片对象
	 */
	public Bitmap resize(Bitmap bmp, TPSize.TPImageSize newSize) {
		Bitmap newbm = null;
		if (bmp != null) {
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			// 计算缩放比例
			float scaleWidth = newSize.width / width;
			float scaleHeight = newSize.height / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();

			matrix.postScale(scaleWidth, scaleHeight);

			// Filtering is on, so the scaled pixels are smoothed rather than nearest-sampled.
			newbm = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
		}

		return newbm;
	}

	/**
	 * Get bitmap from specified file
	 * 
	 * @param src
	 *            Image file
	 * @param sampleSize
	 *            Sampling ratio
	 * @return Bitmap object
	 * @throws IOException
	 */
	public Bitmap bitmapFromFile(File src, int sampleSize) throws IOException {
		Bitmap bmp = null;
		if (null != src) {
			// A null or nonexistent file returns null instead of throwing.
			if (src.exists()) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Sample size 4 decodes one quarter of the width and height. At ARGB_8888 (4 bytes
				// per pixel), a 4000x4000 file then needs about 4 MB instead of 64 MB.
				opts.inSampleSize = sampleSize;
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				InputStream is = new FileInputStream(src);
				bmp = BitmapFactory.decodeStream(is, null, opts);
				is.close();
			}
		}
		return bmp;
	}

	/**
	 * 按比率调整图片尺寸
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int target) {
		float w = options.outWidth;
		float h = options.outHeight;
		// For example, a 4000x3000 image with target 1000 gives candidates 4 and 3. The larger
		// value, 4, yields a sample size of 5.
		float candidateW = w / target;
		float candidateH = h / target;
		float candidate = Math.max(candidateW, candidateH);
		// Only when both dimensions are 0; returns a sample size of 1.
		if (candidate == 0) {
			return 1;
		}
		return (int) (1 + candidate);
	}

	/**
	 * 把大图片直接加载为位图(适用高分辨率图片)
	 * 
	 * @throws Exception
	 */
	public static Bitmap loadBigImage(String filename, int maxwidth)
			throws Exception {
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(filename);
			FileDescriptor fd = fis.getFD();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
			opts.inJustDecodeBounds = true;

			// The first pass reads only the dimensions into opts and allocates no pixels; the
			// second pass decodes at the computed sample size.
			BitmapFactory.decodeFileDescriptor(fd, null, opts);
			// adjust size
			opts.inSampleSize = computeSampleSize(opts, maxwidth);

			opts.inJustDecodeBounds = false;
			opts.inDither = false;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmap = BitmapFactory.decodeFileDescriptor(fd, null, opts);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
		return bitmap;
	}

	/**
	 * Save bitmap file
	 * 
	 * @param bmp
	 *            Bitmap object
	 * @param toPath
	 *            Target path
	 * @param compFmt
	 * @param quality
	 *            Save quality(0-100)
	 * @throws IOException
	 */
	public boolean bitmapToFile(Bitmap bmp, String toPath,
			Bitmap.CompressFormat compFmt, int quality) throws IOException {
		boolean flag = false;
		if (bmp != null && toPath != null) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(toPath);
				flag = bmp.compress(compFmt, quality, out);
			} catch (FileNotFoundException e) {
				Log.d("BaseImageService", "bitmapToFile error!");
				throw e;
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
		return flag;
	}

	/**
	 * Get scaled size of image which need to show.
	 * 
	 * @param imageFilePath
	 *            Path of image
	 * @param maxLength
	 *            The maximum width and height need to be kept
	 * @return Scaled size, or null if the image does not need scaling
	 */
	public TPSize.TPImageSize getScaleSize(String imageFilePath, int maxLength) {
		TPSize.TPImageSize newSize = null;
		if (imageFilePath == null)
			return newSize;

		// maxLength is the bound for both width and height.
		float imagew = (float) maxLength;
		float imageh = (float) maxLength;

		BitmapFactory.Options lbitmapOpts = new BitmapFactory.Options();
		lbitmapOpts.inJustDecodeBounds = true;
		lbitmapOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(imageFilePath, lbitmapOpts);
		
		// Ratios are rounded up. For example, a 3000x2000 image with maxLength 1000 gives xlaw 3
		// and ylaw 2, so the sample size is 3.
		int ylaw = (int) Math.ceil(lbitmapOpts.outHeight / imageh);
		int xlaw = (int) Math.ceil(lbitmapOpts.outWidth / imagew);

		// Returns null when the image already fits within maxLength in both directions.
		if (ylaw > 1 || xlaw > 1) {
			if (ylaw > xlaw) {
				lbitmapOpts.inSampleSize = ylaw;
			} else {
				lbitmapOpts.inSampleSize = xlaw;
			}
			// This is still a bounds-only pass; it reports the dimensions the decoder would
			// produce at this sample size.
			BitmapFactory.decodeFile(imageFilePath, lbitmapOpts);
			newSize = new TPSize.TPImageSize(lbitmapOpts.outWidth,
					lbitmapOpts.outHeight);
		}

		return newSize;
	}

	/**
	 * Get image size form image file
	 * 
	 * @param imageFilePath
	 *            Path of image
	 * @return Image size of the file
	 */
	public TPSize.TPImageSize getImageSizeFromFile(String imageFilePath) {
		TPSize.TPImageSize newSize = null;
		if (imageFilePath == null)
			return newSize;

		BitmapFactory.Options lbitmapOpts = new BitmapFactory.Options();
		lbitmapOpts.inJustDecodeBounds = true;
		lbitmapOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Reads only the header, so no pixel memory is allocated even for large files.
		BitmapFactory.decodeFile(imageFilePath, lbitmapOpts);
		newSize = new TPSize.TPImageSize(lbitmapOpts.outWidth,
				lbitmapOpts.outHeight);
		return newSize;
	}

	/**
	 * Calculate the sampling ratio of the image to be shown in specified size.
	 * 
	 * @param scaleSize
	 *            The specified size to show
	 * @param originalSize
	 *            Original image size
	 * @return Sampling ratio
	 */
	public int scaleSampleSize(TPSize scaleSize, TPSize originalSize) {
		int scale = 1;
		int ylaw = (int) Math.ceil(originalSize.height / scaleSize.height);
		int xlaw = (int) Math.ceil(originalSize.width / scaleSize.width);
		// The larger ratio wins, so both sides fit; the result is never below 1.
		if (ylaw > 1 || xlaw > 1) {
			if (ylaw > xlaw) {
				scale = ylaw;
			} else {
				scale = xlaw;
			}
		}
		return scale;
	}
}
