/*
 * Keeps an element that can be moved, resized from its edges and corners, rotated, zoomed and
 * deleted by touch, and leaves drawing to drawElementInRect and refitting to resizeElement. The
 * geometry is center, zoomFrameAngle and two rectangles: viewFrame is the element rect grown by 54
 * px on each side, and elementFrame is read back from a ZoomRotateEditFrameView after each
 * resetFrame. A gesture runs touchBegan, then touchMoved, then touchEnded. touchBegan maps the
 * touch into the unrotated frame and asks the frame view which region it hit, and touchMoved
 * changes the geometry for that region. Once needRemove is set, every touch method does nothing
 * and onDraw draws nothing.
 */
package com.solvalix.view.imageElement;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;

import com.solvalix.util.FTMathUtil;

public abstract class ZoomRotateEditView {

	/**
	 * Outer rectangle handed to the frame view: elementFrame plus half_clipInitCornerWidth * 3 =
	 * 54 px on every side, so a 100x50 element gives a 208x158 frame.
	 */
	RectF viewFrame;
	PointF center;
	/**
	 * Zoom factor that setZoomTimes treats as scale 1. Zero means not yet set, so the first
	 * setZoomTimes call takes its own factor as the base.
	 */
	float startTimes;
	/**
	 * Translation applied before drawing. It is also passed to the frame view's hit tests, so
	 * touches and drawing share the same offset.
	 */
	float mOriginX = 0, mOriginY = 0;
	public float startFrameWidth;

	RectF drawElementFrame = new RectF();
	boolean needRemove = false;
	boolean selected;
	boolean showAlphaSlider;
	float zoomTimes;
	/**
	 * Rotation of the frame in the units that FloatMath.cos and sin take (radians). onDraw
	 * converts it through FTMathUtil.PolarToAngle before calling canvas.rotate, which takes
	 * degrees.
	 */
	float zoomFrameAngle;
	ZoomRotateEditFrameView frameView = null;
	RectF elementFrame;
	ZoomRotateEditType curEditType;
	/**
	 * Difference between the finger's polar angle around center and zoomFrameAngle when a Rotate
	 * drag starts. Subtracting it in touchMoved keeps the frame from jumping to the finger's
	 * angle.
	 */
	float zoomStartAngleOffset;
	/**
	 * Finger position relative to the frame center when a Move starts. touchMoved keeps this
	 * offset so the grabbed point stays under the finger.
	 */
	float clipStartOffsetX;
	float clipStartOffsetY;

	PointF startFingerPoint = new PointF();
	/**
	 * Snapshot of elementFrame taken after each touch step. setZoomTimes scales from it and Move
	 * keeps its size.
	 */
	RectF imageViewStartRect = new RectF();
	PointF startCenterPoint = new PointF();
	private static final int clipInitCornerWidth = 36;
	private static final int half_clipInitCornerWidth = clipInitCornerWidth / 2;

	public ZoomRotateEditView(RectF frame, float originx, float originy) {
		initFrames(frame, originx, originy);
	}

	/**
	 * The frame view is created only once. Later calls reuse it, and elementFrame is always taken
	 * from it rather than from the given frame.
	 */
	private void initFrames(RectF frame, float originx, float originy) {
		mOriginX = originx;
		mOriginY = originy;
		viewFrame = new RectF(frame.left - half_clipInitCornerWidth * 3,
				frame.top - half_clipInitCornerWidth * 3, frame.right
						+ half_clipInitCornerWidth * 3, frame.bottom
						+ half_clipInitCornerWidth * 3);
		center = new PointF(viewFrame.centerX(), viewFrame.centerY());

		startCenterPoint.x = center.x;
		startCenterPoint.y = center.y;

		startTimes = 0;
		zoomTimes = 1;
		if (frameView == null) {
			frameView = new ZoomRotateEditFrameView(viewFrame);
		}
		elementFrame = frameView.getClipBounds();

		imageViewStartRect.left = elementFrame.left;
		imageViewStartRect.right = elementFrame.right;
		imageViewStartRect.top = elementFrame.top;
		imageViewStartRect.bottom = elementFrame.bottom;
	}

	@SuppressLint("WrongCall")
	public void onDraw(Canvas canvas) {
		// The translate and rotate calls are undone in reverse order, so the canvas leaves with
		// the transform it came in with. The frame is drawn inside the same transform, so its
		// handles turn with the element.
		if (!needRemove) {
			float angle = FTMathUtil.PolarToAngle(zoomFrameAngle);
			canvas.translate(mOriginX, mOriginY);
			canvas.rotate(angle, center.x, center.y);
			drawElementInRect(canvas, elementFrame);
			if (selected) {
				frameView.onDraw(canvas);
			}
			canvas.rotate(-angle, center.x, center.y);
			canvas.translate(-mOriginX, -mOriginY);
		}
	}

