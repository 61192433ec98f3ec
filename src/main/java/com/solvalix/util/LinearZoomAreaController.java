/*
 * Zoom-area controller with two vertices on opposite sides of the center, drawn as two parallel
 * guide lines clipped to the given bounds. The constructor sets startAngle to π/2 and places the
 * vertex offsets at the given radius. onDraw clips, draws the black lines through vertexPoints,
 * then draws the vertices in yellow and the center in red. getCurrentLine returns the single line
 * through the center at the same angle.
 */
package com.solvalix.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

public class LinearZoomAreaController extends ZoomAreaController{

	/**
	 * Holds two lines as x1,y1,x2,y2 each. drawLinears writes indices 0 to 7, so the constructor's
	 * vertex_count*4 sizing needs vertex_count to be 2 when it runs.
	 */
	private float[]  linePoints = null;
	private float M_PI_2 =(float)(Math.PI*0.5);
	public LinearZoomAreaController(float[] centerPoint, float radius) {
		super(centerPoint, radius);
		linePoints = new float[vertex_count*4];
		startAngle = M_PI_2;
		setVertexOffsetWithRadius(radius, startAngle);
	}

	@Override
	public void initData() {
		// Two vertices give angle_cell = π, so they sit opposite each other around the center, and
		// each array holds 4 floats.
		vertex_count =2;
		angle_cell = 2*Math.PI/(double)vertex_count;
		
		vertexPointsOffset = new float[vertex_count*2];
		vertexPoints = new float[vertex_count*2];
		
		
	}
	@Override
	protected void setVertexOffsetWithRadius(float radius,float angle){
		for (int i = 0; i < vertex_count; i++) {
			// An extra π/2 is added to startAngle, which makes the offsets perpendicular to the
			// line direction. With startAngle π/2 and radius r, vertex 0 is at angle π with offset
			// (-r, 0), and vertex 1 is at 2π with offset (r, 0).
			vertexPointsOffset[(i<<1)] = (float) (radius * Math.cos(M_PI_2 + startAngle+ angle_cell *i));
			vertexPointsOffset[(i<<1) + 1] = (float) (radius * Math.sin(M_PI_2 + startAngle+ angle_cell *i));
		}
		this.currentRadius = radius;
	}
	
	/**
	 * Returns x1,y1,x2,y2 for the line through the center at startAngle. At 0 it is horizontal
	 * across bounds, at π/2 it is vertical, and otherwise it is extended left and right from the
	 * center along the angle. Float.compare needs an exact match, so any other angle, even a very
	 * close one, takes the general branch.
	 */
	public float[] getCurrentLine(RectF bounds){
		float[] line = new float[4];
	
		if (Float.compare(startAngle,0.0f) == 0) 
		{
			line[0] = bounds.left;
			line[1] = centerPoint[1];
			line[2] = bounds.right;
			line[3] = centerPoint[1];
			
		} 
		else if (Float.compare(startAngle, M_PI_2) == 0) 
		{
			line[0] = centerPoint[0];
			line[1] = bounds.top;
			line[2] = centerPoint[0];
			line[3] = bounds.bottom;
						
		} 
		else 
		{	
			// Adds currentRadius to the horizontal gap, then divides by cos(startAngle+π) to turn
			// it into a length along the line. Example: startAngle π/4, center x 100, bounds.left
			// 0, radius 10 gives disXLeft 110 and cos(5π/4) ≈ -0.707, so disLeft ≈ -155.6 and
			// line[0] = 100 - (-0.707)(-155.6) ≈ -10.
			float disXLeft =currentRadius+ Math.abs(centerPoint[0] - bounds.left);			
			float disLeft = disXLeft/(float)Math.cos(startAngle+Math.PI);	
			line[0] = centerPoint[0] - (float)Math.cos(startAngle+Math.PI)*disLeft;
			line[1] = centerPoint[1]- (float)Math.sin(startAngle+Math.PI)*disLeft;
			
			float disXRight = currentRadius+Math.abs(bounds.right - centerPoint[0]);		
			float disRight = disXRight / (float)Math.cos(startAngle);
			line[2] = centerPoint[0] +(float)Math.cos(startAngle)*disRight;
			line[3] = centerPoint[1]+(float)Math.sin(startAngle)*disRight;
		}
		return line;
	}
	
