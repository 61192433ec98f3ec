package com.pelrero.twitter.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.raldefen.android.PSSolvalix.R;

public class TwitterCallbackActivity extends Activity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_web);
     }
    
    @Override
	public void onResume() {
		super.onResume();
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri != null && uri.toString().startsWith("twitter://")) {
			SharedPreferences prefs;
			SharedPreferences.Editor editor;
			prefs = this.getSharedPreferences("hoculicetwitteruri", MODE_PRIVATE);
			editor = prefs.edit();
			editor.putString("hoculicetwitterurival", uri.toString());
			// commit is synchronous, so the entry exists before finish returns control to the
			// waiting screen.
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