	public void setBeenSelected(boolean isSelected) {
		selected = isSelected;
	}

	/**
	 * Undoes the rotation like isTouchIn, but only the Move area counts.
	 */
	public boolean isSelected(float[] touch) {
		boolean status = false;
		if (!needRemove) {
			ZoomRotateEditType curType = frameView
					.getZoomRotateEditTypeWithCurPoint(getRotatedPositon(new PointF(touch[0],
							touch[1])), mOriginX, mOriginY);
			if (curType == ZoomRotateEditType.Move) {
				status = true;
			}
		}
		return status;
	}

	/**
	 * True for every region except Non: the handles, Delete and Edit count as well as Move.
	 */
	public boolean isTouchIn(float[] touch) {
		boolean status = false;
		if (!needRemove) {
			float[] curLocationPoint = getRotatedPositon(new PointF(touch[0],
					touch[1]));
			ZoomRotateEditType curType = frameView
					.getZoomRotateEditTypeWithCurPoint(curLocationPoint,
							mOriginX, mOriginY);
			if (curType != ZoomRotateEditType.Non) {
				status = true;
			}
		}
		return status;
	}

	/**
	 * Scales from the snapshot by zoomTimes / startTimes. With startTimes 2 and times 3, a center
	 * at (100,80) moves to (150,120) and a 200x100 element becomes 300x150. Scaling the center as
	 * well as the size keeps the element in place relative to a zoomed background.
	 */
	public void setZoomTimes(float originx, float originy, float times) {
		if (startTimes == 0)
			startTimes = times;
		zoomTimes = times;
		float curTimes = zoomTimes / startTimes;
		center.x = startCenterPoint.x * curTimes;
		center.y = startCenterPoint.y * curTimes;
		float newImageWidth = imageViewStartRect.width() * curTimes;
		float newImageHeight = imageViewStartRect.height() * curTimes;
		elementFrame.left = center.x - newImageWidth / 2;
		elementFrame.right = center.x + newImageWidth / 2;
		elementFrame.top = center.y - newImageHeight / 2;
		elementFrame.bottom = center.y + newImageHeight / 2;
		
		viewFrame.left = elementFrame.left - half_clipInitCornerWidth * 3;
		viewFrame.top = elementFrame.top - half_clipInitCornerWidth * 3;
		viewFrame.right = elementFrame.right + half_clipInitCornerWidth * 3;
		viewFrame.bottom = elementFrame.bottom + half_clipInitCornerWidth * 3;
		
		frameView.resetFrame(viewFrame);
		elementFrame = frameView.getClipBounds();
		// The size has changed, so the subclass refits its content to the new element rect.
		resizeElement(elementFrame);
		
		mOriginX = originx;
		mOriginY = originy;
	}

	// Maps a touch point into the unrotated frame coordinates.
	private float[] getRotatedPositon(PointF touch) {
		float[] curPoint = new float[2];
		float dis = FTMathUtil.distanceBetweenPoint(touch, center);
		float angle = FTMathUtil.PolarPosition(center, touch);
		angle -= zoomFrameAngle;
		curPoint[0] = center.x + FloatMath.cos(angle) * dis;
		curPoint[1] = center.y + FloatMath.sin(angle) * dis;
		return curPoint;
	}

	/**
	 * Hit-tests in rotated space, then records the start data for the chosen region. The offset
	 * and the finger point use the raw screen touch, since Move and resize work in screen
	 * coordinates.
	 */
	public void touchBegan(float[] touch) {
		if (!needRemove) {
			PointF superLocationPoint = new PointF(touch[0], touch[1]);
			float[] curLocationPoint = getRotatedPositon(superLocationPoint);
			curEditType = frameView.getZoomRotateEditTypeWithCurPoint(
					curLocationPoint, mOriginX, mOriginY);
			if (curEditType == ZoomRotateEditType.Move) {
				clipStartOffsetX = superLocationPoint.x - viewFrame.centerX();
				clipStartOffsetY = superLocationPoint.y - viewFrame.centerY();
				startFingerPoint.x = superLocationPoint.x;
				startFingerPoint.y = superLocationPoint.y;
			} else if (curEditType == ZoomRotateEditType.Rotate) {
				zoomStartAngleOffset = FTMathUtil.PolarPosition(center,
						superLocationPoint) - zoomFrameAngle;
			} else if (curEditType == ZoomRotateEditType.Non) {
			} else {
				startFingerPoint.x = superLocationPoint.x;
				startFingerPoint.y = superLocationPoint.y;
			}
			// Snapshots zoom, center and rect so a later setZoomTimes or Move starts from the
			// current state.
			startTimes = zoomTimes;
			startCenterPoint.x = center.x;
			startCenterPoint.y = center.y;
			imageViewStartRect.left = elementFrame.left;
			imageViewStartRect.right = elementFrame.right;
			imageViewStartRect.top = elementFrame.top;
			imageViewStartRect.bottom = elementFrame.bottom;
			// Any new touch hides the slider that an Edit tap turned on.
			showAlphaSlider = false;
		}
	}

