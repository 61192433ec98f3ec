/*
 * Warps the picture with an 11×11 mesh of points pushed out around a movable circular brush and
 * shows the result, rendered into resBitmap, in the current rect. mOrig keeps the unwarped points
 * and mVerts the warped ones. Each warp rebuilds mVerts from mOrig, so successive warps replace
 * rather than stack. In distort mode, touches are converted into resBitmap coordinates and fed to
 * a CircularZoomAreaController, whose centre and radius become the warp centre and mBrushSize. In
 * zoom mode, and for touches outside the controller, the base class handles the gesture.
 */
package com.solvalix.view.quick;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.solvalix.util.CircularZoomAreaController;
import com.solvalix.util.FTMathUtil;
import com.solvalix.util.ZoomAreaControllerState;
import com.solvalix.view.base.TapDetectingView;
import com.raldefen.android.PSSolvalix.R;

public class DistortView extends TapDetectingView {
	private static final int WIDTH = 10;
	private static final int HEIGHT = 10;
	/**
	 * Vertex count of a 10×10 cell grid: 11 × 11 = 121 points, stored as 242 floats in x,y pairs.
	 */
	private static final int COUNT = (WIDTH + 1) * (HEIGHT + 1);

	/**
	 * Mode codes for changeOperationType: zoom hides the controller overlay and passes touches to
	 * the base, distort shows it and warps.
	 */
	private static final int state_zoom = 0; // 拉伸
	private static final int state_distort = state_zoom + 1; // 扭曲

	private int operationType = state_zoom;

	private final Matrix mMatrix = new Matrix();
	private final Matrix mInverse = new Matrix();
	
	private final float[] mVerts = new float[COUNT * 2];
	private final float[] mOrig = new float[COUNT * 2];

	/**
	 * Sentinel for "no warp yet"; setPower recomputes only when both last coordinates are
	 * non-negative, so this negative value makes it skip.
	 */
	private static final float NO_WARP_X = -9999;
	private static final float NO_WARP_Y = -9999;
	private float mLastWarpX = NO_WARP_X;
	private float mLastWarpY = NO_WARP_Y;

	protected Canvas resCanvas = null; // 处理后的图片之画布，用以显示和保存
	protected Bitmap resBitmap = null; // 处理后的图片
	protected RectF resRectF = null; // resBitmap显示区域
	private float mPower = 0.7f;
	private float mBrushSize = 100;

	/**
	 * Vertex i sits at slots 2i and 2i+1; for example, index 3 writes slots 6 and 7.
	 */
	private static void setXY(float[] array, int index, float x, float y) {
		array[index * 2 + 0] = x;
		array[index * 2 + 1] = y;
	}

	// 点控制辅助
	CircularZoomAreaController zoomController = null;
	private boolean hideZoomController = false;

	public void setHideZoomController(boolean hideZoomController) {
		this.hideZoomController = hideZoomController;
	}

