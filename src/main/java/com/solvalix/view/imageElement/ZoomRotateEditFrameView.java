/*
 * Builds, draws and hit-tests the editing handles for one element frame. It lays out a rectangle
 * inset 54 units inside viewFrame, four corner handles just outside its corners, four mid-edge
 * points each with a rotate handle 36 units further out, and a delete button on the top-left
 * corner box. The hit tests shift the caller's point by an offset and check the regions in a fixed
 * order. A hit enlarges that handle's radius, and clearRadius shrinks every radius back to idle
 * before the next test. resetFrame must be called whenever the frame changes, because every point
 * and box is derived from viewFrame.
 */
package com.solvalix.view.imageElement;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.solvalix.util.FTMathUtil;

public class ZoomRotateEditFrameView {

	/**
	 * This is the side length of the corner and handle hit boxes. Half of it, 18, sets the handle
	 * radii: idle 5 for corner and rotate handles, 6 for middle points and 14 for delete.
	 */
	private static final int clipInitCornerWidth = 36;
	private static final int half_clipInitCornerWidth = clipInitCornerWidth / 2;

	RectF viewFrame = new RectF();

	PointF[] cornerPoint = new PointF[4];
	RectF[] cornerPointBoundsRect = new RectF[4];
	int[] cornerRadius = new int[4];

	PointF[] middlePoint = new PointF[4];
	RectF[] middlePointBoundsRect = new RectF[4];
	int[] middleRadius = new int[4];

	PointF[] rotatePoint = new PointF[4];
	RectF[] rotatePointBoundsRect = new RectF[4];
	int[] rotateRadius = new int[4];

	PointF deletePoint = new PointF();
	RectF deletePointBoundsRect = new RectF();
	int deleteRadius = half_clipInitCornerWidth - 2;

	RectF centerRect = new RectF();

	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Path mPath = new Path();

	public ZoomRotateEditFrameView(RectF frame) {
		viewFrame = frame;
		initCornerPoints();
		clearRadius();
	}

	/**
	 * For example, with viewFrame (0,0,300,200) the corners are (54,54), (246,54), (246,146) and
	 * (54,146). Middle point 0 is (150,54), and rotate point 0 is 36 above it at (150,18). Corner
	 * box 0 is (18,18,54,54), extending up and left from its corner.
	 */
	private void initCornerPoints() {
		float cornerDis = 54;

		cornerPoint[0] = new PointF(viewFrame.left + cornerDis, viewFrame.top
				+ cornerDis);
		cornerPoint[1] = new PointF(viewFrame.right - cornerDis, viewFrame.top
				+ cornerDis);
		cornerPoint[2] = new PointF(viewFrame.right - cornerDis,
				viewFrame.bottom - cornerDis);
		cornerPoint[3] = new PointF(viewFrame.left + cornerDis,
				viewFrame.bottom - cornerDis);
		middlePoint[0] = FTMathUtil.midpointBetweenPoints(cornerPoint[0],
				cornerPoint[1]);
		middlePoint[1] = FTMathUtil.midpointBetweenPoints(cornerPoint[1],
				cornerPoint[2]);
		middlePoint[2] = FTMathUtil.midpointBetweenPoints(cornerPoint[2],
				cornerPoint[3]);
		middlePoint[3] = FTMathUtil.midpointBetweenPoints(cornerPoint[3],
				cornerPoint[0]);
		rotatePoint[0] = new PointF(middlePoint[0].x, middlePoint[0].y
				- clipInitCornerWidth);
		rotatePoint[1] = new PointF(middlePoint[1].x + clipInitCornerWidth,
				middlePoint[1].y);
		rotatePoint[2] = new PointF(middlePoint[2].x, middlePoint[2].y
				+ clipInitCornerWidth);
		rotatePoint[3] = new PointF(middlePoint[3].x - clipInitCornerWidth,
				middlePoint[3].y);

		cornerPointBoundsRect[0] = new RectF(cornerPoint[0].x
				- clipInitCornerWidth, cornerPoint[0].y - clipInitCornerWidth,
				cornerPoint[0].x, cornerPoint[0].y);
		cornerPointBoundsRect[1] = new RectF(cornerPoint[1].x, cornerPoint[1].y
				- clipInitCornerWidth, cornerPoint[1].x + clipInitCornerWidth,
				cornerPoint[1].y);
		cornerPointBoundsRect[2] = new RectF(cornerPoint[2].x, cornerPoint[2].y,
				cornerPoint[2].x + clipInitCornerWidth, cornerPoint[2].y
						+ clipInitCornerWidth);
		cornerPointBoundsRect[3] = new RectF(cornerPoint[3].x
				- clipInitCornerWidth, cornerPoint[3].y, cornerPoint[3].x,
				cornerPoint[3].y + clipInitCornerWidth);
		// The middle and rotate boxes are 36-unit squares centred on their points. A rotate point
		// sits 36 from its middle point, so the two boxes touch but do not overlap.
		for (int i = 0; i < 4; i++) {
			middlePointBoundsRect[i] = new RectF(middlePoint[i].x
					- half_clipInitCornerWidth, middlePoint[i].y
					- half_clipInitCornerWidth, middlePoint[i].x
					+ half_clipInitCornerWidth, middlePoint[i].y
					+ half_clipInitCornerWidth);
			rotatePointBoundsRect[i] = new RectF(rotatePoint[i].x
					- half_clipInitCornerWidth, rotatePoint[i].y
					- half_clipInitCornerWidth, rotatePoint[i].x
					+ half_clipInitCornerWidth, rotatePoint[i].y
					+ half_clipInitCornerWidth);

		}
		centerRect = new RectF(viewFrame.left + cornerDis, viewFrame.top
				+ cornerDis, viewFrame.right - cornerDis, viewFrame.bottom
				- cornerDis);

		// The delete button is centred in corner box 0, at (36,36) in the example above. Its hit
		// box is the same RectF object as that corner box, so the top-left corner has no resize
		// hit test of its own.
		deletePoint = new PointF(cornerPointBoundsRect[0].left
				+ half_clipInitCornerWidth, cornerPointBoundsRect[0].top
				+ half_clipInitCornerWidth);
		deletePointBoundsRect = cornerPointBoundsRect[0];
	}

