/*
 * Reads and writes a single boolean in private preferences; it defaults to false, and setEnabled
 * commits before returning.
 */
package com.solvalix.view.facebook;

import android.content.Context;

/**
 * Whether photos are shared to Facebook, in the "facebook-share" preferences.
 */
public class FacebookSharePrefs {

	public static boolean isEnabled(Context context) {
		// Mode 0 is Context.MODE_PRIVATE.
		return context.getSharedPreferences("facebook-share", 0).getBoolean("enabled", false);
	}

	public static void setEnabled(Context context, boolean enabled) {
		context.getSharedPreferences("facebook-share", 0).edit().putBoolean("enabled", enabled).commit();
	}
}
