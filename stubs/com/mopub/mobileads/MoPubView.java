package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the MoPub banner view (an ad service, not rebuilt here): a grey 50dp strip that
 * says "Ad" and fetches nothing.
 */
public class MoPubView extends TextView {
	private String adUnitId;

	public MoPubView(Context context) {
		super(context);
		setText("Ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (50 * context.getResources().getDisplayMetrics().density)));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd() {
		Log.d("MoPubView", "no ad is loaded for unit " + adUnitId);
	}
}
