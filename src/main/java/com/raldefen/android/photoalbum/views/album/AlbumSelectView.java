/*
 * White panel listing all album events: it loads them once in the constructor, shows them through
 * an adapter and reports a tapped event to the delegate. Both the back button and a list tap slide
 * the panel out and, when the animation ends, remove it from its parent, which is cast to
 * RelativeLayout, so the panel must sit inside one.
 */
package com.raldefen.android.photoalbum.views.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.photoalbum.adapter.album.AlbumSelectAdapter;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import java.io.IOException;
import java.util.List;

public class AlbumSelectView extends RelativeLayout {

	public RelativeLayout frameLayout;
	/**
	 * The same list the adapter was given, so a list position indexes it directly in onItemClick.
	 */
	private List<AlbumEventBean> albumEventList;
	/**
	 * Shared by both listeners; the back button reloads it on every press, while an item tap
	 * reuses one already loaded.
	 */
	private Animation nextSlideIn;
	private AlbumSelectDelegate selectDelegate;
	

	public AlbumSelectView(Context context, AlbumSelectDelegate delegate) {
		super(context);
		frameLayout = this;
		this.setBackgroundResource(android.R.color.white);
		selectDelegate = delegate;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.album_select, null));
		Button previousBtn = (Button)findViewById(R.id.Button_albumSelect_previous);
		previousBtn.setOnClickListener(new MyEditPreviousOnClickListener());
		
		AlbumSelectAdapter adapter;
		MyOnItemClickListener myOnItemClickListener = new MyOnItemClickListener();
		ListView selectListView = (ListView)findViewById(R.id.ListView_albumSelect);
		AlbumLogicService albumLogicService = new AlbumLogicService(context); 
		try {
			// If loading throws, the exception is only printed and the list stays null.
			albumEventList = albumLogicService.getAllEvents(true, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapter = new AlbumSelectAdapter(getContext(), albumEventList);
		selectListView.setAdapter(adapter);
		selectListView.setOnItemClickListener(myOnItemClickListener);
	    // A zero cache color hint stops the list drawing a solid color behind rows while scrolling
	    // over the white background.
	    selectListView.setCacheColorHint(0);
	    
	}
	
	
	private class MyEditPreviousOnClickListener implements OnClickListener {

	    @Override
	    public void onClick(View v) {
	    	nextSlideIn = AnimationUtils.loadAnimation(v.getContext(), R.anim.slide_top_to_bottom);
			frameLayout.startAnimation(nextSlideIn);
			nextSlideIn.setAnimationListener(new  Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
			
				@Override
				public void onAnimationRepeat(Animation animation) {		
				}
			
				@Override
				public void onAnimationEnd(Animation animation) {	
					((RelativeLayout)frameLayout.getParent()).removeView(frameLayout);
				}
			});
	    }
	    
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(nextSlideIn == null)
				nextSlideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_to_bottom);
			frameLayout.startAnimation(nextSlideIn);
			nextSlideIn.setAnimationListener(new  Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
			
				@Override
				public void onAnimationRepeat(Animation animation) {		
				}
			
				@Override
				public void onAnimationEnd(Animation animation) {	
					((RelativeLayout)frameLayout.getParent()).removeView(frameLayout);
				}
			});
			// The delegate is called right away, while the slide-out is still running, not after
			// the panel is removed.
			selectDelegate.albumSelected(albumEventList.get(position));
		}

	}

}
