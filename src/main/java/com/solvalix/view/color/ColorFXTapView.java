/*
 * Shows a picture in a tap-detecting view and swaps in a colour effect that an FTColorFXService
 * computes from orginPicture each time the effect changes. Drawing and saving prefer resultPicture
 * over orginPicture, and the touch callbacks are empty.
 */
package com.solvalix.view.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.solvalix.service.FTColorFXService;
import com.solvalix.view.base.TapDetectingView;

public class ColorFXTapView extends TapDetectingView {

	FTColorFXService fxService = null;
	/**
	 * -1 stands for no effect; reset restores it so the next dealWithImage call recomputes even
	 * for the last-used id.
	 */
	int		currentEffectId = -1;
	
	public ColorFXTapView(Context context) {
		super(context);
		fxService = new FTColorFXService(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (resultPicture != null) {
			canvas.drawBitmap(resultPicture, null, currentRect, null);
		} else {
			canvas.drawBitmap(orginPicture, null, currentRect, null);
		}
	}

	@Override
	public Bitmap saveCurrentImage() {
		return resultPicture != null?resultPicture:orginPicture;
	}
	
	public void dealWithImage(int effectid) {
		
		// Picking the effect already shown does nothing, so the current bitmap is neither recycled
		// nor recomputed.
		if (currentEffectId != effectid) {
			if ( resultPicture != null && !resultPicture.isRecycled()) {
				resultPicture.recycle();
			}
			
			resultPicture = fxService.getEffectedImageByImage(effectid, orginPicture);
			
			currentEffectId = effectid;
			invalidate();
		}
	}
	
	@Override
	public void reset() {
		currentEffectId = -1;
		resultPicture = null;
		invalidate();
	}
	
	@Override
	public void releaseObjects() {
		super.releaseObjects();
		
		fxService = null;
	}

	@Override
	public void oneFingerTouchBegan(MotionEvent event) {
		
	}

	@Override
	public void oneFingerTouchMove(MotionEvent event) {

	}

	@Override
	public void oneFingerTouchEnd(MotionEvent event) {
		
	}

	@Override
	public void twoFingerTouchMove(MotionEvent event) {

	}

	@Override
	public void twoFingerTouchEnd(MotionEvent event) {

	}


	
}
