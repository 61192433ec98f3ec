/*
 * The round trip runs with intents and Robolectric controllers only; no page or browser is loaded.
 * The login screen is paused while the callback screen receives the redirect and resumed
 * afterwards. Its result is read only after that resume, so whatever it does with the callback on
 * resume shows in the result.
 */
package com.raldefen.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the user and the provider's web page in an OAuth login: the login screen that the caller
 * started shows the authorization page, the user approves, and the provider sends the browser to
 * the callback address named in the page's oauth_callback parameter. The caller then gets the
 * login screen's result, which is also returned.
 */
public class OAuthProvider {

	public static Intent approve(Activity caller, Class<? extends Activity> loginScreen,
			Class<? extends Activity> callbackScreen) {
		// Uses "approved" as the verifier.
		return answer(caller, loginScreen, callbackScreen, "approved");
	}

	/**
	 * As approve, but the provider's redirect carries this verifier, or none when it is null (a
	 * refusal).
	 */
	public static Intent answer(Activity caller, Class<? extends Activity> loginScreen,
			Class<? extends Activity> callbackScreen, String verifier) {
		// The caller must have just started the login screen for result; the request's "url" extra
		// is the authorization page whose query gives the callback address and token.
		ShadowActivity.IntentForResult toLogin = shadowOf(caller).getNextStartedActivityForResult();
		Uri page = Uri.parse(toLogin.intent.getStringExtra("url"));
		ActivityController<? extends Activity> login = Robolectric
				.buildActivity(loginScreen, new Intent(toLogin.intent)).setup();
		login.pause();
		Uri.Builder redirect = Uri.parse(page.getQueryParameter("oauth_callback")).buildUpon()
				.appendQueryParameter("oauth_token", page.getQueryParameter("oauth_token"));
		if (verifier != null) {
			redirect.appendQueryParameter("oauth_verifier", verifier);
		}
		// The callback screen gets the redirect as an ACTION_VIEW intent, the way a browser would
		// open it.
		Robolectric.buildActivity(callbackScreen, new Intent(Intent.ACTION_VIEW, redirect.build())).setup();
		login.resume();
		Intent result = shadowOf(login.get()).getResultIntent();
		// Hands the login screen's result code and intent to the caller as its activity result.
		shadowOf(caller).receiveResult(toLogin.intent, shadowOf(login.get()).getResultCode(), result);
		return result;
	}
}