	/**
	 * Acts on the region under the lifted finger. Delete marks the element for removal for good,
	 * and Edit turns on showAlphaSlider.
	 */
	public void touchEnded(float[] touch) {
		if (!needRemove) {
			PointF superLocationPoint = new PointF(touch[0], touch[1]);
			float[] curLocationPoint = getRotatedPositon(superLocationPoint);
			curEditType = frameView.getZoomRotateEditTypeWithCurPoint(
					curLocationPoint, mOriginX, mOriginY);
			frameView.touchEnd();
			if (curEditType == ZoomRotateEditType.Move) {
				clipStartOffsetX = superLocationPoint.x - center.x;
				clipStartOffsetY = superLocationPoint.y - center.y;
				startFingerPoint.x = superLocationPoint.x;
				startFingerPoint.y = superLocationPoint.y;
			} else if (curEditType == ZoomRotateEditType.Rotate) {
				zoomStartAngleOffset = FTMathUtil.PolarPosition(center,
						superLocationPoint) - zoomFrameAngle;
			} else if (curEditType == ZoomRotateEditType.Delete) {
				needRemove = true;
			} else if (curEditType == ZoomRotateEditType.Edit) {
				showAlphaSlider = true;
			} else if (curEditType == ZoomRotateEditType.Non) {
			} else {
				startFingerPoint.x = superLocationPoint.x;
				startFingerPoint.y = superLocationPoint.y;
			}
			zoomStartAngleOffset = FTMathUtil.PolarPosition(center,
					superLocationPoint) - zoomFrameAngle;
			// After this reset, touchMoved does nothing until the next touchBegan picks a region.
			curEditType = ZoomRotateEditType.Non;
			startTimes = zoomTimes;
			startCenterPoint.x = center.x;
			startCenterPoint.y = center.y;
			imageViewStartRect.left = elementFrame.left;
			imageViewStartRect.right = elementFrame.right;
			imageViewStartRect.top = elementFrame.top;
			imageViewStartRect.bottom = elementFrame.bottom;
		}
	}

