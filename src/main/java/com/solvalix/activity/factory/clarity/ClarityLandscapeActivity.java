package com.solvalix.activity.factory.clarity;

import com.raldefen.android.PSSolvalix.R;

public class ClarityLandscapeActivity extends ClarityBaseActivity {

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.factory_clarity_scene);
	}
	
	// effect ids passed to ClarityFXView.dealWithImage
	@Override
	public int[] getResID() {
		// Entry i pairs with icon i in getIconDrawbleID(), so edit both arrays together and keep
		// their lengths equal.
		return new int[] {
				0, 
				10,
				12, 	
				14,	
				8, 	
				3,
				5
		};
	}

	@Override
	public int[] getIconDrawbleID() {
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
