/*
 * A thin wrapper over one private preferences file. Reads give null or false when a key is absent,
 * and each save commits before returning.
 */
package com.solvalix.photoshake.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the collage screens keep between runs, in the "collage-cache" preferences.
 */
public class CacheInfo {
	private SharedPreferences prefs;

	public CacheInfo(Context context) {
		prefs = context.getSharedPreferences("collage-cache", Context.MODE_PRIVATE);
	}

	/**
	 * null when nothing is stored.
	 */
	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void saveBoolean(String key, boolean value) {
		// commit writes on the calling thread and returns only when the write is done.
		prefs.edit().putBoolean(key, value).commit();
	}

	public void saveString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
