/*
 * Checks three things on a ZoomRotateEditStringView: its hit test after a rotation, a corner drag
 * that goes past the opposite corner, and how several lines of text are fitted into its frame.
 */
package com.solvalix.view.imageElement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomRotateEditViewTest {

	@Test
	public void aRotatedElementIsPickedWhereItIsDrawn() {
		ZoomRotateEditStringView element = new ZoomRotateEditStringView("A", new RectF(0, 0, 200, 40), 0, 0);
		element.zoomFrameAngle = (float) (Math.PI / 2);
		// Turned a quarter about its centre (100,20), the 200x40 frame spans x 80 to 120 and y -80
		// to 120. That area holds (100,100) but not (180,20).
		assertTrue(element.isSelected(new float[] { 100, 100 }));
		assertFalse(element.isSelected(new float[] { 180, 20 }));
	}

	@Test
	public void aCornerDraggedInAsFarAsItGoesLeavesTheElementSomeSize() {
		ZoomRotateEditStringView element = new ZoomRotateEditStringView("A", new RectF(0, 0, 200, 40), 0, 0);
		// The drag starts just outside the bottom-right corner (200,40) and ends far beyond the
		// top-left one.
		element.touchBegan(new float[] { 210, 50 });
		element.touchMoved(new float[] { -500, -500 });
		assertTrue(element.elementFrame.width() > 0 && element.elementFrame.height() > 0);
	}

	@Test
	public void textOfSeveralLinesIsSizedToStayInsideItsFrame() {
		ZoomRotateEditStringView element = new ZoomRotateEditStringView("", new RectF(0, 0, 200, 100), 0, 0);
		element.setStringElement("One\nTwo\nThree");
		Bitmap drawn = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		element.drawElementInRect(new Canvas(drawn), element.elementFrame);

		int inkInside = 0;
		for (int y = 0; y < drawn.getHeight(); y++) {
			for (int x = 0; x < drawn.getWidth(); x++) {
				if (Color.alpha(drawn.getPixel(x, y)) != 0) {
					assertTrue("ink at " + x + "," + y, y <= element.elementFrame.bottom);
					inkInside++;
				}
			}
		}
		// Stops the test from passing on a drawing with no ink: at least one pixel must have been
		// drawn.
		assertTrue(inkInside > 0);
	}
}
