/*
 * Lets the user slim parts of a picture by dragging. In facelift mode a one-finger drag is turned,
 * on release, into a series of small mesh warps run on a worker thread, while zoom mode hands
 * touches to the base view. The picture is drawn through a 31 by 31 vertex mesh (mVerts) into
 * resBitmap, which onDraw scales into the current display rect, and a copy of the mesh is pushed
 * onto an undo stack before each stroke. paintState goes from none to moving on touch-down, to
 * lifting on release, and back to none when the worker's handler message arrives; while it is
 * lifting, touches, mode changes and undo are ignored.
 */
package com.solvalix.view.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.solvalix.util.FTColorFXJNI;
import com.solvalix.util.FTMathUtil;
import com.solvalix.view.base.TapDetectingView;
import com.raldefen.android.PSSolvalix.R;

import java.util.Stack;

public class FaceLiftWithThreadView extends TapDetectingView{
	
	/**
	 * Mesh cells per side; there is one more vertex than cells in each direction, so COUNT is 31 *
	 * 31 = 961 vertices and each vertex array holds 1922 floats as x,y pairs.
	 */
	private final static int WIDTH = 30;
	private final static int HEIGHT = 30;
	private final static int COUNT = (WIDTH + 1) * (HEIGHT + 1);
	private float[] mVerts = new float[COUNT * 2];
	/**
	 * Second mesh, filled with the same grid as mVerts at start and overwritten only on undo; both
	 * arrays are handed to the native warp call.
	 */
	private float[] mOrig = new float[COUNT * 2];
	
	private final Matrix mMatrix = new Matrix();
	private final Matrix mInverse = new Matrix();
	private PointF startPoint = new PointF();
	private PointF endPoint = new PointF();
	/**
	 * Point the worker last warped from, carried between steps so each warp runs from the previous
	 * sample to the next.
	 */
	private float[] previousLacation = new float[2];
	
	private int operationType = state_zoom;        //操作类型
	private final static int state_zoom = 0;       //缩放状态
	private final static int state_facelift = 1;   //瘦脸状态
	private static FTColorFXJNI fxJNI = new FTColorFXJNI();

	
	protected Canvas resCanvas = null;
	protected Bitmap resBitmap = null;
	protected RectF resRectF = null;
	
	
	private final static int paintstate_none = 0;
	private final static int paintstate_moving = 1;
	private final static int paintstate_lifting = 2;
	private Paint linePaint = new Paint();
	private int paintState = paintstate_none;
	/**
	 * Brush radius in view pixels; warp() scales it into bitmap pixels.
	 */
	private float brushSize = 50.0f;
	Path mPath = new Path();
	
    private RectF processingRect = new RectF();
    
    /**
     * Undo stack of mesh snapshots, kept to at most six entries.
     */
    private Stack<float[]> optionsList = new Stack<float[]>();
    boolean showSizeCircle = false;
    
	public FaceLiftWithThreadView(Context context) {
		super(context);
		// The result bitmap has the source picture's pixel size, so resRectF is the image
		// coordinate space used by the mesh and by touch mapping.
		resBitmap = Bitmap.createBitmap(orginPicture.getWidth(),
				orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
		resCanvas = new Canvas(resBitmap);
		resRectF = new RectF(0,0,resBitmap.getWidth(),resBitmap.getHeight());
		
		initMarix(resRectF);
	}
	
	/**
	 * 布局回调，计算“处理中”提示框的位置并重绘结果图。
	 */
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		// With left 0, top 0, right 480 and bottom 800, the box spans x 120 to 360 and y 647 to
		// 667: centered horizontally, a sixth of the height above the bottom. The divisions are
		// integer math before being stored as floats.
		processingRect.left = left + (left + right) / 4;
		processingRect.right = processingRect.left + (left + right) / 2;
		processingRect.bottom = bottom - (bottom - top) / 6;
        processingRect.top = processingRect.bottom - 20;
		drawResultImage();
		invalidate();
	}
	
	public void setBrushSize(float value){
		brushSize = value;
		invalidate();
	}
	
	public void setShowSizeCircle(boolean show){
		showSizeCircle = show;
		invalidate();
	}
	
	private void setXY(float[] array, int index, float x, float y){
		array[index * 2 + 0] = x;
		array[index * 2 + 1] = y;
	}
	
	/**
	 * Vertices are laid out row by row, so vertex index = y * 31 + x; for a 600-wide image x steps
	 * by 20. The matrix ends as identity, so mInverse maps points unchanged.
	 */
	private void initMarix(RectF frameRect){
		float w = frameRect.width();
		float h = frameRect.height();
		
		int index = 0;
        for (int y = 0; y <= HEIGHT; y++)
        {
            float fy = frameRect.top + h * y / HEIGHT;
            for (int x = 0; x <= WIDTH; x++)
            {
                float fx = frameRect.left + w * x / WIDTH;
                setXY(mVerts, index, fx, fy);
                setXY(mOrig, index, fx, fy);
                index += 1;
            }
        }
        mMatrix.setTranslate(0f, 0f);
        mMatrix.invert(mInverse);
	}
	
