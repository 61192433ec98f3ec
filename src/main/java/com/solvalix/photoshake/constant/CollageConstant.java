/*
 * Holds the key names of the collage cache and a temporary folder path built from external
 * storage.
 */
package com.solvalix.photoshake.constant;

import android.os.Environment;

/**
 * Names of the collage cache entries and the folder the picked photos are copied to.
 */
public class CollageConstant {

	/**
	 * Comma-joined paths of the photos picked last time.
	 */
	public static final String CAMERA_PHOTO_CACHE_NAME = "camera_photo_cache";
	public static final String CAMERA_PHOTO_CACHE_EXIT_NOCREATE = "camera_photo_cache_exit_nocreate";

	/**
	 * Ends with a slash: the copies are named file1, file2, ... inside it.
	 */
	public static final String SDCARD_COLLAGE_LASTOPR_TEMP_FOLDER_NAME = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/PSSolvalix/.collage/";
}
