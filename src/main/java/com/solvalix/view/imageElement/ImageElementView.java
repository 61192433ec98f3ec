/*
 * Lets the user lay up to ten bitmaps over a base picture and composes them into an off-screen
 * result bitmap, which onDraw stretches into the view. In zoom mode touches go to the superclass.
 * In editing mode each touch point is moved from the on-screen currentRect into resRectF space and
 * routed through touchBegan, touchMoved and touchEnded to the selected element, then the result is
 * recomposed. curActiveElement holds the selected element's index, and elementStartIndex - 1 means
 * none. Calls that switch or add a selection run clearSelected first, so only one element carries
 * the selected flag.
 */
package com.solvalix.view.imageElement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solvalix.util.FTMathUtil;
import com.solvalix.view.base.TapDetectingView;

import java.util.ArrayList;
import java.util.List;

public class ImageElementView extends TapDetectingView {

	protected static final int Max_Elements_Num = 10;

	private static final int state_zoom = 0;
	private static final int state_editing = 1;

	private int operationType = state_zoom;

	/**
	 * With elementStartIndex at 0, the value -1 means no element is active.
	 */
	protected int curActiveElement = -1;
	protected int elementStartIndex = 0;
	protected List<ZoomRotateEditView> elementsList = new ArrayList<ZoomRotateEditView>();

	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	protected Canvas resCanvas = null;
	protected Bitmap resBitmap = null;
	protected RectF resRectF = null;

