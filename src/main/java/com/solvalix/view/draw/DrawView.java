/*
 * Lets the user paint a tinted copy of a picture (operationType 1) or erase back to the original
 * (operationType 2) with one finger, while operationType 0 hands touches to the base view. Three
 * bitmaps the size of the picture work together: backGrayBitmap holds the original under a color
 * wash, mBitmap is a mask that a clearing paint punches holes in, and resBitmap is the composite
 * that is shown and saved. Each stroke event redraws the lower layer into resBitmap and then
 * mBitmap over it, so the holes show what lies beneath. onLayout must run before any touch, since
 * it creates the bitmaps and the path.
 */
package com.solvalix.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.solvalix.view.base.TapDetectingView;

public class DrawView extends TapDetectingView{
	/**
	 * Minimum move, in bitmap pixels on either axis, before a touch-move extends the stroke.
	 */
	protected static final float TOUCH_TOLERANCE = 4;  
	protected Paint mPaint;  
    protected Bitmap mBitmap;  
    protected Canvas mCanvas;  
    protected Path mPath;  
    protected float mX, mY;  
    //背景
    protected Bitmap backGrayBitmap;
    protected Canvas backGrayCanvas;
    protected Paint backPaint;
    
    protected int operationType;
    protected Bitmap resBitmap;
    protected Canvas resCanvas;
    protected int currentColor;
    protected float currentPaintSize;
	
	
	@Override
	public Bitmap saveCurrentImage() {
		return resBitmap;
	}
	
