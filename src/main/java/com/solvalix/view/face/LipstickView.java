/*
 * Tints the whole picture toward the current color: the original is copied into backGrayCanvas and
 * the color painted over it at alpha 50 with DARKEN, so no pixel gets lighter.
 */
package com.solvalix.view.face;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.solvalix.view.draw.DrawView;

public class LipstickView extends DrawView{

	public LipstickView(Context context) {
		super(context);
	}
	
	@Override
	public void initBackgroundImage(){
		backPaint.setStyle(Paint.Style.FILL);
		backPaint.setColor(currentColor);
		backPaint.setAlpha(50);

		backPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
		backGrayCanvas.drawBitmap(orginPicture, 0.0f, 0.0f, null);
		backGrayCanvas.drawPaint(backPaint);
		invalidate();
	}
	
	@Override
    public void setPaintColor(int color){
		super.setPaintColor(color);
		// Rebuilds the tint on a color change, but only once backPaint and mCanvas are non-null.
		if(backPaint != null && mCanvas != null){
			initBackgroundImage();
		}
	}
	
}