	/**
	 * orginPicture, flagsDrawFilter, currentRect and imageDO come from the superclass, so
	 * orginPicture must already be set when super(context) returns. The result bitmap matches the
	 * base picture's size, and resRectF spans it from (0,0). Element frames are laid out in that
	 * coordinate space.
	 */
	public ImageElementView(Context context) {
		super(context);

		resBitmap = Bitmap.createBitmap(orginPicture.getWidth(),
				orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
		resCanvas = new Canvas(resBitmap);
		resRectF = new RectF(0, 0, resBitmap.getWidth(), resBitmap.getHeight());
		resCanvas.drawBitmap(orginPicture, null, resRectF, null);

		flagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * Every element is deselected before the final composition, so no element is rendered in its
	 * selected state in the returned bitmap.
	 */
	@Override
	public Bitmap saveCurrentImage() {
		clearSelected();
		drawResultImage();
		return resBitmap;
	}

	public void changeOperationType(int type) {
		operationType = type;
		if (operationType == state_zoom) {
			clearSelected();
			drawResultImage();
		}
	}

	protected void clearSelected() {
		for (int i = 0; i < elementsList.size(); i++) {
			ZoomRotateEditView zoomRotateEditView = (ZoomRotateEditView) elementsList
					.get(i);
			zoomRotateEditView.setBeenSelected(false);
		}
		curActiveElement = elementStartIndex - 1;
	}

	public void clearAllElements() {
		clearSelected();
		elementsList.clear();
		curActiveElement = elementStartIndex - 1;
		invalidate();
	}

	/**
	 * Calls beyond Max_Elements_Num are ignored. The new element's longer side is half the shorter
	 * side of the result bitmap, and the element is centred. For example, on an 800x600 base
	 * maxSize is 300, so a 200x400 image becomes 150x300 at (325,150,475,450).
	 */
	public void addNewElement(Bitmap elementImg) {
		if (elementsList.size() < Max_Elements_Num) {

			clearSelected();

			float maxSize = (float) (Math.min(resRectF.width(),
					resRectF.height()));
			maxSize /= 2;
			float imageHeight, imageWidth;
			if (elementImg.getWidth() < elementImg.getHeight()) {
				imageHeight = maxSize;
				imageWidth = imageHeight * elementImg.getWidth()
						/ elementImg.getHeight();
			} else {
				imageWidth = maxSize;
				imageHeight = imageWidth * elementImg.getHeight()
						/ elementImg.getWidth();
			}
			RectF newElementRectF = new RectF(resRectF.centerX() - imageWidth
					/ 2, resRectF.centerY() - imageHeight / 2, resRectF
					.centerX() + imageWidth / 2, resRectF.centerY()
					+ imageHeight / 2);
			ZoomRotateEditImageView zoomEditElement = new ZoomRotateEditImageView(
					elementImg, newElementRectF, resRectF.left, resRectF.top);
			zoomEditElement.startFrameWidth = resRectF.width();
			elementsList.add(zoomEditElement);
			zoomEditElement.setBeenSelected(true);
			// The new element becomes the only selected one, and it is drawn last in the next
			// composition.
			curActiveElement = elementsList.indexOf(zoomEditElement);
			zoomEditElement.setZoomTimes(resRectF.left, resRectF.top, 1.0f);
			drawResultImage();
			invalidate();
		}
	}

	/**
	 * The active element is tested first with isTouchIn, so it wins over elements that overlap it.
	 * The rest are tested in list order with isSelected, and the first match is returned. The
	 * result is elementStartIndex - 1 when nothing matches.
	 */
	private int getCurrentTouched(float[] myPoint) {
		int index = elementStartIndex - 1;
		if (curActiveElement >= elementStartIndex
				&& curActiveElement < elementsList.size()) {
			ZoomRotateEditView zoomRotateEditView = (ZoomRotateEditView) elementsList
					.get(curActiveElement);
			if (zoomRotateEditView.isTouchIn(myPoint)) {
				index = curActiveElement;
				return index;
			}
		}
		for (int i = elementStartIndex; i < elementsList.size(); i++) {
			ZoomRotateEditView zoomRotateEditView = (ZoomRotateEditView) elementsList
					.get(i);
			if (zoomRotateEditView.isSelected(myPoint)) {
				index = i;
				return index;
			}
		}

		return index;
	}

	/**
	 * A touch outside every element deselects the current one. A touch on another element moves
	 * the selection to it before that element receives touchBegan.
	 */
	void touchBegan(float[] myPoint) {
		int selectedView = getCurrentTouched(myPoint);

		if (selectedView >= elementStartIndex) {

			if (selectedView != curActiveElement) {
				clearSelected();
				curActiveElement = selectedView;
			}

			if (curActiveElement >= elementStartIndex
					&& curActiveElement < elementsList.size()) {
				ZoomRotateEditView curActView = (ZoomRotateEditView) elementsList
						.get(curActiveElement);
				curActView.touchBegan(myPoint);
				curActView.setBeenSelected(true);
			}
		} else {
			if (curActiveElement >= elementStartIndex
					&& curActiveElement < elementsList.size()) {
				ZoomRotateEditView curActView = (ZoomRotateEditView) elementsList
						.get(curActiveElement);
				curActView.setBeenSelected(false);
				curActiveElement = elementStartIndex - 1;
			}

		}
	}

	void touchMoved(float[] myPoint) {
		if (curActiveElement >= elementStartIndex
				&& curActiveElement < elementsList.size()) {
			ZoomRotateEditView curActView = (ZoomRotateEditView) elementsList
					.get(curActiveElement);
			curActView.touchMoved(myPoint);
		}
	}

	/**
	 * After the active element handles the release, elements that flagged needRemove are taken out
	 * of the list.
	 */
	void touchEnded(float[] myPoint) {
		if (curActiveElement >= elementStartIndex
				&& curActiveElement < elementsList.size()) {
			ZoomRotateEditView curActView = (ZoomRotateEditView) elementsList
					.get(curActiveElement);
			curActView.touchEnded(myPoint);

			int i = 0;
			while (i < elementsList.size()) {
				ZoomRotateEditView tmp = (ZoomRotateEditView) elementsList
						.get(i);
				if (tmp.needRemove) {
					elementsList.remove(i);
					// The removed element was the active one; none is active now.
					curActiveElement = elementStartIndex - 1;
					i = 0;
				}
				i++;
			}
			// This clamps the active index so that it stays inside the shortened list.
			if (curActiveElement >= elementsList.size())
				curActiveElement = elementsList.size() - 1;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(resBitmap, null, getCurrentRect(), null);
	}

	/**
	 * Each pass starts by redrawing the base picture over the whole result bitmap, which wipes the
	 * previous composition. If several elements are flagged, only the last one found is drawn on
	 * top.
	 */
	@SuppressLint("WrongCall")
	public void drawResultImage() {
		resCanvas.setDrawFilter(flagsDrawFilter);
		resCanvas.drawBitmap(orginPicture, 0, 0, null);

		// the selected element is drawn last so it stays on top
		int maxSelected = -1;
		for (int i = 0; i < elementsList.size(); i++) {
			ZoomRotateEditView tmpImageElement = (ZoomRotateEditView) elementsList
					.get(i);
			if (tmpImageElement.selected) {
				maxSelected = i;
			} else {
				tmpImageElement.onDraw(resCanvas);
			}
		}
		if (maxSelected >= 0) {
			ZoomRotateEditView tmpImageElement = (ZoomRotateEditView) elementsList
					.get(maxSelected);
			tmpImageElement.onDraw(resCanvas);
		}
	}

	/**
	 * In editing mode every event is consumed and followed by a full recomposition and invalidate.
	 * Returning true keeps the later events of the gesture coming after ACTION_DOWN. Any other
	 * operationType swallows touches without acting on them.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (operationType == state_zoom) {
			return super.onTouchEvent(event);
		} else if (operationType == state_editing) {

			float[] myPoint = FTMathUtil.coverPointInRectToRect(event.getX(),
					event.getY(), currentRect, resRectF);
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchBegan(myPoint);
				break;
			case MotionEvent.ACTION_MOVE:
				touchMoved(myPoint);
				break;
			case MotionEvent.ACTION_UP:
				touchEnded(myPoint);
				break;

			default:
				break;
			}
			drawResultImage();
			invalidate();
			return true;
		} else {
			return true;
		}

	}

	/**
	 * The superclass state is reset first, then the elements are dropped and only the base picture
	 * is recomposed.
	 */
	@Override
	public void reset() {
		super.reset();
		clearAllElements();
		drawResultImage();
		invalidate();
	}

	/**
	 * This nulls elementsList and the result objects, so it must be the last call made on this
	 * view.
	 */
	@Override
	public void releaseObjects() {
		super.releaseObjects();
		for (int i = 0; i < elementsList.size(); i++) {
			ZoomRotateEditView zoomRotateEditView = (ZoomRotateEditView) elementsList
					.get(i);
			zoomRotateEditView.releaseObject();
		}
		elementsList.clear();
		elementsList = null;
		System.gc();

		mPaint = null;
		// The result bitmap is recycled only when it is not the same object as imageDO's modify
		// bitmap, so a bitmap shared there stays usable.
		if (resBitmap != null && resBitmap != imageDO.getModifyBitmap()) {
			if (resBitmap.isRecycled() == false)
				resBitmap.recycle();
		}
		resCanvas = null;
		resBitmap = null;
		resRectF = null;

		System.gc();

	}
}
