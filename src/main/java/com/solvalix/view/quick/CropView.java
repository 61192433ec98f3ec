/*
 * Crops the view's picture with an overlay frame held in a CropFrameMask, which is built on the
 * first layout from the picture size, the view size and the current display rect. One-finger
 * touches go to the mask first, and they reach the base view only while the mask reports
 * MOVING_BACKGROUND. cutImage swaps in the clipped bitmap, centres it and re-arms the mask. reset
 * restores the picture captured at construction and the rect captured at first layout. The setters
 * forward to the mask and redraw.
 */
package com.solvalix.view.quick;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solvalix.view.base.TapDetectingView;

@SuppressLint("WrongCall")
public class CropView extends TapDetectingView {
	/**
	 * Null until the first onLayout and again after releaseObjects; only the draw and touch
	 * handlers check for null.
	 */
	CropFrameMask frameMask = null;
	/**
	 * Picture as it stood at construction, kept so reset can undo any number of cuts.
	 */
	Bitmap srcImage = null;
	RectF srcSubViewRect = null;

	public CropView(Context context) {
		super(context);

		// Read before any layout, so it holds the uncropped picture even after cutImage replaces
		// the view's picture.
		srcImage = this.getOrginPicture();
	}

	/**
	 * After cutImage this is the clipped bitmap, because cutImage installs it with
	 * setOrginPicture.
	 */
	public Bitmap saveCurrentImage() {
		return getOrginPicture();
	}

	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		/* 初始化裁切相关实现 */
		if (frameMask == null) {
			int[] referenceSize = { getOrginPicture().getWidth(),
					getOrginPicture().getHeight() };
			float[] newSubViewSize = { this.getWidth(), this.getHeight() };
			frameMask = new CropFrameMask(this.getCurrentRect(), referenceSize,
					newSubViewSize);
		}

		// Stored as a copy, so later setCurrentRect calls from cutImage do not change the rect
		// that reset returns to.
		if (srcSubViewRect == null)
			srcSubViewRect = new RectF(this.getCurrentRect());
	}

	@SuppressLint("WrongCall")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frameMask != null)
			frameMask.onDraw(canvas);
	}

	/**
	 * The mask claims the touch first; passing it to the base only in MOVING_BACKGROUND lets a
	 * drag outside the frame pan the picture instead of moving the frame.
	 */
	public void oneFingerTouchBegan(MotionEvent event) {
		if (frameMask != null) {
			PointF tmpPF = new PointF(event.getX(), event.getY());
			frameMask.touchBegan(tmpPF);
			if (frameMask.currentState == CropFingerStation.MOVING_BACKGROUND) {
				super.oneFingerTouchBegan(event);
			}
		}
		// Redraws even when the mask is still null.
		this.invalidate();
	}

	public void oneFingerTouchMove(MotionEvent event) {
		if (frameMask != null) {
			PointF tmpPF = new PointF(event.getX(), event.getY());
			frameMask.touchMoved(tmpPF);
			if (frameMask.currentState == CropFingerStation.MOVING_BACKGROUND) {
				super.oneFingerTouchMove(event);
			}
		}
		this.invalidate();
	}

	public void oneFingerTouchEnd(MotionEvent event) {
		if (frameMask != null) {
			PointF tmpPF = new PointF(event.getX(), event.getY());
			frameMask.touchEnded(tmpPF);
			if (frameMask.currentState == CropFingerStation.MOVING_BACKGROUND) {
				super.oneFingerTouchEnd(event);
			}
		}
		this.invalidate();
	}

	/**
	 * cutImage, reset and the three setters below use the mask without a check, so they must not
	 * be called after this.
	 */
	public void releaseObjects() {
		super.releaseObjects();
		if (frameMask != null) {
			frameMask.releaseObjects();
			frameMask = null;
		}
		srcImage = null;
		srcSubViewRect = null;
		System.gc();
	}

	public void cutImage() {
		// The size is read from the picture before it is replaced, because the mask clips against
		// the old picture.
		float[] curSize = frameMask.getCurrentBounds(this.getOrginPicture());
		Bitmap newImage = frameMask.ClipImage(this.getOrginPicture(),
				this.flagsDrawFilter);

		// Centres the cropped size in the view, in the view's own coordinates. For example, width
		// 400 and crop width 200 give left 100 and right 300.
		float left = (this.getWidth() / 2.0f - curSize[0] / 2.0f);
		float top = (this.getHeight() / 2.0f - curSize[1] / 2.0f);
		RectF newSubVip = new RectF(left, top, left + curSize[0], top
				+ curSize[1]);
		this.setCurrentRect(newSubVip);
		this.setOrginPicture(newImage);

		// The mask gets the new rect before initialize and initClipPoints run, then gets the rect
		// and the new picture size again afterwards.
		frameMask.backGroundRect = this.getCurrentRect();
		frameMask.initialize();

		frameMask.initClipPoints(new PointF(newSubVip.centerX(), newSubVip
				.centerY()), curSize);

		frameMask.backGroundRect = this.getCurrentRect();
		frameMask.backGroundImageSize = new int[] {
				this.getOrginPicture().getWidth(),
				this.getOrginPicture().getHeight() };
		System.gc();
		invalidate();
	}

	/**
	 * Hands the mask a fresh copy of the stored rect, so later changes to the current rect leave
	 * the stored one intact for the next reset.
	 */
	public void reset() {
		this.setOrginPicture(srcImage);
		this.setCurrentRect(new RectF(srcSubViewRect));

		frameMask.backGroundRect = this.getCurrentRect();
		frameMask.backGroundImageSize = new int[] {
				this.getOrginPicture().getWidth(),
				this.getOrginPicture().getHeight() };

		frameMask.initialize();
		invalidate();
	}

	public void setShowGrid(boolean show) {
		frameMask.showGrid = show;
		invalidate();
	}

	public void resetClipPointsWithProportion(CropFrameMask.ProportionType type) {
		frameMask.resetClipPointsWithProportion(type);
		invalidate();
	}

	public void setClipFrameType(CropFrameMask.ClipFrameType currentType) {
		frameMask.setClipFrameType(currentType);
		invalidate();
	}

}
