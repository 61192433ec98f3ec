/*
 * Checks how TapDetectingView fits a 400x200 working photo into a 200x200 DrawView, drags it with
 * one finger and zooms it with two. The touch helper builds events with several pointers, which
 * the short form of MotionEvent.obtain cannot do.
 */
package com.solvalix.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.raldefen.android.testing.TestPhotos;
import com.solvalix.view.draw.DrawView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TapDetectingViewTest {
	private TapDetectingView view;

	@Before
	public void layOutAViewOfTheWorkingPhoto() throws Exception {
		TestPhotos.homeWithPhoto(400, 200);
		view = new DrawView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 200, 200);
	}

	/**
	 * Each pair of values becomes a pointer, with ids 0, 1 and so on; an odd trailing value is
	 * dropped.
	 */
	private static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void theFirstLayoutFitsThePictureAndOneFingerDragsIt() {
		// Scaled by 0.5, the 400x200 photo fits the width as 200x100, centred between top 50 and
		// bottom 150.
		assertEquals(new RectF(0, 50, 200, 150), view.getCurrentRect());
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 60));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 70, 55));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 70, 55));
		// The net step is (+10, -5), which is the move from (60,60) to (70,55); the first move,
		// away from the down point (50,50), does not shift the picture.
		assertEquals(new RectF(10, 45, 210, 145), view.getCurrentRect());
	}

	@Test
	public void twoFingersZoomAboutTheCentreAndStopTheDragUntilAllAreUp() {
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 100));
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				50, 100, 150, 100));
		assertTrue(view.needStartZoom);
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 100, 200, 100));
		// The fingers start 100 apart, centred on (100,100), and move to 200 apart. Scaling by 2
		// about (100,100) sends x 0 and 200 to -100 and 300, and y 50 and 150 to 0 and 200.
		assertEquals(new RectF(-100, 0, 300, 200), view.getCurrentRect());

		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				0, 100, 200, 100));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 140));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 40, 140));
		// After the second finger lifts, moving the remaining finger is expected to leave the
		// picture where the zoom put it.
		assertEquals(new RectF(-100, 0, 300, 200), view.getCurrentRect());

		// Reset is expected to restore the fitted rect.
		view.reset();
		assertEquals(new RectF(0, 50, 200, 150), view.getCurrentRect());
	}
}