	/**
	 * This gives the idle radii. The enlarged radii are 17 for a corner, 16 for a middle or rotate
	 * handle, and 20 for delete.
	 */
	private void clearRadius() {
		for (int i = 0; i < 4; i++) {
			cornerRadius[i] = half_clipInitCornerWidth / 3 - 1;
			middleRadius[i] = half_clipInitCornerWidth / 3;
			rotateRadius[i] = half_clipInitCornerWidth / 3 - 1;
		}
		deleteRadius = half_clipInitCornerWidth - 4;
	}

	/**
	 * Two strokes are drawn, a translucent white one offset by (-0.5,+0.5) and a translucent black
	 * one offset by (+0.5,-0.5), so the line shows on both light and dark pixels.
	 */
	private void drawBlackWhiteLine(PointF startPoint, PointF endPoint,
			Canvas canvas) {
		mPath.reset();
		mPaint.setColor(0xAAFFFFFF);
		mPaint.setStyle(Paint.Style.STROKE);
		mPath.moveTo(startPoint.x - 0.5f, startPoint.y + 0.5f);
		mPath.lineTo(endPoint.x - 0.5f, endPoint.y + 0.5f);
		canvas.drawPath(mPath, mPaint);
		mPaint.setColor(0xAA000000);
		mPath.reset();
		mPath.moveTo(startPoint.x + 0.5f, startPoint.y - 0.5f);
		mPath.lineTo(endPoint.x + 0.5f, endPoint.y - 0.5f);
		canvas.drawPath(mPath, mPaint);
	}

