/*
 * A DrawView whose tint layer darkens the picture with the chosen color and is rebuilt whenever
 * that color changes.
 */
package com.solvalix.view.draw;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class HairDyeView extends DrawView{

	public HairDyeView(Context context) {
		super(context);
	}
	
	@Override
	public void initBackgroundImage(){
		//第二层画背景，在背景层上加滤镜
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(currentColor);
        // Alpha 120 with DARKEN keeps the darker value per channel, a heavier wash than the
        // parent's alpha 40 with LIGHTEN.
        backPaint.setAlpha(120);
        backPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        //得到背景原图
        backGrayCanvas.drawBitmap(orginPicture, 0,0,null);
        //画颜色
        backGrayCanvas.drawPaint(backPaint);
        invalidate();
	}
	
	@Override
	public void setPaintColor(int color){
		super.setPaintColor(color);
		if(backPaint!=null&&mCanvas!=null){
            initBackgroundImage();
		}
	}
	
}