	public void drawResultImage(){
		// Draws the picture deformed by mVerts over whatever resBitmap already holds; the worker
		// calls this after every warp step, so it runs on that thread as well as on the UI thread.
		resCanvas.concat(mMatrix);
		resCanvas.clipRect(resRectF);
		resCanvas.drawBitmapMesh(orginPicture, WIDTH, HEIGHT, mVerts, 0, null, 0, null);
	}
	
	/**
	 * 绘制移动时候的圆形遮罩
	 */
	private void paintMovingCircle(Canvas canvas){
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0x88000000);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		// Each shape is drawn twice: a translucent black copy shifted one pixel as a shadow, then
		// the colored one. Green marks the brush at touch-down.
		mPath.addCircle(startPoint.x + 1, startPoint.y + 1, brushSize, Path.Direction.CCW);
		canvas.drawPath(mPath, linePaint);
		
		linePaint.setColor(Color.GREEN);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.addCircle(startPoint.x, startPoint.y, brushSize, Path.Direction.CCW);
		canvas.drawPath(mPath, linePaint);
		
		linePaint.setColor(0x88000000);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.moveTo(startPoint.x + 1, startPoint.y + 1);
		mPath.lineTo(endPoint.x + 1, endPoint.y + 1);
		canvas.drawPath(mPath, linePaint);
		
		// Yellow line and circle follow the finger, showing the drag direction and where the brush
		// will end.
		linePaint.setColor(Color.YELLOW);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.moveTo(startPoint.x, startPoint.y);
		mPath.lineTo(endPoint.x, endPoint.y);
		canvas.drawPath(mPath, linePaint);
		
		linePaint.setColor(0x88000000);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.addCircle(endPoint.x + 1, endPoint.y + 1, brushSize, Path.Direction.CCW);
		canvas.drawPath(mPath, linePaint);
		
