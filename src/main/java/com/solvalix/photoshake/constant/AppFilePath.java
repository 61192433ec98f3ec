/*
 * Builds the app's file paths under a folder named by the app_name string resource. The folder
 * sits on external storage when it is mounted and in the app's private files directory otherwise.
 * Every helper calls APP_PATH, so that choice is made again on each call.
 */
package com.solvalix.photoshake.constant;

import android.content.Context;
import android.os.Environment;

import com.raldefen.android.photoshakelib.R;

public class AppFilePath {

	public static final String EXPORT_IMAGE_TYPE = "image/jpg";
	public static final String EXPORT_IMAGE_EXT = "." + "jpg";
	
	public static String APP_PATH(Context cxt) {
		if (isExternalStorageAvailable()) {
			return Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/" + cxt.getString(R.string.app_name);
		} else {
			return cxt.getFilesDir().getAbsolutePath() + "/"
					+ cxt.getString(R.string.app_name);
		}
	}

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
	
	public static String FRAME_THUMB_FOLDER(Context cxt) {
		return APP_PATH(cxt) + "/.framethumb";
	}

	/**
	 * The three export paths share the hidden .export folder and differ only in file name; nothing
	 * here creates that folder.
	 */
	public final static String EXPORT_IMAGE_TMP_PATH(Context cxt) {
		return APP_PATH(cxt)+"/.export/export.jpg";
	}

	public final static String EXPORT_IMAGEICON_TMP_PATH(Context cxt) {
		return APP_PATH(cxt)+"/.export/export_icon.jpg";
	}
	
	public final static String EXPORT_IMAGE_TMP_PATH_FORINSTAGRAM(Context cxt) {
		return APP_PATH(cxt)+"/.export/export_instagram.jpg";
	}
}
