/*
 * A tap-detecting view holding only a constructor and a saveCurrentImage that returns null.
 */
package com.solvalix.view.draw;

import android.content.Context;
import android.graphics.Bitmap;

import com.solvalix.view.base.TapDetectingView;

/*
 * 这个类现在没实现
 */
public class WigView extends TapDetectingView{

	public WigView(Context context) {
		super(context);
	}
	
	@Override
	public Bitmap saveCurrentImage() {
		return null;
	}


}
