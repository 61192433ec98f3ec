/*
 * Keeps one MoPub banner view for the whole process and moves it into whichever container is
 * passed in, so an ad is requested only on the first call.
 */
package com.solvalix.service;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubView;
import com.raldefen.android.common.app.FAppUtil;

public class MoPubService {
	
	private static final String MOPUB_META_DATA_KEY = "MOPUB_MEDIATION_ID";
	private static MoPubView moPubView = null;
	private static ViewGroup parentView = null;
	
	public static void addMoPubOnView(Activity inActivity, ViewGroup inView){
		
		// Later calls skip this block and reuse the existing view, keeping its ad unit ID from the
		// first activity's manifest metadata.
		if(moPubView == null){
			
			moPubView = new MoPubView(inActivity);
			String moPubID = FAppUtil.getMetaData(inActivity, MOPUB_META_DATA_KEY);
			Log.d("AdmobLog", "moPubID = "+moPubID);
			moPubView.setAdUnitId(moPubID);
			moPubView.loadAd();
			
		}
		
		// An Android view can have only one parent, so it is detached from the previous container
		// before being added to the new one.
		if(parentView != null){
			parentView.removeView(moPubView);
			parentView = null;
		}
		parentView = inView;
		parentView.addView(moPubView);
		
		inActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                parentView.requestLayout();
            }
        });
		
		Log.d("AdmobLog", "addMoPubOnView");
	}
	
	
	
}
