/*
 * Sets up the OAuth sharer for Sina Weibo: service name "sina" and manifest keys that begin with
 * SINA_.
 */
package com.pelrero.sina.android;

import android.app.Activity;
import android.content.Context;

import com.pelrero.diguo.AbstractOAuthSharer;
import com.pelrero.diguo.PelreRoCallback;
import com.pelrero.sina.android.activity.SinaOauthActivity;
import com.raldefen.android.PSSolvalix.R;

/**
 * Sina Weibo share target: logs in through SinaOauthActivity (request 363738, "URI"); the access
 * token stays in the "sina-session" preferences, which SinaTokenStore reads.
 */
public class SinaSharer extends AbstractOAuthSharer {

	public SinaSharer(Context context, PelreRoCallback callback) {
		// "SINA" is the code that onLoginComplete and onLogoutComplete receive as share type.
		super(context, callback, "sina", "SINA", "SINA");
	}

	@Override
	protected Class<? extends Activity> getOauthActivity() {
		return SinaOauthActivity.class;
	}

	@Override
	protected int getRequestCode() {
		return 363738;
	}

	@Override
	protected String getResultKey() {
		return "URI";
	}

	@Override
	public String getShareType() {
		return context.getString(R.string.sinaweibo);
	}
}
