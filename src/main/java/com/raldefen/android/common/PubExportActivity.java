/*
 * Shows a panel that slides up from the bottom and offers four ways to send out the image whose
 * path arrives as the launching intent's "imagePath" extra: the system album, a local album, mail,
 * or a share screen. Opening and closing use a shared animating flag, set when a slide starts and
 * cleared in onAnimationEnd. The activity finishes only when the hide slide ends. No result is
 * returned; each button hands the path to an exporter or another activity, and the panel stays
 * open. Exporting to a local album takes two steps: onClick adds an AlbumSelectView, and
 * albumSelected receives the chosen album through the AlbumSelectDelegate callback.
 */
package com.raldefen.android.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.solvalix.lib.sharekit.activity.SKMainActivity;
import com.solvalix.view.custom.ImagesTextButton;
import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.views.album.AlbumSelectDelegate;
import com.raldefen.android.photoalbum.views.album.AlbumSelectView;

import java.io.File;

public class PubExportActivity extends Activity implements View.OnClickListener, View.OnTouchListener, Animation.AnimationListener, AlbumSelectDelegate
{
	private RelativeLayout rootLayout = null;
	private RelativeLayout dialogLayout = null;
	private TranslateAnimation hideAnimation = null;
	private TranslateAnimation showAnimation = null;
	private ImageButton closeButton = null;
	private ImagesTextButton albumButton = null;
	private ImagesTextButton docButton = null;
	private ImagesTextButton mailButton = null;
	private ImagesTextButton snsButton = null;
	private boolean animating = false; //if or not in moving
	ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.pub_export);

		//prepare root layout
		rootLayout = (RelativeLayout)this.findViewById(R.id.pubExportRootLayout);

		//prepare animation
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
		// Moves the panel down by one parent height, out past the bottom edge, over 500 ms; the
		// end of this slide finishes the activity.
		hideAnimation.setDuration(500);
		hideAnimation.setRepeatCount(0);
		hideAnimation.setAnimationListener(this);

		// Runs the reverse, rising from one parent height below into place in 300 ms.
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		showAnimation.setAnimationListener(this);
		showAnimation.setDuration(300);
		showAnimation.setRepeatCount(0);

		//prepare the main view
		LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		dialogLayout = (RelativeLayout)inflater.inflate(R.layout.export_dialog, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
		// Pinned to the root's bottom, so the panel rests on the same edge it slides from.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rootLayout.addView(dialogLayout, params);
		//start animation
		dialogLayout.startAnimation(showAnimation);
		// Back and clicks wait until the show slide ends.
		animating = true;

		//close button
		closeButton = new ImageButton(this);
		closeButton.setImageResource(R.drawable.ma_drjm_qx_btn);  
		// Handled in onTouch, which covers press tint, drag-out and release; no click listener is
		// set.
		closeButton.setOnTouchListener(this);
		closeButton.setBackgroundColor(Color.TRANSPARENT);

		RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tmpParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		closeButton.setLayoutParams(tmpParams);
		//add to relative layout
		RelativeLayout l = (RelativeLayout)this.findViewById(R.id.exportDialogLowLayout);
		l.addView(closeButton);

		DisplayMetrics metrics = new DisplayMetrics();
		// Read once and reused for each button's text size, because styleButton here does not set
		// a size, so every button gets one before it is styled.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		//init buttons
		albumButton = new ImagesTextButton(this);
		albumButton.setCoverText(getResources().getString(R.string._album));
		albumButton.setFrontImage(getResources().getDrawable(R.drawable.pub_album));
		//set textsize to 14dp
		albumButton.setCoverTextSize(14 * metrics.density);
		albumButton.setTextPosition(4);
		this.styleButton(albumButton);
		
		//init buttons
		docButton = new ImagesTextButton(this);
		docButton.setCoverText(getResources().getString(R.string.export_locdoc));
		docButton.setFrontImage(getResources().getDrawable(R.drawable.pub_doc));
		docButton.setCoverTextSize(14 * metrics.density);
		docButton.setTextPosition(4);
		this.styleButton(docButton);
		
		//init buttons
		mailButton = new ImagesTextButton(this);
		mailButton.setCoverText(getResources().getString(R.string.export_mail));
		mailButton.setFrontImage(getResources().getDrawable(R.drawable.pub_mail));
		mailButton.setCoverTextSize(14 * metrics.density);
		mailButton.setTextPosition(4);
		this.styleButton(mailButton);
		
		//init buttons
		snsButton = new ImagesTextButton(this);
		snsButton.setCoverText(getResources().getString(R.string.export_sns));
		snsButton.setFrontImage(getResources().getDrawable(R.drawable.pub_sns));
		snsButton.setCoverTextSize(14 * metrics.density);
		snsButton.setTextPosition(4);
		this.styleButton(snsButton);
		
		//add to layout
		final RelativeLayout album_lay = (RelativeLayout)this.findViewById(R.id.Button_exportToSysAlbum_Lay);
		album_lay.addView(albumButton);
		
		final RelativeLayout doc_lay = (RelativeLayout)this.findViewById(R.id.Button_exportToLocAlbum_Lay);
		doc_lay.addView(docButton);
		
		final RelativeLayout mail_lay = (RelativeLayout)this.findViewById(R.id.Button_exportBymmail_Lay);
		mail_lay.addView(mailButton);
		
		final RelativeLayout sns_lay = (RelativeLayout)this.findViewById(R.id.Button_exportToSNS_Lay);
		sns_lay.addView(snsButton);
	}

    /**
     * Returns true for every key. When idle, back starts the hide slide, and the activity closes
     * in onAnimationEnd; during a slide, back does nothing.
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
	 * Down tints the close button, a move keeps the tint only while
	 * SHInterfaceUtility.isPointInView finds the finger inside, and an up inside starts the hide
	 * slide. Returning false lets the button's own handling run; this path does not check
	 * animating.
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
	 * Both slides end here. Only the hide slide finishes the activity, and the flag is cleared
	 * either way.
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
	 * Ignored during a slide. Every export branch reads "imagePath" from the launching intent's
	 * extras, so the caller must supply it.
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
				String image_path = (String)this.getIntent().getExtras().get("imagePath");
				SystemAlbumExporter ex = new SystemAlbumExporter(this);
				// Hands the path to SystemAlbumExporter; the panel stays open afterwards.
				ex.exportImage(image_path);
			}
			else if(v == docButton)
			{
				// The chooser fills the root layout and slides in from the bottom. Because this
				// activity is passed as its delegate, the pick comes back through albumSelected.
				// Each click adds another chooser view.
				AlbumSelectView folderView = new AlbumSelectView(this, this);
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		        folderView.setLayoutParams(params);
		        this.rootLayout.addView(folderView, params);
	        	Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top);
	        	folderView.startAnimation(animation);
			}
			else if(v == mailButton)
			{
				String image_path = (String)this.getIntent().getExtras().get("imagePath");
				String mailSubject = this.getString(R.string.export_mail_subject);

        		// Builds an HTML body that links to this app's store page by package name, with
        		// the app name as link text followed by the export_mail_content string;
        		// Html.fromHtml turns it into styled text for EXTRA_TEXT.
        		String content = String.format("<html><div><div><div><a href=\"https://market.android.com/details?id=%s\">&nbsp;%s</a>%s</div></div></div><div></div></html>",
        			this.getPackageName(), this.getString(R.string.app_name), this.getString(R.string.export_mail_content));

				File acceptFile = new File(image_path);
				Intent msg = new Intent(android.content.Intent.ACTION_SEND);
   	            msg.setType("text/html");
                msg.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
                msg.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
                // Attaches the image as a file URI built from the path.
                msg.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(acceptFile));
                // Replaces the earlier text/html, so the intent goes out with type message/rfc822.
                msg.setType("message/rfc822");
                // Started without a request code, so nothing comes back and the panel stays open.
                this.startActivity(msg);
			}
			else if(v == snsButton)
			{
				String image_path = (String)this.getIntent().getExtras().get("imagePath");
              	Intent shareit = new Intent(this, SKMainActivity.class);                 
              	// The share screen gets the image as a file URI in EXTRA_STREAM.
              	shareit.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image_path)));      				
              	startActivity(shareit);
			}
		}
	}
	
	/**
	 * Shared look for the four export buttons: centred, with 10 px of margin above and 5 px below,
	 * a selector background and white text, plus this activity as click listener. Text size is set
	 * in onCreate, not here.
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

		iButton.setOnClickListener(this);
	}
	
	public void onStart() 
	{
		super.onStart();
		// Opens an analytics session on every start and logs the panel entry; onStop closes it,
		// keeping the calls paired.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        EventLogger.logEvent("fac_Export", "PubExportActivity");
	}

	public void onStop() 
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * AlbumSelectView calls this with the chosen album. It exports the same "imagePath" image into
	 * that album with LocalAlbumExporter. Being final, it cannot be overridden by subclasses.
	 */
	@Override
	public final void albumSelected(AlbumEventBean album)
	{
		String image_path = (String)this.getIntent().getExtras().get("imagePath");
		LocalAlbumExporter ex = new LocalAlbumExporter(this);
		ex.exportToAlbum(image_path, album);
	}
}
