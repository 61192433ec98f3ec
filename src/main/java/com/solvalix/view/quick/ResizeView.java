/*
 * Previews a resize by stretching the picture's display rect symmetrically about the rect captured
 * at first layout. The final image is rendered at the width and height held by the hosting
 * ResizeActivity. Every change is computed from oriRect, so repeated slider moves never compound.
 * Touch events are refused, so the base view's pan and zoom gestures do nothing here.
 */
package com.solvalix.view.quick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solvalix.activity.factory.quick.ResizeActivity;
import com.solvalix.view.base.TapDetectingView;

public class ResizeView extends TapDetectingView {
	/**
	 * curRect is the rect returned by getCurrentRect at first layout and is what onDraw uses;
	 * oriRect is a copy of it and stays fixed.
	 */
	private RectF oriRect, curRect;

	private ResizeActivity resizeAct;

	public RectF getOriRect() {
		return oriRect;
	}

	public void setOriRect(RectF oriRect) {
		this.oriRect = oriRect;
	}

	public ResizeView(Context context) {
		super(context);

		// The cast throws if the view is created with any context other than a ResizeActivity.
		resizeAct = (ResizeActivity) context;

	}

	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (curRect == null) {
			curRect = this.getCurrentRect();

		}
		if (oriRect == null) {
			oriRect = new RectF(curRect);

		}
	}

	@Override
	public Bitmap saveCurrentImage() {
		float width = resizeAct.getCurWidth();
		float height = resizeAct.getCurHeight();

		// 初始画布
		this.setResultPicture(Bitmap.createBitmap((int)width,
				(int)height, Bitmap.Config.ARGB_8888));
		this.setResultCanvas(new Canvas(this.getResultPicture()));

		RectF tmpRect = new RectF(0, 0, width, height);

		getResultCanvas().drawBitmap(this.getOrginPicture(), null, tmpRect,
				null);

		return this.getResultPicture();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(imageDO.getModifyBitmap(), null,
				curRect, null);
	}

	public void changeRect(float width, float height) {
		// Half the change goes to each side, keeping the centre fixed. With oriRect from 100 to
		// 500 and width 600, dWidth is 100, giving left 0 and right 600.
		float dWidth = (width - oriRect.width()) / 2.0f;
		float dHeight = (height - oriRect.height()) / 2.0f;

		float left = oriRect.left - dWidth;
		float right = oriRect.right + dWidth;
		curRect.left = left;
		curRect.right = right;

		float top = oriRect.top - dHeight;
		float bottom = oriRect.bottom + dHeight;
		curRect.top = top;
		curRect.bottom = bottom;

		invalidate();
	}

	/**
	 * progress is a percent of the original width and only the horizontal edges change. With 100
	 * to 500 and progress 50, the width is 200, dWidth is −50, and the edges become 150 and 450.
	 */
	public float changeWidthProgress(int progress) {
		float resultWidth = oriRect.width() * progress / 100.0f;

		float dWidth = (resultWidth - oriRect.width()) / 2.0f;
		float left = oriRect.left - dWidth;
		float right = oriRect.right + dWidth;
		curRect.left = left;
		curRect.right = right;

		invalidate();
		return resultWidth;
	}

	/**
	 * Vertical counterpart of changeWidthProgress; it returns the new height in view pixels.
	 */
	public float changeHeightProgress(int progress) {
		float resultHeight = oriRect.height() * progress / 100.0f;

		float dHeight = (resultHeight - oriRect.height()) / 2.0f;
		float top = oriRect.top - dHeight;
		float bottom = oriRect.bottom + dHeight;
		curRect.top = top;
		curRect.bottom = bottom;

		invalidate();
		return resultHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false means no touch sequence is consumed, so no gesture reaches this view.
		return false;
	}

	public void releaseObjects() {
		super.releaseObjects();

		curRect = null;
		oriRect = null;
		resizeAct = null;
	}

	public void reset() {
		super.reset();

		// Copies oriRect's coordinates into curRect, so curRect stays the same object that onDraw
		// uses.
		curRect.set(oriRect);
		invalidate();
	}

}
