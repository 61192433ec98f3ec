package com.solvalix.activity.factory.clarity;

import com.raldefen.android.PSSolvalix.R;
import com.solvalix.util.FTClarityFXJNI;

public class ClarityLandscapeActivity extends ClarityBaseActivity {

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.factory_clarity_scene);
	}
	
	// effect ids passed to ClarityFXView.dealWithImage
	@Override
	public int[] getResID() {
		// Entry i pairs with icon i in getIconDrawableID(), so edit both arrays together and keep
		// their lengths equal.
		return new int[] {
				FTClarityFXJNI.FTClarityFXNormal,
				FTClarityFXJNI.FTClarityFXNight,
				FTClarityFXJNI.FTClarityFXBeach,
				FTClarityFXJNI.FTClarityFXConcert,
				FTClarityFXJNI.FTClarityFXFluorescent,
				FTClarityFXJNI.FTClarityFXFlash,
				FTClarityFXJNI.FTClarityFXDarken
		};
	}

	@Override
	public int[] getIconDrawableID() {
		return new int[] {
				R.drawable.xic1_btn,
				R.drawable.xic2_btn, 
				R.drawable.xic3_btn, 
				R.drawable.xic4_btn, 
				R.drawable.xic5_btn, 
				R.drawable.xic6_btn, 
				R.drawable.xic7_btn
		};
	}
}
