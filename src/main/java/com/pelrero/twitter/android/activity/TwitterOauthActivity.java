/*
 * Loads the "url" extra in a WebView after wiping all stored cookies and with the cache turned
 * off, so the login page is fetched fresh without an earlier session. When the screen resumes and
 * finds a URI that the callback screen left in "hoculicetwitteruri", it hands that URI to its
 * caller in the "TWITTERURI" extra with RESULT_OK. It then empties the file and finishes. An
 * analytics session runs from onStart to onStop.
 */
package com.pelrero.twitter.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;
import com.raldefen.android.PSSolvalix.R;

public class TwitterOauthActivity extends Activity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The sync manager is created before the cookie store is touched. removeAllCookie then
		// drops cookies left by any earlier WebView session, so the page cannot reuse an earlier
		// sign-in.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
        setContentView(R.layout.twitter_web);

		WebView webview;
		webview = (WebView) findViewById(R.id.WebView_twitter);
		
		
		Intent intent = getIntent();
		if (!intent.equals(null)) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				if (extras.containsKey("url")) {
					String url = extras.getString("url");
					webview.getSettings().setJavaScriptEnabled(true);
					webview.getSettings().setSupportZoom(true);
					webview.getSettings().setBuiltInZoomControls(true);
					// LOAD_NO_CACHE makes every request go to the network instead of using cached
					// copies.
					webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					webview.loadUrl(url);
				}
			}
		}               
     }
    
    @Override
	public void onResume() {
		super.onResume();
		SharedPreferences prefs;
		prefs = this.getSharedPreferences("hoculicetwitteruri", MODE_PRIVATE);
		String twitterUrival = prefs.getString("hoculicetwitterurival", null);
		if (twitterUrival != null) {
			Bundle bundle = new Bundle();
			bundle.putString("TWITTERURI", twitterUrival);
			setResult(RESULT_OK, getIntent().putExtras(bundle));
			prefs = this.getSharedPreferences("hoculicetwitteruri", MODE_PRIVATE);
			SharedPreferences.Editor editor;
			editor = prefs.edit();
			editor.putString("hoculicetwitterurival", null);
			// clear empties the whole file when committed; a value left behind would make the next
			// opening return it and close at once.
			editor.clear();
			editor.commit();
			finish();
		}
	}
    
	public void onStart() {
		super.onStart();
		// アプリケーションスタート時の処理
		FlurryAgent.onStartSession(this, "YOUR_TWITTER_FLURRY_API_KEY");
	}

	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
