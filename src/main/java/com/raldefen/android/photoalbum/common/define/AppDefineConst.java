/*
 * Fixes the app folder on external storage and the database paths, one relative to that folder and
 * one to the assets.
 */
package com.raldefen.android.photoalbum.common.define;

import android.os.Environment;

/**
 * Where the album keeps its files on the external storage.
 */
public class AppDefineConst {

	/**
	 * Resolved once, when the class loads.
	 */
	public static final String SDCARD_APP_FOLDER_NAME = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/PSSolvalix";

	/**
	 * Relative to SDCARD_APP_FOLDER_NAME.
	 */
	public static final String SDCARD_DATABASE_FILEPATH = "database/album.db";

	/**
	 * The bundled database copied on first use.
	 */
	public static final String ASSETS_DATABASE_FILEPATH = "album.db";
}
