package com.solvalix.activity.factory.clarity;

import com.raldefen.android.PSSolvalix.R;
import com.solvalix.util.FTClarityFXJNI;

public class ClarityWeatherActivity extends ClarityBaseActivity {

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.factory_clarity_weather);
	}
	
	// effect ids passed to ClarityFXView.dealWithImage
	@Override
	public int[] getResID() {
		// Entry i pairs with icon i in getIconDrawableID(), so edit both arrays together and keep
		// their lengths equal.
		return new int[] {
				FTClarityFXJNI.FTClarityFXNormal,
				FTClarityFXJNI.FTClarityFXCloudy,
				FTClarityFXJNI.FTClarityFXShade,
				FTClarityFXJNI.FTClarityFXSunset,
				FTClarityFXJNI.FTClarityFXScenery,
				FTClarityFXJNI.FTClarityFXFlash,
				FTClarityFXJNI.FTClarityFXDarken
		};
	}

	@Override
	public int[] getIconDrawableID() {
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
