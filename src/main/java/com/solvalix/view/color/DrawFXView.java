/*
 * Drawing view whose background bitmap is the original picture run through the colour effect
 * numbered selectedeffect, with a default brush size of 40.
 */
package com.solvalix.view.color;

import android.content.Context;
import android.graphics.Color;

import com.solvalix.service.FTColorFXService;
import com.solvalix.view.draw.DrawView;

public class DrawFXView extends DrawView {
	
	
	public int selectedeffect = 0;
	FTColorFXService fxService;
	
	public DrawFXView(Context context) {
		super(context);
		
		fxService = new FTColorFXService(context);
		currentPaintSize = 40;
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);	
	}

	
	@Override
	public void initBackgroundImage() {
		backPaint.setColor(Color.BLACK);
		backPaint.setAlpha(255);
		// selectedeffect must be set before this call; changing the field alone does not rebuild
		// the background.
		backGrayBitmap = fxService.getEffectedImageByImage(selectedeffect, orginPicture);
		invalidate();
	}
	
	public void changeOperationType(int type) {
		operationType = type;
	}
	
	public void reset() {
		super.reset();
		
		// Set after super.reset so these values win over whatever the base reset leaves, then the
		// background is rebuilt for effect 0.
		selectedeffect = 0;
		operationType = 2;
		initBackgroundImage();
	}
}
