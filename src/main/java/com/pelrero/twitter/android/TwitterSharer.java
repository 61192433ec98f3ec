package com.pelrero.twitter.android;

import android.app.Activity;
import android.content.Context;

import com.pelrero.diguo.AbstractOAuthSharer;
import com.pelrero.diguo.PelreRoCallback;
import com.pelrero.twitter.android.activity.TwitterOauthActivity;
import com.raldefen.android.PSSolvalix.R;

/**
 * Twitter share target: logs in through TwitterOauthActivity (request 383736, "TWITTERURI"); the
 * access token stays in the "twitter-session" preferences.
 */
public class TwitterSharer extends AbstractOAuthSharer {

	public TwitterSharer(Context context, PelreRoCallback callback) {
		super(context, callback, "twitter", "TWITTER", "TWITTER");
	}

	@Override
	protected Class<? extends Activity> getOauthActivity() {
		return TwitterOauthActivity.class;
	}

	@Override
	protected int getRequestCode() {
		return 383736;
	}

	@Override
	protected String getResultKey() {
		return "TWITTERURI";
	}

	@Override
	protected String loadToken() {
		return context.getSharedPreferences("twitter-session", 0).getString("token", null);
	}

	@Override
	protected void saveToken(String token) {
		context.getSharedPreferences("twitter-session", 0).edit().putString("token", token).commit();
	}

	@Override
	protected void clearToken() {
		context.getSharedPreferences("twitter-session", 0).edit().clear().commit();
	}

	@Override
	public String getShareType() {
		return context.getString(R.string.twitter);
	}
}
