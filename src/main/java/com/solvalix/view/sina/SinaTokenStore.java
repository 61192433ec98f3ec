package com.solvalix.view.sina;

import android.content.Context;

/**
 * The Sina Weibo access token, in the "sina-session" preferences.
 */
public class SinaTokenStore {

	/**
	 * null when nobody is logged in.
	 */
	public static String loadToken(Context context) {
		return context.getSharedPreferences("sina-session", 0).getString("token", null);
	}

	public static void saveToken(Context context, String token) {
		context.getSharedPreferences("sina-session", 0).edit().putString("token", token).commit();
	}

	public static void clear(Context context) {
		context.getSharedPreferences("sina-session", 0).edit().clear().commit();
	}
}
