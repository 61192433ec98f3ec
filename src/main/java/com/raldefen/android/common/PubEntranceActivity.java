/*
 * Shows a panel that slides down from the top of the screen and offers two ways to import a
 * picture, the photo album or the camera, then hands the chosen picture back to the caller.
 * onCreate inflates the panel into the root layout and starts the show slide. The close button,
 * the back key and the two buttons all share the animating flag, which is set whenever a slide
 * starts and cleared in onAnimationEnd. The activity finishes when the hide slide ends, or when
 * onActivityResult gets a usable picture. In that case it returns the launching intent with a
 * "file" or "PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY" extra added.
 */
package com.raldefen.android.common;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.solvalix.view.custom.ImagesTextButton;
import com.raldefen.android.PSSolvalix.R;
import com.solvalix.photoshake.activity.importer.SysPhotoFolderActivity;

import java.io.File;
import java.util.ArrayList;

public class PubEntranceActivity extends Activity implements View.OnClickListener, View.OnTouchListener, Animation.AnimationListener
{
	private RelativeLayout rootLayout = null;
	private RelativeLayout dialogLayout = null;
	private TranslateAnimation hideAnimation = null;
	private TranslateAnimation showAnimation = null;
	private ImageButton closeButton = null;
	private ImagesTextButton albumButton = null;
	private ImagesTextButton cameraButton = null;
	/**
	 * The back key and onClick check this flag before starting a slide, so they do nothing until
	 * onAnimationEnd clears it.
	 */
	private boolean animating = false; //if or not in moving

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.pub_entrance);

		//prepare root layout
		rootLayout = (RelativeLayout)this.findViewById(R.id.pubEntraceRootLayout);

		//prepare animation
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
		// Moves the panel by minus one parent height on Y, from its place to fully above the top
		// edge, over 500 ms; the end of this slide is what finishes the activity.
		hideAnimation.setDuration(500);
		hideAnimation.setRepeatCount(0);
		hideAnimation.setAnimationListener(this);

		// Runs the reverse path, from one parent height above back into place, in 300 ms.
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		showAnimation.setAnimationListener(this);
		showAnimation.setDuration(300);
		showAnimation.setRepeatCount(0);

		//prepare the main view
		LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and added with params pinning it to the root's top, so it rests
		// on the same edge it slides from.
		dialogLayout = (RelativeLayout)inflater.inflate(R.layout.import_dialog, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rootLayout.addView(dialogLayout, params);
		//start animation
		dialogLayout.startAnimation(showAnimation);
		// Set right after the show slide starts, so back and clicks are ignored until it ends.
		animating = true;

		//close button
		closeButton = new ImageButton(this);
		closeButton.setImageResource(R.drawable.ma_drjm_qx_btn);  
		// The close button works through onTouch, which handles press, drag-out and release
		// itself; it is never given a click listener.
		closeButton.setOnTouchListener(this);
		closeButton.setBackgroundColor(Color.TRANSPARENT);

		RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tmpParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		closeButton.setLayoutParams(tmpParams);
		//add to relative layout
		RelativeLayout l = (RelativeLayout)this.findViewById(R.id.importDialogLowLayout);
		// importDialogLowLayout lives in the inflated panel, which is already attached to the
		// root, so the activity's findViewById can reach it.
		l.addView(closeButton);

		//init buttons
		albumButton = new ImagesTextButton(this);
		albumButton.setCoverText(getResources().getString(R.string._album));
		albumButton.setTextPosition(4);
		albumButton.setFrontImage(getResources().getDrawable(R.drawable.pub_album));
		this.styleButton(albumButton);

		//init buttons
		cameraButton = new ImagesTextButton(this);
		cameraButton.setCoverText(getResources().getString(R.string._camera));
		cameraButton.setTextPosition(4);
		cameraButton.setFrontImage(getResources().getDrawable(R.drawable.pub_cam));
		this.styleButton(cameraButton);

		//add to layout
		final RelativeLayout album_lay = (RelativeLayout)this.findViewById(R.id.Button_importFromSysAlbum_Lay);
		album_lay.addView(albumButton);

		final RelativeLayout camera_lay = (RelativeLayout)this.findViewById(R.id.Button_importFromCamera_Lay);
		camera_lay.addView(cameraButton);
	}

    /**
     * Returns true for every key, so no key reaches the default handling. When idle, back starts
     * the hide slide and the activity closes later in onAnimationEnd; during a slide, back is
     * swallowed with no effect.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg)
    {
		if (!animating)
	    {
	    	switch (keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
			    {
			    	dialogLayout.startAnimation(hideAnimation);
			    	animating = true;
				    return true;
			    }
			}    	
		}
	    return true;	
    }

	/**
	 * Gives the close button pressed feedback: down tints it, and a move keeps the tint only while
	 * SHInterfaceUtility.isPointInView finds the finger inside the button. An up inside starts the
	 * hide slide. Returning false lets the button's own handling continue. This path does not
	 * check animating.
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
		if (v == closeButton)
		{
			int eventAction = event.getAction(); 
			float x = event.getX();  
			float y = event.getY();  
			
			if(eventAction == MotionEvent.ACTION_DOWN)
			{
				closeButton.setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);  					
			}
			else if (eventAction == MotionEvent.ACTION_UP)
			{
				if(SHInterfaceUtility.isPointInView(x, y, v))
				{
					dialogLayout.startAnimation(hideAnimation);	
					animating = true;
				}
            }
			else if (eventAction == MotionEvent.ACTION_MOVE)
			{
		    	if(SHInterfaceUtility.isPointInView(x, y, v))
			    {
			    	closeButton.setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);  					
			    }
			    else
				{
			    	closeButton.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);  					
				}
			}
		}
		return false;
	}

	public void onAnimationStart(Animation animat)
	{
	}

	public void onAnimationRepeat(Animation animat)
	{
	}

	/**
	 * Both slides report here. Only the hide slide finishes the activity, and either way the flag
	 * is cleared so the panel takes input again.
	 */
	public void onAnimationEnd(Animation animat)
	{
		if(animat == hideAnimation)
		{
			this.finish();
		}

		animating = false;
	}
	
	/**
	 * Does nothing during a slide. For the album button, the launching intent's "mutil_select"
	 * extra decides the route: true opens SysPhotoFolderActivity for several photos (request
	 * 9012); false or missing opens the system picker for one image (request 9011).
	 */
	public void onClick(View v)
	{
		if(!animating)
		{
			if(v == closeButton)
			{
				dialogLayout.startAnimation(hideAnimation);	
				animating = true;
			}
			else if(v == albumButton)
			{
				if (getIntent().getBooleanExtra("mutil_select", false))
				{
					Intent i = new Intent(this, SysPhotoFolderActivity.class);
					startActivityForResult(i, 9012);					
				}
				else
				{
					Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
					photoPickerIntent.setType("image/*");
					startActivityForResult(photoPickerIntent, 9011);
				}
			}
			else if(v == cameraButton)
			{
				try
				{
					Intent camera_intent = new Intent("android.media.action.IMAGE_CAPTURE");
					// The camera writes to tmp.jpg in the external storage root, and
					// onActivityResult for 9010 reads back the same path, so the two must change
					// together.
					File photo = new File(Environment.getExternalStorageDirectory(), "tmp.jpg");
					Uri photoUri = Uri.fromFile(photo);
					camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					camera_intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
					camera_intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
					startActivityForResult(camera_intent, 9010);
				}
				catch (Exception e) {}
			}
		}
	}
	
	/**
	 * A result code of 0 (Activity.RESULT_CANCELED) leaves the panel open and returns nothing.
	 * Each request code matches a launch in onClick. On success, the launching intent itself gets
	 * the extra and is set as the RESULT_OK data before finishing, so the caller also gets its own
	 * extras back.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if(resultCode == 0)
    	{
    		return;
    	}
		
		if(requestCode == 9010)
		{
			File photo = new File(Environment.getExternalStorageDirectory(), "tmp.jpg");
			if(photo.exists())
			{
				Intent new_intent = this.getIntent();
				new_intent.putExtra("file", photo);
				this.setResult(Activity.RESULT_OK, new_intent);
				this.finish();				
			}
		}
		else if(requestCode == 9011)
		{
			Uri imgUri = intent.getData();
			// Asks the picked item's content provider for the DATA column, which holds the image's
			// file path; managedQuery leaves the cursor's lifetime to the activity.
			Cursor cursor = managedQuery(imgUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			
			// A picker result that is no media store row with a file path leaves the panel open.
			if(cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) 
			{
				File myfile = new File(cursor.getString(0));
				// A path whose file no longer exists also leaves the panel open.
				if(myfile.exists())
				{
					Intent new_intent = this.getIntent();
					new_intent.putExtra("file", myfile);
					this.setResult(Activity.RESULT_OK, new_intent);
					this.finish();				
				}				
			}
		}
		else if(requestCode == 9012)
		{
			Intent new_intent = this.getIntent();
			// The id list is passed through as read, with no check; if the folder screen sent
			// none, the extra is set to null.
			ArrayList<Integer> idList = intent.getIntegerArrayListExtra("PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY");
			new_intent.putIntegerArrayListExtra("PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY", idList);
			this.setResult(Activity.RESULT_OK, new_intent);
			this.finish();
		}
	}
	
	/**
	 * Applies the shared look to a cover-text button: centred, with 10 px of margin above and 5 px
	 * below, and white text at 14 dp converted by screen density (14 × 1.5 = 21 px on a
	 * 1.5-density screen). It also makes this activity the click listener, which is the only place
	 * the two buttons get one.
	 */
	private void styleButton(ImagesTextButton iButton)
	{
		//layout params
		RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tmpParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		tmpParams.setMargins(0, 10, 0, 5);
		iButton.setLayoutParams(tmpParams);
		iButton.setBackgroundResource(R.drawable.pub_import_bg_btn_selector);
		iButton.setCoverTextcolor(Color.WHITE);
		//set textsize to 14dp
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		iButton.setCoverTextSize(14 * metrics.density);
		iButton.setOnClickListener(this);
	}
	
	public void onStart() 
	{
		super.onStart();
		// Opens an analytics session on every start and logs the panel entry; onStop closes the
		// session, so the two calls stay paired.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        EventLogger.logEvent("fac_Entrance", "PubEntranceActivity");
	}

	public void onStop() 
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
