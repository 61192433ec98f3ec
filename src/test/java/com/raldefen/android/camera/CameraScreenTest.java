/*
 * Drives the camera preview activity through Robolectric's fake camera and surface. openCamera
 * builds the activity and then replays surfaceCreated and surfaceChanged by hand, because the
 * shadow surface does not call them itself. Shots are delivered by calling pictureCallback
 * directly with a generated JPEG. The tests then check the confirm bar, the stored photoData, the
 * preview state and the file written to the EXTRA_OUTPUT target.
 */
package com.raldefen.android.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.common.PubEntranceActivity;
import com.raldefen.android.testing.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

	/**
	 * Every test depends on this order: setup creates the camera, then surfaceCreated attaches the
	 * holder, and surfaceChanged at 960x640 starts the preview.
	 */
	private SHShareCameraPreviewActivity openCamera(Intent intent) {
		SHShareCameraPreviewActivity camera = Robolectric
				.buildActivity(SHShareCameraPreviewActivity.class, intent).setup().get();
		SurfaceView preview = (SurfaceView) camera
				.findViewById(R.id.share_camera_preview_activity_camera_preview);
		SurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
		camera.surfaceCreated(holder);
		camera.surfaceChanged(holder, 0, 960, 640);
		return camera;
	}

	/**
	 * Builds the standard image-capture intent, with EXTRA_OUTPUT set to a file URI that the
	 * activity writes to.
	 */
	private static Intent captureTo(File output) {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(output));
	}

	/**
	 * Runs the whole path: the panel's camera button starts a result request, the request resolves
	 * to this activity, and a 64x48 shot comes back as an upright file that the panel returns.
	 */
	@Test
	public void thePanelsCameraButtonShootsOnTheCameraScreenAndReturnsTheUprightFile()
			throws Exception {
		PubEntranceActivity panel = Robolectric.buildActivity(PubEntranceActivity.class).setup().get();
		TestPhotos.idle(1000);
		((ViewGroup) panel.findViewById(R.id.Button_importFromCamera_Lay)).getChildAt(0).performClick();
		ShadowActivity.IntentForResult toCamera = shadowOf(panel).getNextStartedActivityForResult();
		// The panel must start the camera with request code 9010, because the later receiveResult
		// is matched against that request.
		assertEquals(9010, toCamera.requestCode);
		ResolveInfo handler = panel.getPackageManager().resolveActivity(toCamera.intent, 0);
		assertEquals(SHShareCameraPreviewActivity.class.getName(), handler.activityInfo.name);

		// The intent is copied so that the activity gets its own instance while toCamera.intent
		// stays available for receiveResult.
		SHShareCameraPreviewActivity camera = openCamera(new Intent(toCamera.intent));
		camera.findViewById(R.id.camera_preview_button_shot).performClick();
		assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_preview_confirm_bar).getVisibility());
		camera.pictureCallback.onPictureTaken(TestPhotos.jpeg(64, 48, Color.BLUE), camera.camera);
		camera.findViewById(R.id.camera_preview_button_use).performClick();
		TestPhotos.waitUntilFinishing(camera);

		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		File written = new File(Environment.getExternalStorageDirectory(), "tmp.jpg");
		Bitmap upright = BitmapFactory.decodeFile(written.getPath());
		// The 64x48 source is decoded as 48 wide and 64 tall, so a quarter-turn rotation was
		// applied before writing tmp.jpg.
		assertEquals(48, upright.getWidth());
		assertEquals(64, upright.getHeight());

		// Hands the result back with a null data intent, so the panel has to find the file on its
		// own; it then finishes with that file as the serializable "file" extra.
		shadowOf(panel).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
		assertTrue(panel.isFinishing());
		assertEquals(written, shadowOf(panel).getResultIntent().getSerializableExtra("file"));
	}

	@Test
	public void aShotHeldSidewaysIsWrittenAsTaken() throws Exception {
		File output = new File(Environment.getExternalStorageDirectory(), "sideways.jpg");
		SHShareCameraPreviewActivity camera = openCamera(captureTo(output));
		// An orientation reading of 80 in the third value is fed in before shooting, and the bytes
		// are later expected to come out unchanged.
		camera.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] { 0, 0, 80 }).build());

		byte[] shot = TestPhotos.jpeg(64, 48, Color.RED);
		camera.onKeyDown(KeyEvent.KEYCODE_CAMERA, null);
		camera.pictureCallback.onPictureTaken(shot, camera.camera);
		camera.findViewById(R.id.camera_preview_button_use).performClick();
		TestPhotos.waitUntilFinishing(camera);

		// The written file must equal the shot byte for byte, so no rotation or re-encoding
		// happens in this case.
		assertArrayEquals(shot, Files.readAllBytes(output.toPath()));
	}

	@Test
	public void theCameraKeyKeepsTheShotThatWaitsForConfirmation() {
		SHShareCameraPreviewActivity camera = openCamera(captureTo(new File("unused.jpg")));
		byte[] shot = TestPhotos.jpeg(64, 48, Color.RED);
		camera.findViewById(R.id.camera_preview_button_shot).performClick();
		camera.pictureCallback.onPictureTaken(shot, camera.camera);

		// A camera key press while a shot waits for confirmation must not replace or clear
		// photoData.
		camera.onKeyDown(KeyEvent.KEYCODE_CAMERA, null);
		assertArrayEquals(shot, camera.photoData);
	}

	@Test
	public void aSurfaceMadeAgainAfterLeavingPreviewsTheNewCameraAtASupportedSize() {
		SHShareCameraPreviewActivity camera = openCamera(captureTo(new File("unused.jpg")));
		SurfaceHolder holder = ((ShadowSurfaceView) shadowOf((SurfaceView) camera
				.findViewById(R.id.share_camera_preview_activity_camera_preview))).getFakeSurfaceHolder();
		// Destroys the surface and creates it again to simulate leaving and coming back; the
		// preview must start again at a size from the supported list.
		camera.surfaceDestroyed(holder);
		camera.surfaceCreated(holder);
		camera.surfaceChanged(holder, 0, 960, 640);

		assertTrue(shadowOf(camera.camera).isPreviewing());
		Camera.Parameters used = camera.camera.getParameters();
		assertTrue(used.getSupportedPreviewSizes().contains(used.getPreviewSize()));
	}

	@Test
	public void retakeHidesTheConfirmBarAndDropsTheShot() {
		SHShareCameraPreviewActivity camera = openCamera(captureTo(new File("unused.jpg")));
		camera.findViewById(R.id.camera_preview_button_shot).performClick();
		camera.findViewById(R.id.camera_preview_button_retake).performClick();

		// The confirm bar goes back to INVISIBLE rather than GONE, and photoData is cleared.
		assertEquals(View.INVISIBLE, camera.findViewById(R.id.camera_preview_confirm_bar).getVisibility());
		assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_preview_button_shot).getVisibility());
		assertNull(camera.photoData);
		assertTrue(shadowOf(camera.camera).isPreviewing());

		camera.findViewById(R.id.camera_preview_button_back).performClick();
		assertTrue(camera.isFinishing());
		// The back button finishes the activity without RESULT_OK, so the caller does not treat it
		// as a capture.
		assertFalse(shadowOf(camera).getResultCode() == Activity.RESULT_OK);
	}
}