	public void onDraw(Canvas canvas) {

		drawBlackWhiteLine(cornerPoint[0], cornerPoint[1], canvas);
		drawBlackWhiteLine(cornerPoint[1], cornerPoint[2], canvas);
		drawBlackWhiteLine(cornerPoint[2], cornerPoint[3], canvas);
		drawBlackWhiteLine(cornerPoint[3], cornerPoint[0], canvas);

		for (int i = 0; i < 4; i++) {
			drawBlackWhiteLine(middlePoint[i], rotatePoint[i], canvas);

			// This is the centre of corner box i. The short diagonal line joins the corner to the
			// handle drawn there.
			PointF p = new PointF(cornerPointBoundsRect[i].left
					+ cornerPointBoundsRect[i].width() / 2.0f,
					cornerPointBoundsRect[i].top
							+ cornerPointBoundsRect[i].height() / 2.0f);
			drawBlackWhiteLine(cornerPoint[i], p, canvas);

		}
		// Each handle is a white disc two units wider than the coloured disc on top of it, which
		// leaves a white ring: blue for corners and green for rotate handles.
		mPaint.setStyle(Paint.Style.FILL);

		for (int i = 0; i < 4; i++) {
			mPaint.setColor(0xFFFFFFFF);
			mPath.reset();
			mPath.addCircle(cornerPointBoundsRect[i].left
					+ cornerPointBoundsRect[i].width() / 2.0f,
					cornerPointBoundsRect[i].top
					+ cornerPointBoundsRect[i].height() / 2.0f,
					cornerRadius[i] + 2, Path.Direction.CCW);
			canvas.drawPath(mPath, mPaint);

			mPaint.setColor(0x880000FF);
			mPath.reset();
			mPath.addCircle(cornerPointBoundsRect[i].left
					+ cornerPointBoundsRect[i].width() / 2.0f,
					cornerPointBoundsRect[i].top
							+ cornerPointBoundsRect[i].height() / 2.0f,
					cornerRadius[i], Path.Direction.CCW);
			canvas.drawPath(mPath, mPaint);

			mPaint.setColor(0xFFFFFFFF);
			mPath.reset();
			mPath.addCircle(rotatePoint[i].x, rotatePoint[i].y,
					rotateRadius[i] + 2, Path.Direction.CCW);
			canvas.drawPath(mPath, mPaint);

			mPaint.setColor(0x8800FF00);
			mPath.reset();
			mPath.addCircle(rotatePoint[i].x, rotatePoint[i].y, rotateRadius[i],
					Path.Direction.CCW);
			canvas.drawPath(mPath, mPaint);
		}

		// The delete button is drawn after corner 0's handle, on the same centre, so it covers
		// that handle.
		mPaint.setColor(0xAAFFFFFF);
		mPath.reset();
		mPath.addCircle(deletePoint.x, deletePoint.y, deleteRadius + 2, Path.Direction.CCW);
		canvas.drawPath(mPath, mPaint);

		mPaint.setColor(0x88FF0000);
		mPath.reset();
		mPath.addCircle(deletePoint.x, deletePoint.y, deleteRadius, Path.Direction.CCW);
		canvas.drawPath(mPath, mPaint);
		mPaint.setColor(0x88FFFFFF);
		// Stroke width 2 stays set on the shared paint, so outlines in later onDraw calls also use
		// width 2.
		mPaint.setStrokeWidth(2.0f);
		mPaint.setStyle(Paint.Style.STROKE);
		mPath.reset();
		mPath.moveTo(deletePoint.x - 6, deletePoint.y - 6);
		mPath.lineTo(deletePoint.x + 6, deletePoint.y + 6);
		mPath.moveTo(deletePoint.x + 6, deletePoint.y - 6);
		mPath.lineTo(deletePoint.x - 6, deletePoint.y + 6);
		canvas.drawPath(mPath, mPaint);
	}

	public void touchEnd() {
		clearRadius();
	}

	/**
	 * Only the delete box is tested here. Like the full test, this subtracts the offsets from
	 * myPoint in place, which changes the caller's array.
	 */
	public ZoomRotateEditType getDeletingZoomRotateEditTypeWithCurPoint(
			float[] myPoint, float offsetx, float offsety) {
		clearRadius();
		myPoint[0] -= offsetx;
		myPoint[1] -= offsety;

		ZoomRotateEditType type;

		if (deletePointBoundsRect.contains(myPoint[0], myPoint[1])) {
			deleteRadius = half_clipInitCornerWidth + 2;
			type = ZoomRotateEditType.Delete;
		} else {
			type = ZoomRotateEditType.Non;
		}
		return type;

	}

