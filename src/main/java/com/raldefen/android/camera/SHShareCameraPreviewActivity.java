/*
 * Runs a full-screen landscape camera screen with a preview surface, a shot button and, after a
 * shot, a confirm bar holding retake and use buttons. The SurfaceHolder callbacks own the camera:
 * surfaceCreated opens it, surfaceChanged sets the sizes and starts the preview once, and
 * surfaceDestroyed stops and releases it. A shot stores the JPEG bytes in photoData and swaps the
 * shot button for the confirm bar. Use starts a PictureTask with this activity, and retake drops
 * the bytes and restarts the preview. The orientation sensor, listened to only while resumed,
 * picks the icon set and the orientation recorded with each shot.
 */
package com.raldefen.android.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvalix.util.DisplaySupport;
import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.common.EventLogger;

import java.util.List;

public class SHShareCameraPreviewActivity extends Activity implements SensorEventListener, SurfaceHolder.Callback {

	/**
	 * Null when opening failed or no surface exists; every use in this class checks for null
	 * first.
	 */
	Camera camera = null;
	LinearLayout confirmBar = null;
	private SurfaceView previewView;
	private SurfaceHolder surfaceHolder;
	/**
	 * True once surfaceChanged has configured and started the preview, so later size changes do
	 * not reconfigure a running camera.
	 */
	private boolean previewStarted = false;
	private SensorManager sensorManager = null;
	private Sensor orientationSensor = null;

	ImageButton shotButton;
	ImageButton backButton; 
	/**
	 * 0 when the device roll is within 45 degrees and 1 otherwise, as set by onSensorChanged;
	 * shotOrientation copies it at each shot.
	 */
	int orientation = 0;
	int shotOrientation = 0;
	
	private int screenWidth = 0;
	private int screenHeight = 0;

