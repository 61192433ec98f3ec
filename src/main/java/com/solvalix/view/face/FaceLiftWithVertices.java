/*
 * Slims a picture with one octagonal brush. In facelift mode the touch-down point becomes the
 * center of an eight-sided triangle fan, and dragging moves only the fan's center vertex while its
 * texture coordinates stay put, stretching the image around the start point toward the finger.
 * modifyBitmap holds the committed picture and feeds the fan's shader; during a drag
 * drawResultImage repaints resBitmap from modifyBitmap plus the warped fan, and onDraw shows
 * resBitmap. On release resBitmap is copied into modifyBitmap, so the next stroke builds on the
 * last, while zoom mode passes touches to the base view.
 */
package com.solvalix.view.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.solvalix.util.FTMathUtil;
import com.solvalix.view.base.TapDetectingView;

public class FaceLiftWithVertices extends TapDetectingView{

	/**
	 * Eight corners at 45-degree steps; the vertex arrays hold the center plus the corners, 9 x,y
	 * pairs = 18 floats.
	 */
	private final static int circle_points_counts = 8;
	private final static int points_array_length = (circle_points_counts + 1) * 2;
	
	private Paint mPaint = new Paint();
	/**
	 * Corner offsets from the center in bitmap pixels, rebuilt whenever the brush size changes.
	 */
	private float[] mCornerPoints = new float[circle_points_counts * 4];
	private float[] mVerts = new float[points_array_length];
    private float[] mTexs = new float[points_array_length];
    /**
     * Fan order: center 0, corners 1 to 8, then corner 1 again to close the last triangle, 10
     * indices in all.
     */
    private short[] mIndices = new short[circle_points_counts + 2];
    
    private Matrix mMatrix = new Matrix();
    private Matrix mInverse = new Matrix();
    
    private int operationType = state_zoom;        //操作类型
	private final static int state_zoom = 0;       //缩放状态
	private final static int state_facelift = 1;   //瘦脸状态
	
	protected Canvas resCanvas = null;
	protected Bitmap resBitmap = null;
	protected RectF resRectF = null;

	protected Canvas modifyCanvas = null;
	protected Bitmap modifyBitmap = null;
	
	private float[] startPoint = new float[2];
	private float brushSize = 100.0f;
	/**
	 * Farthest the center may move: the distance from the center to the middle of an octagon side,
	 * brushSize * cos(22.5°), about 92.39 for 100, so the moved center stays inside the fan.
	 */
	private float minBrushSize = 100.0f;
	boolean showSizeCircle = false;
	private Paint linePaint = new Paint();
	Path mPath = new Path();
	boolean fingerMoving = false;
	
	public FaceLiftWithVertices(Context context) {
		super(context);
		setFocusable(true);
		
		modifyBitmap = Bitmap.createBitmap(orginPicture.getWidth(),
				orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
		modifyCanvas = new Canvas(modifyBitmap);
		
		resBitmap = Bitmap.createBitmap(orginPicture.getWidth(),
				orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
		resCanvas = new Canvas(resBitmap);
		resRectF = new RectF(0,0,resBitmap.getWidth(),resBitmap.getHeight());
		
		modifyCanvas.drawBitmap(orginPicture, null, resRectF, null);
		resCanvas.drawBitmap(orginPicture, null, resRectF, null);
		
		// The fan samples modifyBitmap through this shader, so it reads the last committed
		// picture.
		Shader s = new BitmapShader(modifyBitmap,Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		mPaint.setShader(s);
		
		double angle = Math.PI / 4;
		for(int i = 0; i < circle_points_counts; i++){
			mCornerPoints[i * 2] = (float)(brushSize * Math.cos(i * angle));
			mCornerPoints[i * 2 + 1] = (float)(brushSize * Math.sin(i * angle));
		}
		
		for(short i = 0; i < circle_points_counts + 1; i++){
			mIndices[i] = i;
		}
		minBrushSize = brushSize * (float)Math.cos(angle / 2);
		mIndices[circle_points_counts + 1] = 1;
		
		mMatrix.setScale(1.f, 1.f);
		mMatrix.invert(mInverse);
	}
	
	private static void setXY(float[] array, int index, float x, float y) {
        array[index * 2 + 0] = x;
        array[index * 2 + 1] = y;
    }

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		drawResultImage();
		invalidate();
	}
	
	public void changeOperationType(int type){
		operationType = type;
	}
	
	public void undoAction(){
		invalidate();
	}
	
	public void setBrushSize(float value){
		brushSize = value;
		// Same corner math as the constructor; the new size reaches the vertices at the next
		// touch-down, when setVertsWithCenterPoint rebuilds them.
		double angle = Math.PI / 4;
		for(int i = 0; i < circle_points_counts; i++){
			mCornerPoints[i * 2] = (float)(brushSize * Math.cos(i * angle));
			mCornerPoints[i * 2 + 1] = (float)(brushSize * Math.sin(i * angle));
		}
		minBrushSize = brushSize * (float)Math.cos(angle / 2);
		invalidate();
	}
	
	public void setShowSizeCircle(boolean show){
		showSizeCircle = show;
		invalidate();
	}

	private void drawResultImage(){
		// Starting from the committed picture on every call keeps moves within one drag from
		// stacking; only the fan is redrawn over it.
		resCanvas.drawBitmap(modifyBitmap, null, resRectF, null);
		resCanvas.save();
		resCanvas.concat(mMatrix);
		resCanvas.drawVertices(Canvas.VertexMode.TRIANGLE_FAN, points_array_length, mVerts, 0,
                mTexs, 0, null, 0, mIndices, 0, circle_points_counts + 2, mPaint);
		resCanvas.restore();
	}
	
	void paintSizeCircle(Canvas canvas){
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0x88000000);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.addCircle(getWidth() / 2f + 1, getHeight() / 2f + 1, brushSize, Path.Direction.CCW);
		canvas.drawPath(mPath, linePaint);
		
		linePaint.setColor(Color.GREEN);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, brushSize, Path.Direction.CCW);
		canvas.drawPath(mPath, linePaint);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// needStartZoom comes from the base view; while it is set, the base class does the
		// drawing.
		if(needStartZoom){
			super.onDraw(canvas);
		}
		else
		{
			if(fingerMoving){
				canvas.drawBitmap(resBitmap, null, getCurrentRect(),null);
			}else{
				canvas.drawBitmap(modifyBitmap, null, getCurrentRect(),null);
			}
			if(showSizeCircle){
				paintSizeCircle(canvas);
			}
		}
	}
	
