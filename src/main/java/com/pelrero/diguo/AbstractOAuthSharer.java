/*
 * Runs an OAuth login and photo upload for one share target. login fetches a request token and
 * opens the subclass's login screen on the service's authorization address. The screen's result
 * reaches authorizeCallback through the owning screen's activity result; there the token and
 * verifier in the callback address are traded for an access token, which saveToken stores.
 * sendPhoto later reads that stored token and uploads on a worker thread. Subclasses supply only
 * the login screen class, the request code and the key of the result extra.
 */
package com.pelrero.diguo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.raldefen.android.common.app.FAppUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import oauth.service.OAuthPhotoService;

/**
 * A share target that logs in with OAuth through its own login screen: the screen shows the
 * service's authorization page and hands back the callback address that the approval led to. The
 * consumer and the callback address come from the manifest meta-data
 * &lt;prefix&gt;_CONSUMER_KEY, _CONSUMER_SECRET and _CALLBACK_URL.
 */
public abstract class AbstractOAuthSharer extends AbstractTokenSharer {
	private final OAuthPhotoService service;
	private final String callbackUrl;

	protected AbstractOAuthSharer(Context context, PelreRoCallback callback, String serviceName,
			String metaDataPrefix, String code) {
		// The session preferences are named after the service, so the service "sina" keeps its
		// token in "sina-session".
		super(context, callback, code, serviceName + "-session");
		service = new OAuthPhotoService(serviceName,
				FAppUtil.getMetaData(context, metaDataPrefix + "_CONSUMER_KEY"),
				FAppUtil.getMetaData(context, metaDataPrefix + "_CONSUMER_SECRET"));
		callbackUrl = FAppUtil.getMetaData(context, metaDataPrefix + "_CALLBACK_URL");
	}

	protected abstract Class<? extends Activity> getOauthActivity();

	protected abstract int getRequestCode();

	/**
	 * The extra under which the login screen hands back the callback address.
	 */
	protected abstract String getResultKey();

	@Override
	public boolean login(Context context) {
		String requestToken;
		try {
			// If this fails, the method returns false before any screen opens, and no login
			// callback is sent.
			requestToken = service.requestToken();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// this.context, the one given at construction, launches the screen, so it must be an
		// Activity or the cast throws; the context argument is not used.
		Intent intent = new Intent(this.context, getOauthActivity());
		intent.putExtra("url", service.authorizationUrl(requestToken, callbackUrl));
		((Activity) this.context).startActivityForResult(intent, getRequestCode());
		return true;
	}

	/**
	 * Trades the approved request token of the callback address for the access token.
	 */
	@Override
	public boolean authorizeCallback(int requestCode, int resultCode, Intent data) {
		Uri uri = Uri.parse(data.getStringExtra(getResultKey()));
		try {
			// The callback address carries oauth_token and oauth_verifier as query parameters, and
			// whatever accessToken returns is saved as the login token.
			saveToken(service.accessToken(uri.getQueryParameter("oauth_token"),
					uri.getQueryParameter("oauth_verifier")));
		} catch (IOException e) {
			e.printStackTrace();
			// Status 1 reports failure and 0 success, each with an empty Bundle; code is passed as
			// the share type, not the shown name.
			callback.onLoginComplete(1, code, new Bundle());
			return false;
		}
		callback.onLoginComplete(0, code, new Bundle());
		return true;
	}

	@Override
	public boolean sendPhoto(final String photoPath, final String description) {
		// Read on the calling thread before the upload starts; it is null when nobody is logged
		// in.
		final String token = loadToken();
		uploadInBackground(code, new Callable<String>() {
			public String call() throws IOException {
				return service.uploadPhoto(token, new File(photoPath), description);
			}
		});
		// true only means the upload was started; its outcome arrives later through
		// onUploadComplete.
		return true;
	}
}
