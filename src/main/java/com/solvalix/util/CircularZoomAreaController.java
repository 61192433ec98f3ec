/*
 * Sets up the inherited zoom-area controller with eight vertices spaced 2π/8 apart, and allocates
 * offset and position arrays of sixteen floats each (x,y per vertex).
 */
package com.solvalix.util;

public class CircularZoomAreaController extends ZoomAreaController {

	public CircularZoomAreaController(float[] centerPoint, float radius) {
		super(centerPoint,radius);
		
	}
	@Override
	public void initData() {
		vertex_count = 8;
		angle_cell = 2*Math.PI/(double)vertex_count;
		
		vertexPointsOffset = new float[vertex_count*2];
		vertexPoints = new float[vertex_count*2];
		
	}
	
}