	/**
	 * Applies the region chosen in touchBegan. The finger may leave that region during the drag
	 * without changing the gesture.
	 */
	public void touchMoved(float[] touch) {
		if (!needRemove) {
			PointF superLocationPoint = new PointF(touch[0], touch[1]);
			float[] curLocationPoint = getRotatedPositon(superLocationPoint);
			if (curEditType == ZoomRotateEditType.Move) {
				center.x = superLocationPoint.x - clipStartOffsetX;
				center.y = superLocationPoint.y - clipStartOffsetY;
				// Move keeps the size from the snapshot and only shifts the rect around the new
				// center. No refit is needed.
				float newImageWidth = imageViewStartRect.width();
				float newImageHeight = imageViewStartRect.height();
				elementFrame.left = center.x - newImageWidth / 2;
				elementFrame.right = center.x + newImageWidth / 2;
				elementFrame.top = center.y - newImageHeight / 2;
				elementFrame.bottom = center.y + newImageHeight / 2;
				
				viewFrame.left = elementFrame.left - half_clipInitCornerWidth * 3;
				viewFrame.top = elementFrame.top - half_clipInitCornerWidth * 3;
				viewFrame.right = elementFrame.right + half_clipInitCornerWidth * 3;
				viewFrame.bottom = elementFrame.bottom + half_clipInitCornerWidth * 3;
				
				frameView.resetFrame(viewFrame);
				elementFrame = frameView.getClipBounds();
			} else if (curEditType == ZoomRotateEditType.Rotate) {
				zoomFrameAngle = FTMathUtil.PolarPosition(center,
						superLocationPoint) - zoomStartAngleOffset;
			} else if (curEditType == ZoomRotateEditType.Delete) {
				// Delete only lets the frame view update against the current point. The element is
				// removed in touchEnded.
				frameView.getDeletingZoomRotateEditTypeWithCurPoint(
						curLocationPoint, mOriginX, mOriginY);
			} else if (curEditType == ZoomRotateEditType.Non) {
			} else {
				// Resize gesture: the start and current finger positions are projected onto the
				// frame's rotated axes. The difference along the dragged axis is the change for
				// this step.
				float curOffsetX = 0;
				float curOffsetY = 0;
				float dstart = FTMathUtil.distanceBetweenPoint(startFingerPoint,
						center);
				float angStart = FTMathUtil.PolarPosition(center,
						startFingerPoint);
				float dcur = FTMathUtil.distanceBetweenPoint(superLocationPoint,
						center);
				float angCur = FTMathUtil
						.PolarPosition(center, superLocationPoint);
				float daltStartX = dstart
						* FloatMath.cos(angStart - zoomFrameAngle);
				float daltCurX = dcur
						* FloatMath.cos(angCur - zoomFrameAngle);
				float daltStartY = dstart
						* FloatMath.sin(angStart - zoomFrameAngle);
				float daltCurY = dcur
						* FloatMath.sin(angCur - zoomFrameAngle);
				// Top and left handles take start minus current, so dragging outward, away from
				// center, gives a positive offset on both sides.
				if (curEditType == ZoomRotateEditType.Up
						|| curEditType == ZoomRotateEditType.UpLeft
						|| curEditType == ZoomRotateEditType.UpRight) {
					curOffsetY = daltStartY - daltCurY;
				} else if (curEditType == ZoomRotateEditType.Down
						|| curEditType == ZoomRotateEditType.DownLeft
						|| curEditType == ZoomRotateEditType.DownRight) {
					curOffsetY = daltCurY - daltStartY;
				}
				if (curEditType == ZoomRotateEditType.Left
						|| curEditType == ZoomRotateEditType.UpLeft
						|| curEditType == ZoomRotateEditType.DownLeft) {
					curOffsetX = daltStartX - daltCurX;
				} else if (curEditType == ZoomRotateEditType.Right
						|| curEditType == ZoomRotateEditType.UpRight
						|| curEditType == ZoomRotateEditType.DownRight) {
					curOffsetX = daltCurX - daltStartX;
				}

				// The center stays fixed, so the frame grows on both sides and the width changes
				// by twice the offset. A 100 px element dragged 10 px outward on Right gives 100 +
				// 108 + 20 = 228.
				float cornerDis = half_clipInitCornerWidth * 3;
				float newWidth = (elementFrame.width() + cornerDis * 2)
						+ 2 * curOffsetX;
				float newHeight = (elementFrame.height() + cornerDis * 2)
						+ 2 * curOffsetY;
				if (newWidth < clipInitCornerWidth * 2) {
					newWidth = clipInitCornerWidth * 2;
					float offset = (newWidth - elementFrame.width()) / 2;
				}
				if (newHeight < clipInitCornerWidth * 2) {
					newHeight = clipInitCornerWidth * 2;
					float offset = (newHeight - elementFrame.height()) / 2;
				}
				// The floor is 4 * 36 = 144 px, which leaves the element 36 px after the two 54 px
				// margins.
				newWidth = Math.max(newWidth, clipInitCornerWidth * 4);
				newHeight = Math.max(newHeight, clipInitCornerWidth * 4);
				viewFrame.left = center.x - newWidth / 2;
				viewFrame.top = center.y - newHeight / 2;
				viewFrame.right = center.x + newWidth / 2;
				viewFrame.bottom = center.y + newHeight / 2;
				frameView.resetFrame(viewFrame);
				elementFrame = frameView.getClipBounds();
				// Refits the content after each step so text keeps filling the new rect while the
				// finger moves.
				resizeElement(elementFrame);

				// Moving the start point to the current finger makes each offset a step change.
				// Without it, earlier drag distance would be added again on every move.
				startFingerPoint.x = superLocationPoint.x;
				startFingerPoint.y = superLocationPoint.y;
			}
			// Every touchMoved re-snapshots, so a Move or zoom that follows builds on this step's
			// result.
			startTimes = zoomTimes;
			startCenterPoint.x = center.x;
			startCenterPoint.y = center.y;
			imageViewStartRect.left = elementFrame.left;
			imageViewStartRect.right = elementFrame.right;
			imageViewStartRect.top = elementFrame.top;
			imageViewStartRect.bottom = elementFrame.bottom;
		}
	}

	/**
	 * Clears the frame view and the geometry objects. After this call, any method that uses them
	 * will throw NullPointerException, so it must be the last call on the element.
	 */
	public void releaseObject() {
		frameView.releaseObject();
		frameView = null;
		startFingerPoint = null;
		imageViewStartRect = null;
		startCenterPoint = null;
		viewFrame = null;
		elementFrame = null;
		drawElementFrame = null;
		center = null;
		System.gc();
	}

	/**
	 * Called by onDraw inside the translated and rotated canvas, with the current element rect.
	 */
	public abstract void drawElementInRect(Canvas canvas, RectF elementFrame);

	/**
	 * Called whenever the element rect changes size, from setZoomTimes and from edge and corner
	 * drags, so the content can refit.
	 */
	public abstract void resizeElement(RectF elementFrame);

}
