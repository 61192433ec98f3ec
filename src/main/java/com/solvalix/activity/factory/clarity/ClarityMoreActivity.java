package com.solvalix.activity.factory.clarity;

import com.raldefen.android.PSSolvalix.R;

public class ClarityMoreActivity extends ClarityBaseActivity {

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.factory_clarity_other);
	}
	
	// effect ids passed to ClarityFXView.dealWithImage
	@Override
	public int[] getResID() {
		// Entry i pairs with icon i in getIconDrawbleID(), so edit both arrays together and keep
		// their lengths equal.
		return new int[] {
				0, 
				1,
				2, 	
				15,	
				16, 	
				3,
				5
		};
	}

	@Override
	public int[] getIconDrawbleID() {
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
