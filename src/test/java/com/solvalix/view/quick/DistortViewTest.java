/*
 * Checks that DistortView.reset puts the warp's controller back in the middle. A picture warped
 * after a drag and a reset must match one warped with no drag at all.
 */
package com.solvalix.view.quick;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.raldefen.android.testing.TestPhotos;
import com.solvalix.data.GlobalShareDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DistortViewTest {

	private static DistortView stripedPicture() throws Exception {
		TestPhotos.homeWithPhoto(4, 2);
		Application app = RuntimeEnvironment.getApplication();
		int[] stripes = new int[300 * 300];
		for (int i = 0; i < stripes.length; i++) {
			// Here i % 300 is x, so x / 10 alternates black and white bands 10 pixels wide. A
			// plain picture would look the same wherever it was warped.
			stripes[i] = (i % 300 / 10) % 2 == 0 ? Color.BLACK : Color.WHITE;
		}
		Bitmap picture = Bitmap.createBitmap(stripes, 300, 300, Bitmap.Config.ARGB_8888);
		((GlobalShareDO) app).getImageDO().setModifyBitmap(picture);
		DistortView view = new DistortView(app);
		view.layout(0, 0, 300, 300);
		return view;
	}

	@Test
	public void powerAfterResetWarpsAtTheRecentredController() throws Exception {
		DistortView untouched = stripedPicture();
		untouched.reset();
		untouched.setPower(0.9f);
		// A copy is kept, so the comparison does not depend on whether saveCurrentImage hands back
		// a bitmap the view goes on using.
		Bitmap expected = untouched.saveCurrentImage().copy(Bitmap.Config.ARGB_8888, false);

		DistortView dragged = stripedPicture();
		dragged.changeOperationType(1);
		RectF shown = dragged.getCurrentRect();
		// Drags from the centre of the shown picture 60 pixels to the right.
		dragged.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0));
		dragged.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, shown.centerX() + 60, shown.centerY(), 0));
		dragged.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, shown.centerX() + 60, shown.centerY(), 0));
		dragged.reset();
		dragged.setPower(0.9f);
		assertTrue(expected.sameAs(dragged.saveCurrentImage()));
	}
}
