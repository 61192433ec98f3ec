/*
 * Draws freehand strokes over the picture using two paths per stroke. actPath follows raw view
 * coordinates and is shown live with actPaint. mPath follows picture pixel coordinates and is
 * drawn with mPaint into mBitmap, which is layered over the original picture into resBitmap.
 * operationType 0 hands touches to the base DrawView, 1 paints, and 2 erases with a CLEAR mode.
 * Painting is committed at touch end, while erasing is committed on every move because no preview
 * is shown.
 */
package com.solvalix.view.quick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.solvalix.view.draw.DrawView;

public class DoodleView extends DrawView {
	
	/**
	 * Preview paint; its cyan colour and width 12 are only defaults, replaced by currentColor and
	 * currentPaintSize.
	 */
	private Paint actPaint = new Paint();
	private Path actPath;
	/**
	 * Last preview point kept, in view coordinates.
	 */
	protected float actmX, actmY;

	public DoodleView(Context c) {
		super(c);
		actPaint.setAntiAlias(true);
		actPaint.setDither(true);
		actPaint.setColor(0xFF00FFFF);
		actPaint.setStyle(Paint.Style.STROKE);
		actPaint.setStrokeJoin(Paint.Join.ROUND);
		actPaint.setStrokeCap(Paint.Cap.ROUND);
		actPaint.setStrokeWidth(12);
		actPath = new Path();
	}
	
	/**
	 * The preview width stays in view pixels, while mPaint's width is divided by the display scale
	 * at each stroke start.
	 */
	public void setPaintSize(float paintSize) {
		super.setPaintSize(paintSize);
		actPaint.setStrokeWidth(this.currentPaintSize);
	}

	public void setEraserSize(float eraserSize) {
		super.setEraserSize(eraserSize);
		actPaint.setStrokeWidth(this.currentPaintSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Clipping keeps the preview path from showing outside the picture area.
		canvas.clipRect(this.getCurrentRect());
		canvas.drawBitmap(resBitmap, null, this.getCurrentRect(), null);
		// 擦除模式下不显示预览路径
		if(operationType != 2){
			canvas.drawPath(actPath, actPaint);
		}
	}
	
	public void oneFingerTouchBegan(MotionEvent event) {
		if(operationType == 0){
			super.oneFingerTouchBegan(event);
		}else{
			mPath.reset();
			actPath.reset();

			actPath.moveTo(event.getX(), event.getY());
			actmX = event.getX();
			actmY = event.getY();
			
			// The width ratio is used for both axes. For example, a rect 540 wide showing a
			// 1080-pixel picture gives scale 0.5, a touch at x 300 with left 30 maps to picture x
			// 540, and a 20-pixel brush becomes 40 picture pixels.
			float scale = this.getCurrentRect().width() / this.getOrginPicture().getWidth();
			float x = (event.getX() - this.getCurrentRect().left) / scale;
			float y = (event.getY() - this.getCurrentRect().top) / scale; 
			
			mPaint.setStrokeWidth(this.currentPaintSize / scale);
			mPaint.setColor(this.currentColor);
			actPaint.setColor(this.currentColor);
			
			// 在坐标系换算后得到的图像起始点
			mPath.moveTo(x, y);
			mX = x;
			mY = y;

			// resBitmap is rebuilt as the original picture with mBitmap over it, so cleared pixels
			// in mBitmap reveal the original.
			mCanvas.drawPath(mPath, mPaint);
			resCanvas.drawBitmap(this.getOrginPicture(), 0, 0, null);
			resCanvas.drawBitmap(this.mBitmap, 0, 0, null);

			invalidate();

			if (viewDelegate != null) {
				viewDelegate.setHasEdited();
			}
		}
	}

	public void oneFingerTouchMove(MotionEvent event) {
		if(operationType == 0){
			super.oneFingerTouchMove(event);
		}else{
			float actx = event.getX();
			float acty = event.getY();

			// Moves under 4 pixels on both axes are dropped; kept ones add a curve to the
			// midpoint. From (100,100) to (110,104), the control point is (100,100) and the curve
			// ends at (105,102).
			float actdx = Math.abs(actx - actmX);
			float actdy = Math.abs(acty - actmY);
			if (actdx >= 4.0f || actdy >= 4.0f) {
				actPath.quadTo(actmX, actmY, (actx + actmX) / 2, (acty + actmY) / 2);
				actmX = actx;
				actmY = acty;
			}
			
			float scale = this.getCurrentRect().width() / this.getOrginPicture().getWidth();
			float x = (event.getX() - this.getCurrentRect().left) / scale;
			float y = (event.getY() - this.getCurrentRect().top) / scale; 

			// The same 4-pixel test is done in picture pixels, so when the scale is not 1 the two
			// paths may add points on different moves.
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			if (dx >= 4.0f || dy >= 4.0f) {
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
			}
			
			// 擦除时直接在原始图片上作图
			if(operationType == 2){
				mCanvas.drawPath(mPath, mPaint);
				resCanvas.drawBitmap(this.getOrginPicture(), 0, 0, null);
				resCanvas.drawBitmap(this.mBitmap, 0, 0, null);
			}
			
			invalidate();
			
			if (viewDelegate != null) {
				viewDelegate.setHasEdited();
			}
		}
	}
	
	
	public void oneFingerTouchEnd(MotionEvent event) {
		if(operationType == 0){
			super.oneFingerTouchEnd(event);
		}else{
			// Both paths end at their last kept point; the end event's own position is not used.
			actPath.lineTo(actmX, actmY);
			mPath.lineTo(mX, mY);
			
			// 画笔在原始图片上作图
			mCanvas.drawPath(mPath, mPaint);
			resCanvas.drawBitmap(this.getOrginPicture(), 0, 0, null);
			resCanvas.drawBitmap(this.mBitmap, 0, 0, null);
			
			// The stroke now lives in mBitmap, so the paths are cleared for the next one.
			mPath.reset();
			actPath.reset();
			
			invalidate();
			
			if (viewDelegate != null) {
				viewDelegate.setHasEdited();
			}
		}
	}

	
	/**
	 * Mode 0 leaves mPaint as it was. Mode 2 pairs alpha 0 with CLEAR so drawing mPath wipes
	 * mBitmap pixels instead of adding colour.
	 */
	public void changeOperationType(int op) {
		operationType = op;
		if(op == 1){
			mPaint.setAlpha(0xFF);
			mPaint.setXfermode(null);
		}else if(op == 2){
			mPaint.setAlpha(0x0);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
	}
	
	

}
