/*
 * Shows the page named by the "url" extra in a WebView with JavaScript and zoom turned on, then
 * waits for the callback screen to leave a URI in the preferences file "sinauri". Each resume
 * checks for that entry. Once it is there, the screen returns the URI to its caller as the "URI"
 * extra with RESULT_OK, empties the file and finishes.
 */
package com.pelrero.sina.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;
import com.raldefen.android.PSSolvalix.R;

public class SinaOauthActivity extends Activity {
	    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sina_web);

		WebView webview;
		webview = (WebView) findViewById(R.id.WebView_sina);
				
		Intent intent = getIntent();
		if (!intent.equals(null)) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				if (extras.containsKey("url")) {
					String url = extras.getString("url");
					webview.getSettings().setJavaScriptEnabled(true);
					webview.getSettings().setSupportZoom(true);
					webview.getSettings().setBuiltInZoomControls(true);
					// setInitialScale takes a percentage, so the page opens at 39% of its size.
					webview.setInitialScale(39);
					webview.loadUrl(url);
				}
			}
		}               
     }
    
    @Override
	public void onResume() {
		super.onResume();
		SharedPreferences prefs;
		prefs = this.getSharedPreferences("sinauri", MODE_PRIVATE);
		String sinaUrival = prefs.getString("sinaurival", null);
		if (sinaUrival != null) {
			Bundle bundle = new Bundle();
			bundle.putString("URI", sinaUrival);
			setResult(RESULT_OK, getIntent().putExtras(bundle));
			prefs = this.getSharedPreferences("sinauri", MODE_PRIVATE);
			SharedPreferences.Editor editor;
			editor = prefs.edit();
			// clear removes every key in "sinauri", not only "sinaurival"; if the value stayed,
			// the next opening of this screen would return the old URI at once and close.
			editor.clear();
			editor.commit();
			finish();
		}
	}
    
	public void onStart() {
		super.onStart();
		// アプリケーションスタート時の処理
		FlurryAgent.onStartSession(this, "YOUR_SINA_FLURRY_API_KEY");
	}

	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
