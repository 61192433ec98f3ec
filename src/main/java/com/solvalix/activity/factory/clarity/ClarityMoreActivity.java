package com.solvalix.activity.factory.clarity;

import com.raldefen.android.PSSolvalix.R;
import com.solvalix.util.FTClarityFXJNI;

public class ClarityMoreActivity extends ClarityBaseActivity {

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.factory_clarity_other);
	}
	
	// effect ids passed to ClarityFXView.dealWithImage
	@Override
	public int[] getResID() {
		// Entry i pairs with icon i in getIconDrawableID(), so edit both arrays together and keep
		// their lengths equal.
		return new int[] {
				FTClarityFXJNI.FTClarityFXNormal,
				FTClarityFXJNI.FTClarityFXClear,
				FTClarityFXJNI.FTClarityFXAuto,
				FTClarityFXJNI.FTClarityFXFood,
				FTClarityFXJNI.FTClarityFXText,
				FTClarityFXJNI.FTClarityFXFlash,
				FTClarityFXJNI.FTClarityFXDarken
		};
	}

	@Override
	public int[] getIconDrawableID() {
		return new int[] {
				R.drawable.xic1_btn,
				R.drawable.xic10_btn,
				R.drawable.xic11_btn,
				R.drawable.xic12_btn,
				R.drawable.xic9_btn,
				R.drawable.xic26_btn,
				R.drawable.xic8_btn
		};
	}
}
