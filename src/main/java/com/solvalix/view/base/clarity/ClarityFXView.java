/*
 * Shows a picture in a tap-detecting view and replaces it with a clarity effect made by an
 * FTClarityFXService, whose source is orginPicture as it stands when the view is built. Drawing
 * and saving prefer resultPicture and fall back to orginPicture, so reset only has to clear that
 * field; the touch callbacks are empty.
 */
package com.solvalix.view.base.clarity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.solvalix.service.FTClarityFXService;
import com.solvalix.view.base.TapDetectingView;

public class ClarityFXView extends TapDetectingView {
	
	private FTClarityFXService cfxService = null;
	/**
	 * -1 means no effect is shown, so the first dealWithImage call renders whatever id it gets.
	 */
	int		currentEffectId = -1;
	
	public ClarityFXView(Context context) {
		super(context);
		
		cfxService = new FTClarityFXService();
		cfxService.srcImage = orginPicture;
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
		
		if (currentEffectId != effectid) {
			if ( resultPicture != null && !resultPicture.isRecycled()) {
				// Recycling the old result means a bitmap handed out earlier by saveCurrentImage
				// is unusable once another effect is chosen.
				resultPicture.recycle();
			}
			
			resultPicture = cfxService.getEffectedBitmap(effectid);
			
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
		
		cfxService = null;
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
