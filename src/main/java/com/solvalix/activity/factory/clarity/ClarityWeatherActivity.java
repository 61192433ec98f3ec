package com.solvalix.activity.factory.clarity;

import com.raldefen.android.PSSolvalix.R;

public class ClarityWeatherActivity extends ClarityBaseActivity {

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.factory_clarity_weather);
	}
	
	// effect ids passed to ClarityFXView.dealWithImage
	@Override
	public int[] getResID() {
		// Entry i pairs with icon i in getIconDrawbleID(), so edit both arrays together and keep
		// their lengths equal.
		return new int[] {
				0, 
				6,
				7, 	
				9,	
				13, 	
				3,
				5
		};
	}

	@Override
	public int[] getIconDrawbleID() {
		return new int[] {
				R.drawable.xic1_btn,
				R.drawable.xic19_btn,
				R.drawable.xic20_btn,
				R.drawable.xic21_btn,
				R.drawable.xic22_btn,
				R.drawable.xic24_btn,
				R.drawable.xic25_btn
		};
	}
}