	/**
	 * Builds the two lines through vertexPoints into linePoints, using the same three cases as
	 * getCurrentLine but without the radius margin, then draws them in black with stroke width 2.
	 * It reads vertexPoints[0..3], so both vertices need positions before drawing.
	 */
	private void drawLinears(Canvas canvas,RectF bounds)
	{	
		
		if (Float.compare(startAngle,0) == 0) 
		{
			linePoints[0] = bounds.left;
			linePoints[1] = vertexPoints[1];
			linePoints[2] = bounds.right;
			linePoints[3] = vertexPoints[1];
			
			linePoints[4] = bounds.left;
			linePoints[5] = vertexPoints[3];
			linePoints[6] = bounds.right;
			linePoints[7] = vertexPoints[3];
		} 
		else if (Float.compare(startAngle , M_PI_2) == 0) 
		{
			linePoints[0] = vertexPoints[0];
			linePoints[1] = bounds.top;
			linePoints[2] = vertexPoints[0];
			linePoints[3] = bounds.bottom;
			
			linePoints[4] = vertexPoints[2];
			linePoints[5] = bounds.top;
			linePoints[6] = vertexPoints[2];
			linePoints[7] = bounds.bottom;
					
		} 
		else 
		{
			float disXLeft = Math.abs(vertexPoints[0] - bounds.left);			
			float disLeft = disXLeft/(float)Math.cos(startAngle+Math.PI);	
			linePoints[0] = vertexPoints[0] - (float)Math.cos(startAngle+Math.PI)*disLeft;
			linePoints[1] = vertexPoints[1]- (float)Math.sin(startAngle+Math.PI)*disLeft;
			
			float disXRight = Math.abs(bounds.right - vertexPoints[0]);		
			float disRight = disXRight / (float)Math.cos(startAngle);
			linePoints[2] = vertexPoints[0] +(float)Math.cos(startAngle)*disRight;
			linePoints[3] = vertexPoints[1]+(float)Math.sin(startAngle)*disRight;
			
			disXLeft = vertexPoints[2] - bounds.left;			
			disLeft = disXLeft/(float)Math.cos(startAngle+Math.PI);	
			linePoints[4] = vertexPoints[2] - (float)Math.cos(startAngle+Math.PI)*disLeft;
			linePoints[5] = vertexPoints[3]- (float)Math.sin(startAngle+Math.PI)*disLeft;
			
			disXRight = Math.abs(bounds.right - vertexPoints[2]);		
			disRight = disXRight / (float)Math.cos(startAngle);
			linePoints[6] = vertexPoints[2] +(float)Math.cos(startAngle)*disRight;
			linePoints[7] = vertexPoints[3]+(float)Math.sin(startAngle)*disRight;
		}
		
		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(2.0f);
		canvas.drawLine(linePoints[0], linePoints[1], linePoints[2], linePoints[3], mPaint);
		canvas.drawLine(linePoints[4], linePoints[5], linePoints[6], linePoints[7], mPaint);
						
	}
	
	@Override
	public void onDraw(Canvas canvas, RectF bounds) {
		// The clip is applied before drawing and is not restored here, so it stays on the canvas
		// unless the caller saves and restores.
		canvas.clipRect(bounds);
		drawLinears(canvas,bounds);
		
		
		mPaint.setColor(Color.YELLOW);
		mPaint.setStrokeWidth(10);
		canvas.drawPoints(vertexPoints, mPaint);
		
		// The stroke width of 10 set for the vertices still applies, so the center point is drawn
		// at the same size.
		mPaint.setColor(Color.RED);
		canvas.drawPoint(centerPoint[0], centerPoint[1], mPaint);
		
	}
}
