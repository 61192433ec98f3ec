/*
 * Adapts FacebookClient to the AbstractTokenSharer contract. The constructor restores any saved
 * token into the client, and login starts the SDK's authorize flow. authorizeCallback stores the
 * returned token and reports the result, and sendPhoto hands the upload to the base class's
 * background runner. The stored token and the client's token are kept in step, because clearToken
 * empties both.
 */
package com.solvalix.view.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelrero.diguo.AbstractTokenSharer;
import com.pelrero.diguo.PelreRoCallback;
import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.common.app.FAppUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import facebook.FacebookClient;

/**
 * Facebook share target: logs in through the Facebook SDK (request 32665), keeps the token in the
 * "facebook-session" preferences, and posts photos with their caption.
 */
public class FacebookSharer extends AbstractTokenSharer {
	private final FacebookClient facebook;

	public FacebookSharer(Context context, PelreRoCallback callback) {
		super(context, callback, "FACEBOOK", "facebook-session");
		facebook = new FacebookClient(FAppUtil.getMetaData(context, "FACEBOOK_APP_ID"));
		facebook.setAccessToken(loadToken());
	}

	@Override
	protected void clearToken() {
		super.clearToken();
		facebook.setAccessToken(null);
	}

	@Override
	public boolean login(Context context) {
		facebook.authorize((Activity) this.context, new String[] { "publish_stream" });
		return true;
	}

	@Override
	public boolean authorizeCallback(int requestCode, int resultCode, Intent data) {
		String token = facebook.authorizeCallback(requestCode, resultCode, data);
		// A null token reports code 1 with an empty bundle and saves nothing; on success the token
		// is saved first and code 0 is reported after.
		if (token == null) {
			callback.onLoginComplete(1, code, new Bundle());
			return false;
		}
		saveToken(token);
		callback.onLoginComplete(0, code, new Bundle());
		return true;
	}

	@Override
	public boolean sendPhoto(final String photoPath, final String description) {
		// Here, true only means the upload was handed to uploadInBackground.
		uploadInBackground(code, new Callable<String>() {
			public String call() throws IOException {
				return facebook.uploadPhoto(new File(photoPath), description);
			}
		});
		return true;
	}

	@Override
	public String getShareType() {
		return context.getString(R.string.facebook);
	}
}
