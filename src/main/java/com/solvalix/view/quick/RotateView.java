/*
 * Shows one picture turned in quarter turns and mirrored, and renders the same transform onto a
 * new bitmap when saved. rotateLeft and rotateRight add or subtract 90 from angle and toggle
 * haveScaled. upsideDown and leftRight flip the sign of toX or toY. Each of these calls
 * invalidate, so onDraw rebuilds a scale-then-rotate matrix around the centre of the on-screen
 * rect. saveCurrentImage applies that matrix to the original picture on a bitmap whose width and
 * height swap after an odd number of quarter turns.
 */
package com.solvalix.view.quick;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solvalix.view.base.TapDetectingView;

/**
 * 
 * @todo rotate view
 * 
 */
public class RotateView extends TapDetectingView {
	// current image's angle
	private float angle = 0;
	/**
	 * Set by onLayout to the shorter side of the current rect divided by the longer one, and set
	 * to 1 by reset.
	 */
	private float scaleTimes;
	/**
	 * Mirror factors, each 1 or -1; only toX and toY are fed into the matrices built by onDraw and
	 * saveCurrentImage.
	 */
	float fromX = 1, fromY = 1, toX = 1, toY = 1;
	/**
	 * Rebuilt from scratch on every draw and save, so it carries no state between calls.
	 */
	private Matrix currentMatrix;
	/**
	 * Copy of currentRect taken at layout; reset copies it back into currentRect.
	 */
	private RectF initialRect = null;
	/**
	 * These two flags record whether toX and toY are negative, meaning mirroring along the image's
	 * own X and Y axes rather than the screen's.
	 */
	private boolean haveLeftRightChanged;
	private boolean haveUpDownChanged;
	/**
	 * True after an odd number of quarter turns, when the screen's axes are swapped relative to
	 * the image's axes.
	 */
	private boolean haveScaled;

	public RotateView(Context context) {
		super(context);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (currentRect != null) {
			initialRect = new RectF(currentRect);
			// For example, a 300 by 400 rect gives 300 / 400 = 0.75.
			if (this.getCurrentRect().width() < this.getCurrentRect().height())
				scaleTimes = this.getCurrentRect().width()
						/ this.getCurrentRect().height();
			else
				scaleTimes = this.getCurrentRect().height()
						/ this.getCurrentRect().width();
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves each touch unconsumed, so this view receives no later events of
		// that gesture and the base class never pans or zooms it.
		return false;
	}

	/**
	 * 释放图片资源操作
	 */
	@Override
	public void releaseObjects() {
		super.releaseObjects();
		currentMatrix = null;
		initialRect = null;
		System.gc();
	}

	@Override
	public Bitmap saveCurrentImage() {
        int w = 0;
	    int h = 0;
	    // After an odd number of quarter turns the output is portrait where the source was
	    // landscape; an 800 by 600 picture then needs a 600 by 800 bitmap.
	    if (!haveScaled) {
	        w = getOrginPicture().getWidth();
	        h = getOrginPicture().getHeight();
	    } else {
	        h = getOrginPicture().getWidth();
            w = getOrginPicture().getHeight();
	    }
        setResultPicture(Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888));
        setResultCanvas(new Canvas(getResultPicture()));
        
        currentMatrix = new Matrix();
        // postScale followed by postRotate mirrors in image axes first and then turns, which
        // matches onDraw; both pivots are the integer centre of the output.
        currentMatrix
                .postScale(toX, toY, w / 2, h / 2);
        currentMatrix.postRotate(angle, w / 2, h / 2);
        getResultCanvas().concat(currentMatrix);
        // These offsets centre the unrotated source in the output: for 800 by 600 into 600 by 800
        // they are (600 - 800) / 2 = -100 and (800 - 600) / 2 = 100.
        getResultCanvas().drawBitmap(getOrginPicture(),
                (w - getOrginPicture().getWidth()) / 2,
                (h - getOrginPicture().getHeight()) / 2,
                null);

		return getResultPicture();
	}

	/**
	 * 将图片向左旋转
	 */
	public void rotateLeft() {
		// angle is never wrapped, so it can pass ±360; any multiple of 360 draws the same.
		angle -= 90;
		haveScaled = !haveScaled;
		invalidate();
	}

	/**
	 * 将图片向右旋转
	 */
	public void rotateRight() {
		angle += 90;
		haveScaled = !haveScaled;
		invalidate();
	}

	public void upsideDown() {
	    // Because the mirror is applied before the turn, a screen-vertical flip after a quarter
	    // turn has to negate the image's X scale instead of its Y scale.
	    if (haveScaled) {
	        toX = toX * -1;
	        fromX = -1 * toX;

	        // The other axis is set again from its flag, so toY always agrees with
	        // haveUpDownChanged.
	        if (!haveUpDownChanged) {
	            toY = 1f;
	            fromY = 1f;
	        }else {
	            toY = -1f;
	            fromY = -1f;
            }

	        haveLeftRightChanged = !haveLeftRightChanged;
        } else {
            toY = toY * -1;
            fromY = -1 * toY;
            if (!haveLeftRightChanged) {
                toX = 1f;
                fromX = 1f;
            }else {
                toX = -1f;
                fromX = -1f;
            }
            
            haveUpDownChanged = !haveUpDownChanged;
        }
        invalidate();
	}

	public void leftRight() {
	    // Mirror of upsideDown: after a quarter turn, a screen-horizontal flip negates the image's
	    // Y scale.
	    if (haveScaled) {
            toY = toY * -1;
	        fromY = -1 * toY;
            if (!haveLeftRightChanged) {
                toX = 1f;
                fromX = 1f;
            }else {
                toX = -1f;
                fromX = -1f;
            }
            
            haveUpDownChanged = !haveUpDownChanged;
        } else {
            toX = toX * -1;
            fromX = -1 * toX;

            if (!haveUpDownChanged) {
                toY = 1f;
                fromY = 1f;
            }else {
                toY = -1f;
                fromY = -1f;
            }
            
            haveLeftRightChanged = !haveLeftRightChanged;
        }
        invalidate();
	}

	/**
	 * 绘制图像
	 */
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Moving the origin to the rect's centre lets the scale and rotation below pivot at 0,0.
		canvas.translate(currentRect.centerX(), currentRect.centerY());
		currentMatrix = new Matrix();
		currentMatrix.postScale(toX, toY, 0, 0);
		currentMatrix.postRotate(angle, 0, 0);
		canvas.concat(currentMatrix);
		// Draws the modified bitmap, not the original, into a rect the size of currentRect centred
		// on the new origin.
		canvas.drawBitmap(imageDO.getModifyBitmap(), null, new RectF(
				-currentRect.width() * 0.5f, -currentRect.height() * 0.5f,
				currentRect.width() * 0.5f, currentRect.height() * 0.5f), null);
		canvas.restore();
	}

	@Override
	public void reset() {
		// Needs initialRect from onLayout.
		currentRect.set(initialRect);
		scaleTimes = 1;
		fromX = 1;
		toX = 1;
		fromY = 1;
		toY = 1;
		angle = 0;
		haveScaled = false;
		haveLeftRightChanged = false;
		haveUpDownChanged = false;
		invalidate();
	}
}
