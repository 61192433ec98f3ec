/*
 * Keeps a regular polygon of handles around a center point that the user drags to move, resize or
 * rotate. The constructor calls the subclass's initData, which sets the vertex count, the angle
 * step and the arrays, then fills them. setVertexOffsetWithRadius turns radius and startAngle into
 * per-vertex offsets, and setCenter adds them to the center to give vertexPoints. touchBegan picks
 * a state, touchMoved applies it, onDraw paints the result and release frees it.
 */
package com.solvalix.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class  ZoomAreaController {	///圆形区域控制类
	
	public float[] centerPoint = new float[2];	///中心点坐标
	float startAngle = 0;	///角向始角
	
	
	
	
	/**
	 * Both arrays hold vertex_count pairs, x at index i<<1 and y at (i<<1)+1.
	 */
	protected int vertex_count;		///多边形顶点数
	protected double angle_cell;		///均分角度
	protected float[] vertexPointsOffset = null;	///顶点相对中心点偏移量坐标
	public float[] vertexPoints = null;				///缩放点坐标集合
	public float currentRadius = 0;
	
	Bitmap zoomBitmap;		///缩放点显示图片， 默认为亮点
	Bitmap moveBitmap;		///移动点（中心点）显示图片，默认为红点
	
	protected Paint mPaint = new Paint();
	
	
	
	public abstract void initData();		///初始数据，子类必须实现，以便计算均分点、均分角度、顶点偏移量（相对中心点坐标）
	
	/**
	 * initData runs first because the calls below write into arrays it must allocate; from this
	 * constructor it runs before the subclass's own field initializers.
	 */
	public ZoomAreaController(float[] center, float radius){
		
		initData();
		centerPoint[0] = center[0];
		centerPoint[1] = center[1];
		setVertexOffsetWithRadius(radius, startAngle);
		mPaint.setStrokeWidth(10);
		mPaint.setColor(Color.YELLOW);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		setCenter(center);
	}
	
	public void setZoomBitmap(Bitmap image){
		zoomBitmap = image;
	}
	
	public void setMoveBitmap(Bitmap image){
		moveBitmap = image;
	}
	
	public void onDraw(Canvas canvas, RectF viewFrame){		///绘图
		mPaint.setColor(Color.YELLOW);
		// Without a bitmap the vertices are 10-pixel round yellow points; with one, the image is
		// centered on each vertex.
		if (zoomBitmap == null) {
			canvas.drawPoints(vertexPoints, mPaint);	///缩放结点
		} else {
			for (int i = 0; i < vertex_count; i++) {
				canvas.drawBitmap(zoomBitmap,
						vertexPoints[i << 1] - zoomBitmap.getWidth() / 2,
						vertexPoints[(i << 1) + 1] - zoomBitmap.getHeight() / 2,
						null);
			}
		}

		if (moveBitmap == null) {
			mPaint.setColor(Color.RED);
			canvas.drawPoint(centerPoint[0], centerPoint[1], mPaint);	///移动点（中心点）
		} else {
			canvas.drawBitmap(moveBitmap, centerPoint[0]
					- moveBitmap.getWidth() / 2, centerPoint[1]
					- moveBitmap.getHeight() / 2, null);
		}
	}
	
	protected void setVertexOffsetWithRadius(float radius, float angle){
		
		for(int i = 0 ; i < vertex_count; i++){
			// Example: 4 vertices, angle_cell pi/2, radius 50, startAngle 0 give offsets near
			// (50,0), (0,50), (-50,0), (0,-50).
			vertexPointsOffset[i << 1] = (float) (radius * Math.cos(startAngle + angle_cell* i));
			vertexPointsOffset[(i << 1) + 1] = (float) (radius * Math.sin(startAngle + angle_cell * i));
		}
		currentRadius = radius;
	}
	
	/**
	 * Only rebuilds vertexPoints from the offsets; centerPoint itself is not updated here.
	 */
	public void setCenter(float[] center){
		for (int i = 0; i < vertex_count; i++) {
			vertexPoints[i << 1] = center[0] + vertexPointsOffset[i << 1];
			vertexPoints[(i << 1) + 1] = center[1]	+ vertexPointsOffset[(i << 1) + 1];
		}
	}

	/**
	 * Hit test against a 60x60 box around every vertex, strict bounds; the first match wins.
	 */
	private boolean touchInZoomPoints(float[] curPoint){
		boolean bflag = true;
		float btnWidth = 30;
		for(int i = 0; i < vertex_count; i++){
			float left = vertexPoints[i << 1] - btnWidth;
			float right = vertexPoints[i << 1] + btnWidth;
			float top = vertexPoints[(i << 1) + 1] - btnWidth;
			float bottom = vertexPoints[(i << 1) + 1] + btnWidth;
			if(left < curPoint[0] && curPoint[0] < right && top < curPoint[1] && curPoint[1] < bottom){
				return bflag;
			}
		}
		bflag = false;
		return bflag;
	}
	
	private float startOffsetX = -9999.9f, startOffsetY = -9999.9f;	///xy轴偏移量
	private float startOffsetAngle = 0;		///角度偏移量
	private float startOffsetRadius = 0;	
	public ZoomAreaControllerState currentControllerState = ZoomAreaControllerState.TOUCH_OUTSIDE;
	/**
	 * A handle hit starts ZOOMING_ROTATING; otherwise the FTMathUtil polygon test, then the
	 * distance check against currentRadius, start MOVING. Stored start offsets let touchMoved
	 * subtract them, so the shape does not jump to the finger.
	 */
	public ZoomAreaControllerState touchBegan(float[] curPoint){
		currentControllerState = ZoomAreaControllerState.TOUCH_OUTSIDE;
		if(touchInZoomPoints(curPoint)){
			currentControllerState = ZoomAreaControllerState.ZOOMING_ROTATING;
			startOffsetAngle = (float) FTMathUtil.PolarPosition(centerPoint, curPoint) - startAngle;
			startOffsetRadius = (float) FTMathUtil.distanceBetweenPoint(curPoint, centerPoint) - currentRadius;
		}else if(FTMathUtil.InsidePolygon(vertexPoints, vertex_count, curPoint)){
			startOffsetX = curPoint[0] - centerPoint[0];
			startOffsetY = curPoint[1] - centerPoint[1];
			currentControllerState = ZoomAreaControllerState.MOVING;
		}else if(FTMathUtil.distanceBetweenPoint(curPoint, centerPoint) < currentRadius){
			startOffsetX = curPoint[0] - centerPoint[0];
			startOffsetY = curPoint[1] - centerPoint[1];
			currentControllerState = ZoomAreaControllerState.MOVING;
		}
		return currentControllerState;
	}
	
	public void touchMoved(float[] curPoint){
		// Example: center 100,100 grabbed at 110,90 stores 10,-10; dragging to 210,190 puts the
		// center at 200,200.
		if(ZoomAreaControllerState.MOVING == currentControllerState){
			centerPoint[0] = curPoint[0] - startOffsetX;
			centerPoint[1] = curPoint[1] - startOffsetY;
			
			setCenter(centerPoint);
		}else if(ZoomAreaControllerState.ZOOMING_ROTATING == currentControllerState){
			startAngle = (float) FTMathUtil.PolarPosition(centerPoint, curPoint) - startOffsetAngle;
			currentRadius = (float) FTMathUtil.distanceBetweenPoint(curPoint, centerPoint) - startOffsetRadius;
			// Offsets must be rebuilt before setCenter, which reads them.
			setVertexOffsetWithRadius(currentRadius, startAngle);
			
			
			setCenter(centerPoint);
		}
	}
	
	/**
	 * Returns TOUCH_OUTSIDE but leaves currentControllerState as it was until the next touchBegan.
	 */
	ZoomAreaControllerState touchEnded(float[] pt){
		
		return ZoomAreaControllerState.TOUCH_OUTSIDE;
	}
	
	public void reset(float r, float[] pt){
		 startAngle = 0.0f;
		 currentRadius = r;
		 centerPoint[0] = pt[0];
		 centerPoint[1] = pt[1];
		 setVertexOffsetWithRadius(currentRadius, startAngle);
		 setCenter(centerPoint);
	}
	
	/**
	 * Afterwards the arrays and paint are null, so no drawing or touch method may be called again.
	 */
	public void release(){
		if (zoomBitmap != null && !zoomBitmap.isRecycled()) {
			zoomBitmap.recycle();
		}
		if (moveBitmap != null && !moveBitmap.isRecycled()){
			moveBitmap.recycle();
		}
		mPaint = null;
		centerPoint = null;
		vertexPointsOffset=null;
		vertexPoints = null;
		System.gc();
	}

}
