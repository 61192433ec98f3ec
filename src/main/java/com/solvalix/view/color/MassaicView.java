/*
 * Drawing view whose background bitmap is a mosaic version of the original picture built by
 * FTColorFXService; changeOperationType only stores the given mode in the inherited operationType
 * field.
 */
package com.solvalix.view.color;

import android.content.Context;
import android.graphics.Color;

import com.solvalix.service.FTColorFXService;
import com.solvalix.view.draw.DrawView;

public class MassaicView extends DrawView {

	FTColorFXService fxService;
	
	public MassaicView(Context context) {
		super(context);
		
		currentPaintSize = 40;
		fxService = new FTColorFXService(context);
	}
	
	@Override
	public void initBackgroundImage() {
		backPaint.setColor(Color.BLACK);
		backPaint.setAlpha(255);
		// 1001 selects the mosaic effect
		backGrayBitmap = fxService.getEffectedImageByImageWithValue(1001, orginPicture, 30);
		invalidate();
	}
	
	public void changeOperationType(int type) {
		operationType = type;
	}
}
