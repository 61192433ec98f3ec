/*
 * Draws orginPicture scaled into currentRect and moves or scales that rectangle in response to
 * touches, leaving the bitmap itself untouched. The rectangle is set once from the view size on
 * the first layout; after that only drags, pinches, reset or setCurrentRect change it.
 * onTouchEvent routes the masked actions to the public one- and two-finger hooks, which subclasses
 * may override. The flags and previous-finger fields carry state between the events of one
 * gesture. resultPicture and resultCanvas are filled in by subclasses, and releaseObjects frees
 * them.
 */
package com.solvalix.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.solvalix.data.GlobalShareDO;
import com.solvalix.data.ImageDO;
import com.solvalix.util.ProjectUtil;

/**
 * Base of the editor views. It shows the working photo (orginPicture, the ImageDO's bitmap) fitted
 * into the view as currentRect, and turns touches into one- and two-finger callbacks: by default
 * one finger drags the picture and two fingers zoom it.
 */
public abstract class TapDetectingView extends View {

	/**
	 * Told when the user changed the picture, so the screen can offer to save.
	 */
	public interface Delegate {
		public void setHasEdited();
	}

	protected ImageDO imageDO;
	protected Bitmap orginPicture;
	protected Bitmap resultPicture;
	protected Canvas resultCanvas;
	/**
	 * Where the picture shows, in view coordinates; null until the first layout.
	 */
	protected RectF currentRect;
	protected Delegate viewDelegate;
	protected PaintFlagsDrawFilter flagsDrawFilter;
	/**
	 * True while two fingers zoom the picture.
	 */
	protected boolean needStartZoom = false;
	/**
	 * True from the second finger's touch until all fingers are up; one-finger moves are ignored
	 * meanwhile.
	 */
	protected boolean isMoving = false;
	protected boolean oneFingerMoveStart = false;
	protected float prevFinger1X;
	protected float prevFinger1Y;
	protected float prevPointsDistance;

	public TapDetectingView(Context context) {
		super(context);
		// The cast requires the application object to be a GlobalShareDO.
		imageDO = ((GlobalShareDO) context.getApplicationContext()).getImageDO();
		orginPicture = imageDO.getModifyBitmap();
	}

	/**
	 * The picture as edited, to be saved into the ImageDO.
	 */
	public abstract Bitmap saveCurrentImage();

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only the first layout with a non-empty size sets the rect; later layouts, such as after
		// a resize, keep the user's placement until reset is called.
		if (currentRect == null && right > left && bottom > top) {
			currentRect = fittedRect();
		}
	}

	private RectF fittedRect() {
		return ProjectUtil.calcuateRectOfPicture(orginPicture,
				new RectF(0, 0, getWidth(), getHeight()), 0, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (currentRect != null) {
			// A null source rect draws the whole bitmap, scaled to fill currentRect.
			canvas.drawBitmap(orginPicture, null, currentRect, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			oneFingerTouchBegan(event);
			break;
		// A second finger switches the gesture to zoom for the rest of the touch; the starting
		// spread is measured between pointers 0 and 1.
		case MotionEvent.ACTION_POINTER_DOWN:
			isMoving = true;
			needStartZoom = true;
			prevPointsDistance = calculateDistance(event.getX(0), event.getY(0),
					event.getX(1), event.getY(1));
			break;
		case MotionEvent.ACTION_MOVE:
			// When one finger is left after a pinch, isMoving stays true, so that finger doesn't
			// drag the picture.
			if (event.getPointerCount() > 1) {
				twoFingerTouchMove(event);
			} else if (!isMoving) {
				oneFingerTouchMove(event);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			twoFingerTouchEnd(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isMoving) {
				isMoving = false;
				needStartZoom = false;
				invalidate();
			} else {
				oneFingerTouchEnd(event);
			}
			break;
		}
		// Returning true keeps the view receiving the later events of the gesture.
		return true;
	}

	public void oneFingerTouchBegan(MotionEvent event) {
		prevFinger1X = event.getX();
		prevFinger1Y = event.getY();
		oneFingerMoveStart = false;
	}

	/**
	 * Drags the picture. The first move only records where the finger is, so the picture doesn't
	 * jump.
	 */
	public void oneFingerTouchMove(MotionEvent event) {
		// Offsets the rect by the finger's change since the last event: a move from (10,10) to
		// (15,8) shifts it 5 right and 2 up.
		if (oneFingerMoveStart && currentRect != null) {
			currentRect.offset(event.getX() - prevFinger1X, event.getY() - prevFinger1Y);
			invalidate();
		}
		oneFingerMoveStart = true;
		prevFinger1X = event.getX();
		prevFinger1Y = event.getY();
	}

	public void oneFingerTouchEnd(MotionEvent event) {
		oneFingerMoveStart = false;
	}

	/**
	 * Zooms the picture about its centre by how much the fingers spread.
	 */
	public void twoFingerTouchMove(MotionEvent event) {
		float distance = calculateDistance(event.getX(0), event.getY(0), event.getX(1),
				event.getY(1));
		// A stored distance of 0 means the spread was reset when a finger lifted, so this move
		// only records the new spread. For example, a spread going from 100 to 150 gives a zoom of
		// 1.5 and turns a 200 by 100 rect into 300 by 150 about the same centre.
		if (prevPointsDistance != 0 && currentRect != null) {
			float zoom = distance / prevPointsDistance;
			float halfWidth = currentRect.width() * zoom / 2;
			float halfHeight = currentRect.height() * zoom / 2;
			currentRect.set(currentRect.centerX() - halfWidth, currentRect.centerY() - halfHeight,
					currentRect.centerX() + halfWidth, currentRect.centerY() + halfHeight);
			invalidate();
		}
		prevPointsDistance = distance;
	}

	public void twoFingerTouchEnd(MotionEvent event) {
		prevPointsDistance = 0;
	}

	public float calculateDistance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	/**
	 * Puts the picture back in its fitted place.
	 */
	public void reset() {
		// Before the view has a size, the rect is left as it is.
		if (getWidth() > 0 && getHeight() > 0) {
			currentRect = fittedRect();
		}
		invalidate();
	}

	/**
	 * Frees the result, unless the ImageDO now holds it.
	 */
	public void releaseObjects() {
		// Skipped when the ImageDO's modify bitmap is this same object, since recycling it would
		// break the image the rest of the app still uses.
		if (resultPicture != null && resultPicture != imageDO.getModifyBitmap()
				&& !resultPicture.isRecycled()) {
			resultPicture.recycle();
		}
		resultPicture = null;
		resultCanvas = null;
	}

	public void setViewDelegate(Delegate viewDelegate) {
		this.viewDelegate = viewDelegate;
	}

	public Bitmap getOrginPicture() {
		return orginPicture;
	}

	public void setOrginPicture(Bitmap orginPicture) {
		this.orginPicture = orginPicture;
	}

	public RectF getCurrentRect() {
		return currentRect;
	}

	public void setCurrentRect(RectF currentRect) {
		this.currentRect = currentRect;
	}

	public Bitmap getResultPicture() {
		return resultPicture;
	}

	public void setResultPicture(Bitmap resultPicture) {
		this.resultPicture = resultPicture;
	}

	public Canvas getResultCanvas() {
		return resultCanvas;
	}

	public void setResultCanvas(Canvas resultCanvas) {
		this.resultCanvas = resultCanvas;
	}
}
