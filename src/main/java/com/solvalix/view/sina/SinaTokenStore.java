/*
 * A single static read of one string from private preferences, with no cached state.
 */
package com.solvalix.view.sina;

import android.content.Context;

/**
 * The Sina Weibo access token, which SinaSharer keeps in the "sina-session" preferences.
 */
public class SinaTokenStore {

	/**
	 * null when nobody is logged in.
	 */
	public static String loadToken(Context context) {
		return context.getSharedPreferences("sina-session", 0).getString("token", null);
	}
}
