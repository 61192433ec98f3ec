/*
 * Supplies the portrait effect set and icons for the clarity strip, and gates saving on the app
 * version. In any version other than "pspro", onCreate gives the save button a star background
 * drawn at reduced opacity, and saveButtonAction sends the tap to the pspro check instead of
 * saving.
 */
package com.solvalix.activity.factory.clarity;

import android.os.Bundle;

import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.common.support.SolvalixSupport;
import com.solvalix.util.FTClarityFXJNI;

public class ClarityPortraitActivity extends ClarityBaseActivity {

	// effect ids passed to ClarityFXView.dealWithImage
	@Override
	public int[] getResID() {
		// Entry i pairs with icon i in getIconDrawableID(). Both arrays have seven entries, so
		// keep their lengths equal.
		return new int[] {
				FTClarityFXJNI.FTClarityFXNormal,
				FTClarityFXJNI.FTClarityFXPortrait,
				FTClarityFXJNI.FTClarityFXNight,
				FTClarityFXJNI.FTClarityFXBacklit,
				FTClarityFXJNI.FTClarityFXClear,
				FTClarityFXJNI.FTClarityFXFlash,
				FTClarityFXJNI.FTClarityFXDarken
		};
	}

	@Override
	public int[] getIconDrawableID() {
		return new int[] {
				R.drawable.xic1_btn,
				R.drawable.xic18_btn,
				R.drawable.xic17_btn,
				R.drawable.xic16_btn,
				R.drawable.xic15_btn,
				R.drawable.xic14_btn,
				R.drawable.xic13_btn
		};
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.factory_clarity_portrait);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String version = SolvalixSupport.getAppVersionValue(this); 
		// A null version counts as not "pspro", the same test saveButtonAction uses, so the
		// button's look matches what it does.
		if(version == null || !version.contentEquals("pspro")) {
			saveButton.setBackgroundResource(R.drawable.fa_base_yy_star_btn);
			// The alpha runs from 0 to 255, so 100 dims the star to about 40% opacity.
			saveButton.getBackground().setAlpha(100);
		}
	}
	
	@Override
	protected void saveButtonAction() {
		// Only the "pspro" version saves. Otherwise callSolvalixPSPro runs, but only when
		// checkSolvalixPSProVersion(this, 1) returns true.
		String version = SolvalixSupport.getAppVersionValue(this); 
		if(version != null && version.contentEquals("pspro")) {
			super.saveButtonAction();
		} else {
			if(SolvalixSupport.checkSolvalixPSProVersion(this, 1)) {
				SolvalixSupport.callSolvalixPSPro(this);
			}
		}
	}
}
