/*
 * Stores the Sina share switch as the boolean "enabled" in a private preferences file; it reads
 * false until set, and commit writes it at once.
 */
package com.pelrero.sina.android;

import android.content.Context;

/**
 * Whether photos are shared to Sina Weibo, in the "sina-share" preferences.
 */
public class SinaSharePrefs {

	public static boolean isEnabled(Context context) {
		return context.getSharedPreferences("sina-share", 0).getBoolean("enabled", false);
	}

	public static void setEnabled(Context context, boolean enabled) {
		context.getSharedPreferences("sina-share", 0).edit().putBoolean("enabled", enabled).commit();
	}
}
