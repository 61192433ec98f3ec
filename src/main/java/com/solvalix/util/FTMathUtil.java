/*
 * Static 2D geometry helpers that work on Android PointF/RectF values and on float arrays holding
 * x at index 0 and y at index 1. PolarPosition yields angles in radians; the degree converters and
 * getRotatedPoint build on it, and distances use FloatMath.sqrt. InsidePolygon tests whether a
 * point is inside a polygon by counting ray crossings, in one overload for PointF arrays and one
 * for flat coordinate arrays.
 */
package com.solvalix.util;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;

public class FTMathUtil {

	/**
	 * Takes the point's offset from inRect's top-left corner, scales it by the width and height
	 * ratios, then shifts it to toRect's top-left. Example: (30,20) in (10,10,110,60) mapped to
	 * (0,0,200,100) gives (40,20). A zero-width or zero-height inRect gives infinite or NaN
	 * coordinates, because float division does not throw.
	 */
	public static float[]  coverPointInRectToRect(float x,float y,RectF inRect,RectF toRect)
    {
		float[] pt = new float[2];
        // make the point relative to inRect, scale it and place it into toRect
        float newx = x -inRect.left;
        float zoomx = (toRect.width())/inRect.width();
        newx *= zoomx;
        newx += toRect.left;
        pt[0] = newx;
        
        float newy =  y - inRect.top;
        float zoomy = (toRect.height())/inRect.height();
        newy *= zoomy;
        newy += toRect.top;
        pt[1] = newy;
        return pt;
    }
	
	public static PointF midpointBetweenPoints(PointF p1,PointF p2){
		float x = (p1.x +p2.x)/2.0f;
		float y = (p1.y+p2.y)/2.0f;
		
		return (new PointF(x,y));
	}
	
	
	/**
	 * Returns the angle of cur around cen in radians. When the x values are equal it returns ±π/2
	 * directly. Otherwise atan of the slope gives a value in (-π/2, π/2), and π is added whenever
	 * cur.x < cen.x, whatever the y values are, so results lie between about -π/2 and 3π/2.
	 * Example: cen (0,0), cur (-1,-1) gives atan(1) = π/4, plus π = 5π/4. Equal points return
	 * -π/2.
	 */
	public static float PolarPosition(PointF cen, PointF cur){
		float angle = 0;
		if (cen.x == cur.x) {
			if (cen.y < cur.y) {
				angle = (float) (0.5 * Math.PI);
			} else {
				angle = (float) (-0.5 * Math.PI);
			}
		} else {
			float k = (cur.y - cen.y) / (cur.x - cen.x);
			angle = (float) Math.atan(k);
			if (cur.y > cen.y) {
				if (cur.x < cen.x) {
					angle += (float) Math.PI;
				}
			} else {
				if (cur.x < cen.x) {
					angle += (float) Math.PI;
				}

			}
		}
		return angle;
    }
	
	/**
	 * Same computation on {x,y} arrays.
	 */
	public static float PolarPosition(float[] cen, float[] cur){
		float angle = 0;
		if (cen[0] == cur[0]) {
			if (cen[1] < cur[1]) {
				angle = (float) (0.5 * Math.PI);
			} else {
				angle = (float) (-0.5 * Math.PI);
			}
		} else {
			float k = (cur[1] - cen[1]) / (cur[0] - cen[0]);
			angle = (float) Math.atan(k);
			if (cur[1] > cen[1]) {
				if (cur[0] < cen[0]) {
					angle += (float) Math.PI;
				}
			} else {
				if (cur[0] < cen[0]) {
					angle += (float) Math.PI;
				}

			}
		}
		return angle;
    }
	
	/**
	 * Converts PolarPosition to degrees, so the range is about -90 to 270.
	 */
	public static float PolarPositionAngle(PointF cen, PointF cur){
		float angle = PolarPosition(cen,cur)/(float)Math.PI*180.0f;
		return angle;
    }
	
	public static float PolarToAngle(float polorAngle){
		float angle = polorAngle/(float)Math.PI*180.0f;
		return angle;
    }
	
	public static float distanceBetweenPoint(PointF a, PointF b){
		return FloatMath.sqrt((a.x -b.x)*(a.x -b.x) +(a.y-b.y)*(a.y-b.y));
    }
	
	public static float distanceBetweenPoint(float[] a, float[] b){
		return FloatMath.sqrt((a[0] -b[0])*(a[0] -b[0]) +(a[1]-b[1])*(a[1]-b[1]));
    }
	
	/**
	 * Even-odd ray test. It walks each edge from the previous vertex to polygon[i % N], closing
	 * back to vertex 0 when i = N, and counts the edges crossed by a ray from p toward +x; an odd
	 * count means inside. Only the first N entries are read, and N must be at least 1. Horizontal
	 * edges are skipped, and the half-open y test (> min, <= max) stops a vertex shared by two
	 * edges from being counted twice.
	 */
	public static boolean InsidePolygon(PointF []polygon,int N,PointF p){
		int counter = 0;
		int i;
		double xinters;
		PointF p1,p2;

		p1 = polygon[0];
		for (i = 1; i <= N; i++) {
			p2 = polygon[i % N];
			if (p.y > Math.min(p1.y, p2.y) && p.y <= Math.max(p1.y, p2.y)) {
				if (p.x <= Math.max(p1.x, p2.x)) {
					if (p1.y != p2.y) {
						xinters = (p.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x;
						if (p1.x == p2.x || p.x <= xinters)
							counter++;
					}
				}
			}
			p1 = p2;
		}

		if (counter % 2 == 0)
			return false;
		else
			return true;
	}
	
	/**
	 * Same test on a flat array of N x,y pairs; vertex i sits at indices 2i and 2i+1.
	 */
	public static boolean InsidePolygon(float []polygon,int N,float[] p){
		int counter = 0;
		int i;
		double xinters;
		float []p1  = new float[2];
		float[] p2 = new float[2];
		
		p1[0] = polygon[0];
		p1[1] = polygon[1];
		for (i = 1; i <= N; i++) {
			// i % N*2 parses as (i % N)*2, which is the x index of vertex i mod N.
			p2[0] = polygon[i % N*2];
			p2[1] = polygon[i % N*2 + 1];
			
			if (p[1] > Math.min(p1[1], p2[1]) && p[1] <= Math.max(p1[1], p2[1]))
			{
				if (p[0] <= Math.max(p1[0], p2[0]))
				{
					if (p1[1] != p2[1])
					{
						xinters = (p[1] - p1[1]) * (p2[0] - p1[0]) / (p2[1] - p1[1]) + p1[0];
						if (p1[0] == p2[0] || p[0] <= xinters)
							counter++;
					}
				}
			}
			p1[0] = p2[0];
            p1[1] = p2[1];
		}

		if (counter % 2 == 0)
			return false;
		else
			return true;
	}

	/**
	 * Keeps the distance from the center and adds sweepAngle radians to the polar angle. Example:
	 * center (0,0), point (1,0) and sweep π/2 give about (0,1).
	 */
	public static PointF getRotatedPoint(PointF centerPoint ,PointF currentPoint,float sweepAngle){
		float cur_angle = PolarPosition(centerPoint,currentPoint);
		float dl = distanceBetweenPoint(centerPoint,currentPoint);
		
		float newPointx = centerPoint.x + FloatMath.cos((cur_angle+sweepAngle))*dl;
		float newPointy = centerPoint.y + FloatMath.sin((cur_angle+sweepAngle))*dl;
		return (new PointF(newPointx,newPointy));
		
	}
}
