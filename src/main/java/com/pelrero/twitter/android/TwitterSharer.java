/*
 * Sets up the OAuth sharer for Twitter: service name "twitter" and manifest keys that begin with
 * TWITTER_.
 */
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
		// "TWITTER" is the code that onLoginComplete and onLogoutComplete receive as share type.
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
	public String getShareType() {
		return context.getString(R.string.twitter);
	}
}
