/*
 * Stores the Twitter share switch as the boolean "enabled" in a private preferences file; it reads
 * false until set, and commit writes it at once.
 */
package com.pelrero.twitter.android;

import android.content.Context;

/**
 * Whether photos are shared to Twitter, in the "twitter-share" preferences.
 */
public class TwitterSharePrefs {

	public static boolean isEnabled(Context context) {
		return context.getSharedPreferences("twitter-share", 0).getBoolean("enabled", false);
	}

	public static void setEnabled(Context context, boolean enabled) {
		context.getSharedPreferences("twitter-share", 0).edit().putBoolean("enabled", enabled).commit();
	}
}