		linePaint.setColor(Color.YELLOW);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.addCircle(endPoint.x, endPoint.y, brushSize, Path.Direction.CCW);
		canvas.drawPath(mPath, linePaint);
	}
	
	void paintLiftingText(Canvas canvas){
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0x88000000);
		// The rounded box is stroked and then filled with the same translucent black; the text
		// baseline sits 5 pixels above its bottom.
		canvas.drawRoundRect(processingRect, 10, 10, linePaint);
		
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setColor(0x88000000);
		canvas.drawRoundRect(processingRect, 10, 10, linePaint);
		
		linePaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setTextSize(14);
		linePaint.setColor(Color.WHITE);
		canvas.drawText(getContext().getString(R.string.processing_no), processingRect.centerX(), processingRect.bottom - 5, linePaint);
	}
	
	void paintSizeCircle(Canvas canvas){
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0x88000000);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		// Preview of the brush radius at the view center, independent of any touch.
		mPath.addCircle(getWidth() / 2f + 1, getHeight() / 2f + 1, brushSize, Path.Direction.CCW);
		canvas.drawPath(mPath, linePaint);
		
		linePaint.setColor(Color.GREEN);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, brushSize, Path.Direction.CCW);
		canvas.drawPath(mPath, linePaint);
	}
	
	/**
	 * resBitmap is scaled into getCurrentRect, the display rect the base view keeps for zoom and
	 * pan; overlays are drawn on top in view coordinates.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(resBitmap, null, getCurrentRect(),null);
		if(paintState == paintstate_moving){
			paintMovingCircle(canvas);
		}
		else if(paintState == paintstate_lifting){
			paintLiftingText(canvas);
		}
		if(showSizeCircle){
			paintSizeCircle(canvas);
		}
	}
	
	public Bitmap saveCurrentImage(){
		// Returns the live result bitmap, which later strokes keep drawing into.
		return resBitmap;
	}

	public void changeOperationType(int type){
		// Refused while the worker runs; a value other than 0 or 1 makes one-finger touches only
		// request a redraw.
		if(paintState != paintstate_lifting){
			operationType = type;
		}
	}
	
	private void warp(float[] prePoint, float[] nextPoint){
		// Converts the brush radius from view to bitmap pixels: brushSize 50 with a
		// 1000-pixel-wide bitmap shown 500 pixels wide gives 100.
		float radiance = brushSize * resRectF.width() / currentRect.width();
		// The native call gets both meshes, the segment's two end points in mesh coordinates, the
		// radius and the vertex count.
		fxJNI.FaceLiftwarp(mOrig, mVerts, prePoint, nextPoint, radiance, COUNT);
	}
	
	public void oneFingerTouchBegan(MotionEvent event){
		if(paintState != paintstate_lifting){
			if(operationType == state_zoom){
				super.oneFingerTouchBegan(event);
			}
			else if(operationType == state_facelift){
				paintState = paintstate_moving;
				startPoint.x = event.getX();
				startPoint.y = event.getY();
				
				// Start and end both take the touch point, so a release without movement is
				// recognised as a tap.
				endPoint.x = event.getX();
				endPoint.y = event.getY();
			}
			invalidate();
		}
	}
	
	public void oneFingerTouchMove(MotionEvent event){
		if(paintState != paintstate_lifting){
			if(operationType == state_zoom){
				super.oneFingerTouchMove(event);
			}
			else if(operationType == state_facelift){
				// Only endPoint follows the finger; no warping happens until release.
				endPoint.x = event.getX();
				endPoint.y = event.getY();
			}
			invalidate();
		}
	}
	
	public void oneFingerTouchEnd(MotionEvent event){
		if(paintState != paintstate_lifting){
			if(operationType == state_zoom){
				super.oneFingerTouchEnd(event);
			}
			else if(operationType == state_facelift){
				// A tap without movement only clears the brush circles. Otherwise input is locked
				// and the mesh is saved before the thread changes it.
				if(endPoint.x != startPoint.x || endPoint.y != startPoint.y){
					paintState = paintstate_lifting;
					
					// The stack keeps its own cloned array, apart from mVerts. When a seventh
					// entry arrives, index 1 is removed, so the bottom snapshot stays and the
					// next-oldest one goes.
					float[] newVerts = mVerts.clone();
					optionsList.push(newVerts);
					if (optionsList.size() > 6)
		                optionsList.removeElementAt(1);
					//开始瘦脸
					DealWithFaceLiftThread dealThread = new DealWithFaceLiftThread();
					dealThread.start();
				} else {
					paintState = paintstate_none;
				}
			}
			invalidate();
		}
	}
	
	public void twoFingerTouchMove(MotionEvent event){
		// Two-finger gestures reach the base view only in zoom mode and not during a stroke.
		if((paintState != paintstate_lifting) && (operationType == state_zoom)){
			super.twoFingerTouchMove(event);
		}
	}
	
	public void twoFingerTouchEnd(MotionEvent event){
		if((paintState != paintstate_lifting) && (operationType == state_zoom)){
			super.twoFingerTouchEnd(event);
		}
	}
	
	public void undoAction(){
		// Like touches, undo waits until the worker has finished the stroke.
		if (paintState != paintstate_lifting && !optionsList.isEmpty())
	    {
	        // The popped array becomes the live mesh and is copied into mOrig so both meshes agree
	        // before the next warp.
	        mVerts = optionsList.pop();
	        System.arraycopy(mVerts, 0, mOrig, 0, mVerts.length);
	        drawResultImage();
	        invalidate();
	    }
	}
	
	/**
	 * Both handlers are created with the view, so their messages run on the looper of the thread
	 * that constructed it, normally the UI thread, where invalidate must be called.
	 */
	private Handler redrawResImageHandler = new Handler() {
		public void handleMessage(Message msg) {

			invalidate();
		}
	};
	
	private Handler dealDownImageHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Ends the stroke by clearing the lifting lock, so touches, mode changes and undo work
			// again.
			paintState = paintstate_none;
			invalidate();
		}
	};
	
	/**
	 * Applies one stroke off the UI thread, reading startPoint, endPoint and currentRect;
	 * paintState stays lifting until it finishes, so the touch handlers leave the two points alone
	 * meanwhile.
	 */
	private class DealWithFaceLiftThread extends Thread{
		@Override
		public void run(){
			// Both points go from view coordinates to bitmap coordinates before the distance and
			// angle are taken.
			float[] startpt = FTMathUtil.coverPointInRectToRect(startPoint.x, startPoint.y, currentRect,resRectF);
			float[] endpt = FTMathUtil.coverPointInRectToRect(endPoint.x, endPoint.y, currentRect,resRectF);
			
			float dis = FTMathUtil.distanceBetweenPoint(startpt, endpt);
			float angle = FTMathUtil.PolarPosition(new PointF(startpt[0], startpt[1]),new PointF(endpt[0], endpt[1]));
			previousLacation[0] = startpt[0];
			previousLacation[1] = startpt[1];
			mInverse.mapPoints(previousLacation);
			float[] pt = new float[2];
			// Walks the drag in 10-pixel steps, warping from the previous sample to the next: a
			// 35-pixel drag warps at 10, 20 and 30, and a drag of 10 or less makes no warp.
			float d = 10.0f;
			try {
				while(d < dis){
					pt[0] = startpt[0] + FloatMath.cos(angle) * d;
					pt[1] = startpt[1] + FloatMath.sin(angle) * d;
					// Each sample is mapped through mInverse into mesh coordinates, as
					// previousLacation was.
					mInverse.mapPoints(pt);
					warp(previousLacation, pt);
					drawResultImage();
					previousLacation[0] = pt[0];
					previousLacation[1] = pt[1];
					d = d + 10.0f;
					Message msg = new Message();
			        // One redraw request per step lets the view show the deformation growing.
			        redrawResImageHandler.sendMessage(msg);
				}
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			// Sent after the loop whether or not the sleep was interrupted, releasing the lifting
			// lock.
			dealDownImageHandler.sendMessage(msg);
		}
	}
	
}