	private View.OnClickListener shotClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(camera != null) {
				// takePicture returns before the picture callback runs, so the orientation copied
				// next is the one at the moment of the press.
				camera.takePicture(null, null, pictureCallback);
				shotOrientation = orientation;
			}
		}
	};
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	private ImageButton retakeButton = null;	
	private View.OnClickListener retakeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			confirmBar.setVisibility(View.INVISIBLE);
			shotButton.setVisibility(View.VISIBLE);
			photoData = null;

			previewStarted = false;

			if (camera != null) {
				// The platform stops the preview after takePicture, so the live image returns only
				// after startPreview.
				camera.startPreview();
			}
			

		}
	};

	private ImageButton useButton = null;	
	private View.OnClickListener useClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {		
			processPicture();
		}
	};

	  byte [] photoData = null;
	    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

	                public void onPictureTaken(byte [] data, Camera camera) {
	                    // Hiding the shot button also stops the camera key from shooting until
	                    // retake shows the button again.
	                    shotButton.setVisibility(View.INVISIBLE);
	                    confirmBar.setVisibility(View.VISIBLE);
	                    
	                	photoData= data;

	                }
	  };

	  ProgressDialog progressDialog = null;

	// Hands the taken picture over to a separate task.
	private void processPicture() {
		new PictureTask(this).start();
	}
	
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.sh_share_camera_preview_activity);		

	    DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);		
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;

		int width = DisplaySupport.dipToPx(this, 480);
		// Centers a 480 dp wide area; for example, a 1280 px wide screen with 720 px for that
		// width gives a margin of (1280 - 720) / 2 = 280.
		int margin = (this.screenWidth - width) / 2;
		// Button
		shotButton = (ImageButton) this
				.findViewById(R.id.camera_preview_button_shot);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// The shot button sits 10 px inside the right edge of that centered area, centered
		// vertically.
		params.setMargins(0, 0, 10 + margin, 0);
		shotButton.setLayoutParams(params);
		shotButton.setMaxHeight(34);
		shotButton.setMaxWidth(74);
		shotButton.setOnClickListener(shotClickListener);
		shotButton.setBackgroundColor(Color.TRANSPARENT);
		shotButton.setImageResource(R.drawable.sh_cam_shot);


		
		// Button
		backButton = (ImageButton) this
				.findViewById(R.id.camera_preview_button_back);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// The back button sits 10 px inside the top-left corner of the same area.
		params2.setMargins(10 + margin, 10, 0, 0);
		backButton.setLayoutParams(params2);
		backButton.setMaxHeight(33);
		backButton.setMaxWidth(33);
		backButton.setOnClickListener(backClickListener);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		backButton.setImageResource(R.drawable.sh_cam_back);

		
		previewView = (SurfaceView)findViewById(R.id.share_camera_preview_activity_camera_preview);
        surfaceHolder = previewView.getHolder();
        surfaceHolder.addCallback(this);
        // Push buffers is the surface type that camera previews need on older platform releases.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        
        confirmBar = (LinearLayout) findViewById(R.id.camera_preview_confirm_bar);
        confirmBar.setVisibility(View.INVISIBLE);
        
        retakeButton = (ImageButton) findViewById(R.id.camera_preview_button_retake);
        retakeButton.setOnClickListener(retakeClickListener);
        retakeButton.setImageResource(R.drawable.sh_cam_retake);
        retakeButton.setBackgroundColor(Color.TRANSPARENT);
        retakeButton.setMaxHeight(33);
        retakeButton.setMaxWidth(33);
    
        
        useButton = (ImageButton) findViewById(R.id.camera_preview_button_use);
        useButton.setOnClickListener(useClickListener);
        useButton.setBackgroundColor(Color.TRANSPARENT);
        useButton.setImageResource(R.drawable.sh_cam_use);
        useButton.setMaxHeight(33);
        useButton.setMaxWidth(33);

        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION reports azimuth, pitch and roll in degrees in values[0], values[1] and
        // values[2].
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

	}

	  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
			  finish();
	            
	      } else if(keyCode == KeyEvent.KEYCODE_CAMERA) {
	    	  // Like the shot button, the key shoots only while no shot waits for confirmation.
	    	  if(this.camera != null && shotButton.getVisibility() == View.VISIBLE) {
	    		  camera.takePicture(null, null, pictureCallback);
	    		  shotOrientation = orientation;
	    	  }
	      }
		
		// The key is reported as unhandled, so default handling still runs after these actions.
		return false;
	}
	
	
	protected void onPause() {
		super.onPause();

		// Sensor events stop while the screen is paused, and onResume registers the listener
		// again.
		sensorManager.unregisterListener(this);	
	}
	
	
	protected void onResume() {
		super.onResume();
		
		sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
		
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	
	private long lastSensorTime = 0;
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION
				&& event.values.length >= 3) {

			long nowTime = System.currentTimeMillis();

			// Orientation and icons change at most once every 700 ms; events in between are
			// ignored.
			if (nowTime - lastSensorTime > 700) {
				lastSensorTime = nowTime;

				float roll = event.values[2];

				// For example, roll 30 gives orientation 0 and the _90 icons, and roll -60 gives
				// orientation 1 and the plain icons.
				if(Math.abs(roll) <= 45.0) {
					orientation = 0;
					backButton.setImageResource(R.drawable.sh_cam_back_90);
					shotButton.setImageResource(R.drawable.sh_cam_shot_90);
					retakeButton.setImageResource(R.drawable.sh_cam_retake_90);
					useButton.setImageResource(R.drawable.sh_cam_use_90);
				} else {
					orientation = 1;
					backButton.setImageResource(R.drawable.sh_cam_back);
					shotButton.setImageResource(R.drawable.sh_cam_shot);
					retakeButton.setImageResource(R.drawable.sh_cam_retake);
					useButton.setImageResource(R.drawable.sh_cam_use);
				}
			}
		}

	}
	
	@Override
	public void onStart() {
		super.onStart();
		EventLogger.logEvent("fac_SHShareCamera", "SHShareCameraPreviewActivity");	
	}


	@Override
	protected void onStop() {
		super.onStop();
		// データの初期化
		photoData = null;
		
	}
	  
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (!previewStarted && camera != null) {
            Camera.Parameters cParameters = camera.getParameters();
            // UIに合わせてプレビューのサイズ調整。

            int w = DisplaySupport.dipToPx(this, 480);
            // w and h are a 480 by 320 dp area in pixels; the same values center the surface
            // below.
            int h = DisplaySupport.dipToPx(this, 320);

            // A size the camera doesn't support would make setParameters fail; its default stays.
            if (cParameters.getSupportedPreviewSizes().contains(camera.new Size(w, h))) {
                cParameters.setPreviewSize(w, h);
            }
            
            // 写真撮影のサイズ調整
            List<Camera.Size> sizeList = cParameters.getSupportedPictureSizes();
            Camera.Size optimalSize = null;
            
            // サポートしているサイズのうち、長辺1024以下で一番大きいのを選ぶ。
            int max = 0;
            // For example, from 2048x1536, 1024x768 and 640x480 the long edges are 2048, 1024 and
            // 640, so 1024x768 is chosen.
            for (int i = 0; i < sizeList.size(); i++) {
                Camera.Size size = sizeList.get(i);
                int longEdge = Math.max(size.width, size.height);
                if(longEdge > max && longEdge <= 1024) {
                	optimalSize = size;
                	max = longEdge;
                }
            }
            
            
            // If every supported size is longer than 1024, nothing is chosen and the camera keeps
            // its default picture size.
            if(optimalSize != null) {
              cParameters.setPictureSize(optimalSize.width,optimalSize.height);
            }  
                
            
            // Set the camera parameters
            cParameters.setPictureFormat(PixelFormat.JPEG);
            camera.setParameters(cParameters);
            
            // プレビューの位置変更
            RelativeLayout.LayoutParams params_l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		// With a 1280x720 screen and a 720x480 preview, the margins are 280 left and right and
    		// 120 top and bottom.
    		int margins_l = (this.screenWidth - w) / 2;
    		int margins_t = (this.screenHeight - h) / 2;
    		params_l.setMargins(margins_l, margins_t, margins_l, margins_t);
    		
    		previewView.setLayoutParams(params_l);
    		
            // Start the preview
            camera.startPreview();
            previewStarted = true;
        }
	}

	public void surfaceCreated(SurfaceHolder surfaceholder) {

		try {
			// Any failure while opening or attaching the surface is caught: an opened camera is
			// released, the field is left null and the message is shown.
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceholder);
		} catch (Throwable t) {
			if (camera != null) camera.release();
			camera = null;
			Toast.makeText(this, t.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		if (camera != null) {
			// Releasing here lets other apps open the camera while this screen has no surface.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// The next surface gets a newly opened camera, which is configured and previewed anew.
		previewStarted = false;
		
	}

}