	public DistortView(Context context) {
		super(context);

		// 初始化resBitmap相关
		resBitmap = Bitmap.createBitmap(orginPicture.getWidth(),
				orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
		// resBitmap matches the picture's pixel size and resRectF covers all of it, so mesh
		// coordinates equal picture pixel coordinates.
		resCanvas = new Canvas(resBitmap);
		resRectF = new RectF(0, 0, resBitmap.getWidth(), resBitmap.getHeight());
		resCanvas.drawBitmap(orginPicture, null, resRectF, null);

		// initMarix leaves mMatrix as identity, so every mInverse.mapPoints call in this class
		// returns the point unchanged.
		initMarix(resRectF);

		// The controller starts at the picture centre with the default radius of 100.
		if (zoomController == null) {
			zoomController = new CircularZoomAreaController(new float[] {
					resRectF.centerX(), resRectF.centerY() }, mBrushSize);
			zoomController.setMoveBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.fac_handle_move));
			zoomController.setZoomBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.fac_handle_zoom));
		}

		// Applies an initial warp at the centre with the default power, so the first frame already
		// shows the effect; the test passes because the last warp still holds the sentinel.
		float[] mapPts = new float[] { resRectF.centerX(), resRectF.centerY() };
		mInverse.mapPoints(mapPts);
		if (mLastWarpX != mapPts[0] || mLastWarpY != mapPts[1]) {
			mLastWarpX = mapPts[0];
			mLastWarpY = mapPts[1];
			warp(mapPts[0], mapPts[1], mPower);
			drawResultImage();
		}
	}

	/**
	 * Fills rows from top to bottom and columns from left to right; for a 200-pixel width the x
	 * positions are left+0, 20, …, 200. Both arrays get identical points.
	 */
	private void initMarix(RectF rectF) {
		float w = rectF.width(), h = rectF.height();
		// construct our mesh
		int index = 0;
		for (int y = 0; y <= HEIGHT; y++) {
			float fy = rectF.top + h * y / HEIGHT;
			for (int x = 0; x <= WIDTH; x++) {
				float fx = rectF.left + w * x / WIDTH;
				setXY(mVerts, index, fx, fy);
				setXY(mOrig, index, fx, fy);
				index += 1;
			}
		}
		mMatrix.setTranslate(0, 0);
		mMatrix.invert(mInverse);
	}

	/**
	 * Redraws the current mesh onto resBitmap without the controller overlay and returns that same
	 * bitmap object.
	 */
	public Bitmap saveCurrentImage() {
		// 将最终结果画至resBitmap
		resCanvas.drawBitmapMesh(orginPicture, WIDTH, HEIGHT, mVerts, 0, null,
				0, null);

		return resBitmap;
	}

	/**
	 * Values other than the two mode codes keep the previous overlay visibility but still redraw.
	 */
	public void changeOperationType(int op) {
		this.operationType = op;
		if (operationType == state_zoom) {
			this.setHideZoomController(true);
		} else if (operationType == state_distort) {
			this.setHideZoomController(false);
		}
		// 将最终结果画至resBitmap
		drawResultImage();
		invalidate();
	}

	/**
	 * Re-warps at the last centre with the new strength; the view is invalidated even when no warp
	 * has happened yet.
	 */
	public void setPower(float power) {
		mPower = power;
		if (mLastWarpX >= 0 && mLastWarpY >= 0) {
			warp(mLastWarpX, mLastWarpY, mPower);
			drawResultImage();
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(resBitmap, null, this.getCurrentRect(), null);
	}

	/**
	 * Points farther than mBrushSize from the centre snap back to their original place. Closer
	 * points move away from the centre along their line to it by pull = (1 − d/r)·d·power. With r
	 * 100, d 50 and power 0.7, pull is 0.5·50·0.7 = 17.5 pixels. Pull is zero both at the centre
	 * and at the rim, so the bulge joins the untouched area smoothly.
	 */
	private void warp(float cx, float cy, float power) {
		float[] src = mOrig;
		float[] dst = mVerts;
		for (int i = 0; i < COUNT * 2; i += 2) {
			float x = src[i + 0];
			float y = src[i + 1];
			float dx = cx - x;
			float dy = cy - y;
			float dd = dx * dx + dy * dy;
			float d = FloatMath.sqrt(dd);
			if (d > mBrushSize) {
				dst[i + 0] = x;
				dst[i + 1] = y;
			} else {
				float pull = 1 - d / mBrushSize;
				
				pull *= d * power;
				// Handled on its own because the direction uses division by d.
				if (d == 0) {
					dst[i + 0] = cx;
					dst[i + 1] = cy;
				} else {
					dst[i + 0] = x - (dx * pull / d);
					dst[i + 1] = y - (dy * pull / d);
				}
			}
		}
	}

	/**
	 * The controller overlay is drawn into resBitmap itself, so it stays part of that bitmap until
	 * the next redraw.
	 */
	@SuppressLint("WrongCall")
	private void drawResultImage() {
		resCanvas.setDrawFilter(this.flagsDrawFilter);
		resCanvas.drawBitmapMesh(orginPicture, WIDTH, HEIGHT, mVerts, 0, null,
				0, null);
		if (!hideZoomController) {
			if (zoomController != null) {
				zoomController.onDraw(resCanvas, resRectF);
			}
		}
	}

	public void oneFingerTouchBegan(MotionEvent event) {
		if (operationType == state_zoom) {
			super.oneFingerTouchBegan(event);
		} else if (operationType == state_distort) {
			float[] pt = { event.getX(), event.getY() };
			// The touch is converted using currentRect and resRectF before it goes to the
			// controller, whose centre lives in resBitmap coordinates.
			pt = FTMathUtil.coverPointInRectToRect(pt[0], pt[1], currentRect,
					resRectF);
			ZoomAreaControllerState zoomState = zoomController
					.touchBegan(pt);
			// A touch outside the controller falls through to the base gesture, so the view can
			// still be panned in distort mode.
			if (zoomState == ZoomAreaControllerState.TOUCH_OUTSIDE) {
				super.oneFingerTouchBegan(event);
			} else if (zoomState == ZoomAreaControllerState.MOVING) {
				// 进行操作
				pt[0] = zoomController.centerPoint[0];
				pt[1] = zoomController.centerPoint[1];
				mInverse.mapPoints(pt);
				if (mLastWarpX != pt[0] || mLastWarpY != pt[1]) {
					mLastWarpX = pt[0];
					mLastWarpY = pt[1];
					warp(mLastWarpX, mLastWarpY, mPower);
					drawResultImage();
				}
			}
			invalidate();
		}

	}

	public void oneFingerTouchMove(MotionEvent event) {
		if (operationType == state_zoom) {
			super.oneFingerTouchMove(event);
		} else if (operationType == state_distort) {
			float[] pt = { event.getX(), event.getY() };
			pt = FTMathUtil.coverPointInRectToRect(pt[0], pt[1], currentRect,
					resRectF);

			// Uses the state decided at touch start instead of asking the controller again.
			ZoomAreaControllerState zoomState = zoomController.currentControllerState;
			if (zoomState == ZoomAreaControllerState.TOUCH_OUTSIDE) {
				super.oneFingerTouchMove(event);
			} else if (zoomState == ZoomAreaControllerState.MOVING) {
				// 进行操作
				zoomController.touchMoved(pt);
				pt[0] = zoomController.centerPoint[0];
				pt[1] = zoomController.centerPoint[1];
				mInverse.mapPoints(pt);
				if (mLastWarpX != pt[0] || mLastWarpY != pt[1]) {
					mLastWarpX = pt[0];
					mLastWarpY = pt[1];
					warp(mLastWarpX, mLastWarpY, mPower);
					drawResultImage();
				}
			} else if (zoomState == ZoomAreaControllerState.ZOOMING_ROTATING) {
				zoomController.touchMoved(pt);
				pt[0] = zoomController.centerPoint[0];
				pt[1] = zoomController.centerPoint[1];
				mInverse.mapPoints(pt);
				if (mLastWarpX != pt[0] || mLastWarpY != pt[1]
						|| mBrushSize != zoomController.currentRadius) {
					mBrushSize = zoomController.currentRadius;
					mLastWarpX = pt[0];
					mLastWarpY = pt[1];
					warp(mLastWarpX, mLastWarpY, mPower);
					drawResultImage();
				}
			}
			invalidate();
		}
	}

	/**
	 * Nothing to finish in distort mode, because each move has already applied and drawn its warp.
	 */
	public void oneFingerTouchEnd(MotionEvent event) {
		if (operationType == state_zoom) {
			super.oneFingerTouchEnd(event);
		} else if (operationType == state_distort) {
		}
	}

	public void twoFingerTouchMove(MotionEvent event) {
		super.twoFingerTouchMove(event);
		invalidate();
	}

	public void twoFingerTouchEnd(MotionEvent event) {
		super.twoFingerTouchEnd(event);
		invalidate();
	}

	/**
	 * Puts the radius, power and controller centre back to their defaults, then warps again so the
	 * view matches the recentred controller.
	 */
	public void reset() {
		super.reset();
		mBrushSize = 100;
		zoomController.reset(mBrushSize, new float[] { resRectF.centerX(),
				resRectF.centerY() });
		mPower = 0.7f;
		
		float[] mapPts = new float[] { zoomController.centerPoint[0],
				zoomController.centerPoint[1] };
		mInverse.mapPoints(mapPts);
		// Remembered, so a later setPower warps at the recentred controller.
		mLastWarpX = mapPts[0];
		mLastWarpY = mapPts[1];
		warp(mLastWarpX, mLastWarpY, mPower);
		drawResultImage();

		invalidate();
	}

	public void releaseObjects() {
		super.releaseObjects();
		resCanvas = null;
		// Skipped when resBitmap is the image model's modify bitmap, which is still referenced
		// there.
		if (resBitmap != null && resBitmap != imageDO.getModifyBitmap()
				&& !resBitmap.isRecycled())
			resBitmap.recycle();
		resBitmap = null;
		resRectF = null;

		if (zoomController != null) {
			zoomController.release();
		}
		zoomController = null;

		System.gc();
	}
}