	public DrawView(Context context) {
		super(context);
		// With CLEAR mode and zero alpha this paint removes pixels along the path instead of
		// adding color, leaving transparent holes in mBitmap.
		mPaint =new Paint();
		mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(0x00000000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(40);
        mPaint.setAlpha(0);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        backPaint = new Paint();
	}
	
	public void setPaintColor(int color){
		currentColor = color;
	}
	/**
	 * Pen and eraser share currentPaintSize, so whichever setter runs last sets the width of the
	 * next stroke.
	 */
	public void setPaintSize(float size){
		this.currentPaintSize = size;
	}
	
	public void setEraserSize(float size){
		currentPaintSize = size;
	}
	@Override
	public void releaseObjects() {
		super.releaseObjects();
		mPaint = null;
		mBitmap.recycle();
		mBitmap = null;
		mCanvas = null;
		mPath = null;
		if(backGrayBitmap!=null&&!backGrayBitmap.isRecycled())
			backGrayBitmap.recycle();
		backGrayBitmap = null;
		backGrayCanvas = null;
		backPaint = null;
		// A resBitmap that is the same object as imageDO's modify bitmap is not recycled here.
		if(resBitmap!=null&&resBitmap!=imageDO.getModifyBitmap()&&!resBitmap.isRecycled()){
			resBitmap.recycle();
		}
		resBitmap = null;
		resCanvas = null;
	}
	
	@Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The layers are created only on the first layout and reused afterwards; all match
        // orginPicture's size so they can be drawn at 0,0 without scaling.
        if(mBitmap==null){
    		resBitmap = Bitmap.createBitmap(orginPicture.getWidth(),
                    orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
        	resCanvas = new Canvas(resBitmap);
        	resCanvas.drawBitmap(getOrginPicture(), 0, 0,null);
        	//draw 
        	mBitmap = Bitmap.createBitmap(orginPicture.getWidth(),
                    orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.drawBitmap(orginPicture, 0, 0,null);
            
            //back 
            backGrayBitmap = Bitmap.createBitmap(orginPicture.getWidth(),
                    orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
            backGrayCanvas=new Canvas(backGrayBitmap);
            initBackgroundImage();
            mPath = new Path();
        }
    }
	
	public void initBackgroundImage(){
		//第二层画背景，在背景层上加滤镜
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(currentColor);
        // The color is washed over the original at alpha 40 with LIGHTEN, which keeps the lighter
        // value per channel, so mainly darker areas take the tint.
        backPaint.setAlpha(40);
        backPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        //得到背景原图
        backGrayCanvas.drawBitmap(orginPicture, 0,0,null);
        //画颜色
        backGrayCanvas.drawPaint(backPaint);
        invalidate();
	}
	
	/**
	 * Does nothing for any operationType other than 1 or 2.
	 */
	public void drawResultImage(){
		if(operationType==2){
			//擦除：在 mBitmap 上用透明画笔挖空 mPath，挖空处露出原图
			mCanvas.drawPath(mPath,mPaint);
			resCanvas.drawBitmap(orginPicture, 0,0,null);
			resCanvas.drawBitmap(mBitmap, 0,0,null);
		}else if(operationType==1){
			//画背景层,在上层画画，追加层
			resCanvas.drawBitmap(backGrayBitmap, 0,0,null);
			//mBitmap 上画mpath
			mCanvas.drawPath(mPath,mPaint);
			resCanvas.drawBitmap(mBitmap, 0,0,null);
		}
	}
	
	@Override
    protected void onDraw(Canvas canvas){
    	canvas.drawBitmap(resBitmap, null, getCurrentRect(), null);
    }
	
	@Override
	public void oneFingerTouchBegan(MotionEvent event) {
		if(operationType==0){
			super.oneFingerTouchBegan(event);
		}else{
			mPath.reset();
	        // ratio maps screen to bitmap pixels: a 540-wide display rect over a 1080-wide picture
	        // gives 0.5, so a touch at x=200 with left 20 lands at (200-20)/0.5=360, and a size of
	        // 20 becomes a stroke width of 40, keeping the on-screen width fixed.
	        float ratio = getCurrentRect().width()/getOrginPicture().getWidth();
	        float startx = (event.getX()-getCurrentRect().left)/ratio;
	        float starty = (event.getY()-getCurrentRect().top)/ratio;
	        mPaint.setStrokeWidth(currentPaintSize/ratio);
	        mPath.moveTo(startx, starty);
	        mX = startx;
	        mY = starty;
	        drawResultImage();
	        invalidate();
	        if(viewDelegate!=null){
	        	viewDelegate.setHasEdited();
	        }
		}
	}
	@Override
	public void oneFingerTouchMove(MotionEvent event) {
		if(operationType==0){
			super.oneFingerTouchMove(event);
		}else{
	        float ratio = getCurrentRect().width()/getOrginPicture().getWidth();
	        float startx = (event.getX()-getCurrentRect().left)/ratio;
	        float starty = (event.getY()-getCurrentRect().top)/ratio;
	        float dx = Math.abs(startx - mX);
	        float dy = Math.abs(starty - mY);
	        // The previous point is the control point and the midpoint to the new one is the end,
	        // which smooths the curve; smaller moves add nothing but still redraw.
	        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
	            mPath.quadTo(mX, mY, (startx + mX)/2, (starty + mY)/2);
	            mX = startx;
	            mY = starty;
	        }
	        drawResultImage();
	        invalidate();
	        if(viewDelegate!=null){
	        	viewDelegate.setHasEdited();
	        }
		}
	}
	@Override
	public void oneFingerTouchEnd(MotionEvent event) {
		if(operationType==0){
			super.oneFingerTouchEnd(event);
		}else{
	        mPath.lineTo(mX, mY);
	        drawResultImage();
	        // Copying the composite back into mBitmap fills its holes, so the finished stroke
	        // becomes part of the base before the path is cleared.
	        mCanvas.drawBitmap(resBitmap, 0,0, null);
	        mPath.reset();
	        invalidate();
		}
	}
	
	public void changeOperationType(int type){
		this.operationType = type;
		// Before onLayout has created the layers only the type is stored.
		if(backPaint!=null&&mCanvas!=null){
            initBackgroundImage();
		}
	}
	
	@Override
	public void reset(){
		super.reset();
		resCanvas.drawBitmap(orginPicture, 0,0, null);
        mCanvas.drawBitmap(orginPicture, 0,0, null);
        mPath.reset();
        invalidate();
	}
}