	private void setVertsWithCenterPoint(float[] pt){
		// mapPoints overwrites pt in place. Vertices and texture coordinates start equal, so the
		// fan shows the image unchanged until the center moves.
		mInverse.mapPoints(pt);
		setXY(mTexs, 0, pt[0], pt[1]);
		setXY(mVerts, 0, pt[0], pt[1]);
		float[] corner = new float[2];
		for(int i = 0; i < circle_points_counts; i++){
			corner[0] = pt[0] + mCornerPoints[i * 2];
			corner[1] = pt[1] + mCornerPoints[i * 2 + 1];
			mInverse.mapPoints(corner);
			setXY(mTexs, i + 1, corner[0], corner[1]);
			setXY(mVerts, i + 1, corner[0], corner[1]);
		}
	}
	
	public void oneFingerTouchBegan(MotionEvent event){
		if(operationType == state_zoom){
			super.oneFingerTouchBegan(event);
		}
		else if(operationType == state_facelift){
			float[] pt = FTMathUtil.coverPointInRectToRect(event.getX(), event.getY(), currentRect,resRectF);
			// startPoint is copied before setVertsWithCenterPoint maps pt in place.
			startPoint[0] = pt[0];
			startPoint[1] = pt[1];
			setVertsWithCenterPoint(pt);
			if(viewDelegate != null){
				viewDelegate.setHasEdited();
			}
			invalidate();
		}
	}
	
	public void oneFingerTouchMove(MotionEvent event){
		if(operationType == state_zoom){
			super.oneFingerTouchMove(event);
		}
		else if(operationType == state_facelift){
			float[] pt = FTMathUtil.coverPointInRectToRect(event.getX(), event.getY(), currentRect,resRectF);
			float dis = FTMathUtil.distanceBetweenPoint(pt, startPoint);
			// With brushSize 100, a finger 200 bitmap pixels from the start is pulled back to
			// about 92.39 pixels along the angle PolarPosition returns.
			if(dis > minBrushSize){
				double ang = FTMathUtil.PolarPosition(startPoint, pt);
				pt[0] = startPoint[0] + minBrushSize * (float)Math.cos(ang);
				pt[1] = startPoint[1] + minBrushSize * (float)Math.sin(ang);
			}
			mInverse.mapPoints(pt);
			// Only vertex 0 moves; its texture coordinate stays at the start point, so image
			// content from there is drawn at the finger.
			setXY(mVerts, 0, pt[0], pt[1]);
			drawResultImage();
			fingerMoving = true;
			invalidate();
			if(viewDelegate != null){
				viewDelegate.setHasEdited();
			}
		}
	}
	
	public void oneFingerTouchEnd(MotionEvent event) {
		if(operationType == state_zoom){
			super.oneFingerTouchEnd(event);
		}
		else if(operationType == state_facelift){
			// Commits the preview; since the shader reads modifyBitmap, later strokes sample this
			// result.
			modifyCanvas.drawBitmap(resBitmap, null, resRectF, null);
			fingerMoving = false;
			invalidate();
		}
	}
	
	public void twoFingerTouchMove(MotionEvent event){
		if(operationType == state_zoom){
			super.twoFingerTouchMove(event);
		}
	}
	
	public void twoFingerTouchEnd(MotionEvent event){
		if(operationType == state_zoom){
			super.twoFingerTouchEnd(event);
		}
	}
	
	public Bitmap saveCurrentImage(){
		return modifyBitmap;
	}
	
	public void reset(){
		// Restores both bitmaps from the original; the fan vertices stay as they are until the
		// next touch-down.
		modifyCanvas.drawBitmap(orginPicture, null, resRectF, null);
		resCanvas.drawBitmap(orginPicture, null, resRectF, null);
		invalidate();
	}
	
	@Override
	public void releaseObjects(){
		// Afterwards every drawing field is null, so the view must not be drawn or touched again.
		super.releaseObjects();
		mPaint = null;
		mCornerPoints = null;
		mVerts = null;
		mTexs = null;
		mIndices = null;
		mMatrix = null;
		mInverse = null;

		if(resBitmap != null && resultPicture != imageDO.getModifyBitmap() && !resBitmap.isRecycled())
			  resBitmap.recycle();
		resBitmap = null;
		System.gc();
		resCanvas = null;
		resRectF = null;
		
		// A modifyBitmap that imageDO.getModifyBitmap() returns is not recycled, leaving it usable
		// for whoever holds it.
		if(modifyBitmap != null && modifyBitmap != imageDO.getModifyBitmap() && !modifyBitmap.isRecycled())
			modifyBitmap.recycle();
		modifyBitmap = null;
		modifyCanvas = null;
		
		startPoint = null;
		linePaint = null;
		mPath = null;
		System.gc();
	}
}
