/*
 * Runs the login of each of the share kit's two targets on a screen, so share tests start already
 * logged in. Each call uses a fresh RecordingCallback whose reports nobody reads.
 */
package com.raldefen.android.testing;

import android.app.Activity;

import com.pelrero.mixi.android.MixiSharer;
import com.pelrero.sina.android.activity.SinaCallbackActivity;
import com.pelrero.sina.android.activity.SinaOauthActivity;
import com.pelrero.wy.android.WyShare;

/**
 * Logs the user in to the share kit's targets the way their login screens do.
 */
public class ShareLogins {

	public static void mixi(Activity screen) {
		new MixiSharer(screen, new RecordingCallback()).login(screen);
		// Idles the main looper so the work the login posts has run before this returns.
		TestPhotos.idle(0);
	}

	public static void netEase(Activity screen) {
		WyShare share = new WyShare(screen, new RecordingCallback());
		share.login(screen);
		// Hands authorizeCallback this request code, RESULT_OK and the result intent of an
		// approved OAuth round trip, the way a screen's activity result would reach it.
		share.authorizeCallback(363738, Activity.RESULT_OK,
				OAuthProvider.approve(screen, SinaOauthActivity.class, SinaCallbackActivity.class));
	}
}