	/**
	 * Checks run in priority order, so any point inside the inset rectangle is Move. The inner
	 * half of each middle box therefore reports Move. Corner boxes 1 to 3 resize. A hit on a
	 * middle box only enlarges its radius and reports Non. Any rotate box reports Rotate, and the
	 * top-left box reports Delete.
	 */
	public ZoomRotateEditType getZoomRotateEditTypeWithCurPoint(
			float[] myPoint, float offsetx, float offsety) {
		clearRadius();

		myPoint[0] -= offsetx;
		myPoint[1] -= offsety;

		ZoomRotateEditType type;

		if (centerRect.contains(myPoint[0], myPoint[1])) {
			type = ZoomRotateEditType.Move;
		} else if (cornerPointBoundsRect[1].contains(myPoint[0], myPoint[1])) {
			cornerRadius[1] = half_clipInitCornerWidth - 1;
			type = ZoomRotateEditType.UpRight;
		} else if (cornerPointBoundsRect[2].contains(myPoint[0], myPoint[1])) {
			cornerRadius[2] = half_clipInitCornerWidth - 1;
			type = ZoomRotateEditType.DownRight;
		} else if (cornerPointBoundsRect[3].contains(myPoint[0], myPoint[1])) {
			cornerRadius[3] = half_clipInitCornerWidth - 1;
			type = ZoomRotateEditType.DownLeft;
		} else if (middlePointBoundsRect[0].contains(myPoint[0], myPoint[1])) {
			middleRadius[0] = half_clipInitCornerWidth - 2;
			type = ZoomRotateEditType.Non;
		} else if (middlePointBoundsRect[1].contains(myPoint[0], myPoint[1])) {
			middleRadius[1] = half_clipInitCornerWidth - 2;
			type = ZoomRotateEditType.Non;
		} else if (middlePointBoundsRect[2].contains(myPoint[0], myPoint[1])) {
			middleRadius[2] = half_clipInitCornerWidth - 2;
			type = ZoomRotateEditType.Non;
		} else if (middlePointBoundsRect[3].contains(myPoint[0], myPoint[1])) {
			middleRadius[3] = half_clipInitCornerWidth - 2;
			type = ZoomRotateEditType.Non;
		} else if (rotatePointBoundsRect[0].contains(myPoint[0], myPoint[1])) {
			rotateRadius[0] = half_clipInitCornerWidth - 2;
			type = ZoomRotateEditType.Rotate;
		} else if (rotatePointBoundsRect[1].contains(myPoint[0], myPoint[1])) {
			rotateRadius[1] = half_clipInitCornerWidth - 2;
			type = ZoomRotateEditType.Rotate;
		} else if (rotatePointBoundsRect[2].contains(myPoint[0], myPoint[1])) {
			rotateRadius[2] = half_clipInitCornerWidth - 2;
			type = ZoomRotateEditType.Rotate;
		} else if (rotatePointBoundsRect[3].contains(myPoint[0], myPoint[1])) {
			rotateRadius[3] = half_clipInitCornerWidth - 2;
			type = ZoomRotateEditType.Rotate;
		} else if (deletePointBoundsRect.contains(myPoint[0], myPoint[1])) {
			deleteRadius = half_clipInitCornerWidth + 2;
			type = ZoomRotateEditType.Delete;
		} else {
			type = ZoomRotateEditType.Non;
		}
		return type;

	}

	/**
	 * Only geometry is rebuilt here, so radii enlarged by the last hit test stay until touchEnd or
	 * the next test.
	 */
	public void resetFrame(RectF newFrame) {
		viewFrame = newFrame;
		initCornerPoints();
	}

	/**
	 * Returns a new rectangle with the inset corners, the same bounds as centerRect.
	 */
	public RectF getClipBounds() {
		return new RectF(cornerPoint[0].x, cornerPoint[0].y, cornerPoint[1].x,
				cornerPoint[3].y);
	}

	public void releaseObject() {
		viewFrame = null;

		cornerPoint = null;
		cornerPointBoundsRect = null;
		cornerRadius = null;

		middlePoint = null;
		middlePointBoundsRect = null;
		middleRadius = null;

		rotatePoint = null;
		rotatePointBoundsRect = null;
		rotateRadius = null;

		deletePoint = null;
		deletePointBoundsRect = null;
		centerRect = null;

		mPaint = null;
		mPath = null;
		System.gc();
	}

}
