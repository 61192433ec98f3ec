/*
 * Checks what RotateView saves for a 4x2 blue picture whose only red pixel is (0,0).
 */
package com.solvalix.view.quick;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.raldefen.android.testing.TestPhotos;
import com.solvalix.data.GlobalShareDO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RotateViewTest {
	private RotateView view;

	@Before
	public void showAPictureWithARedTopLeftCorner() throws Exception {
		TestPhotos.homeWithPhoto(4, 2);
		Application app = RuntimeEnvironment.getApplication();
		Bitmap picture = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		picture.setPixel(0, 0, Color.RED);
		((GlobalShareDO) app).getImageDO().setModifyBitmap(picture);
		view = new RotateView(app);
		view.layout(0, 0, 200, 200);
	}

	@Test
	public void aQuarterTurnSavesThePictureTurnedWhole() {
		view.rotateRight();
		Bitmap saved = view.saveCurrentImage();
		assertEquals(2, saved.getWidth());
		assertEquals(4, saved.getHeight());
		// A clockwise quarter turn sends (x,y) of a 4x2 picture to (1 - y, x), so red moves from
		// (0,0) to (1,0).
		assertEquals(Color.RED, saved.getPixel(1, 0));
	}

	@Test
	public void aFlipAfterResetDoesNotBringBackTheResetMirror() {
		view.leftRight();
		view.reset();
		view.upsideDown();
		// Only the vertical flip should apply, which moves red to (0,1); had the mirror survived
		// the reset, red would be at (3,1).
		assertEquals(Color.RED, view.saveCurrentImage().getPixel(0, 1));
	}
}
