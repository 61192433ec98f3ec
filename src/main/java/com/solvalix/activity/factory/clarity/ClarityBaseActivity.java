/*
 * Builds a horizontal strip of effect buttons from two parallel arrays that subclasses supply, and
 * applies the tapped effect through a ClarityFXView. onCreate turns getResID() and
 * getIconDrawableID() into normalResList once, then initViews collapses the bottom bar and puts
 * the scroll view, with its adapter, into the subview layout. The adapter stamps each button's id
 * with its position, and the click listener uses that id to find the effect and pass it to
 * dealWithImage. curSelected and curSelectedView are shared by the adapter, the listener and
 * resetCurrentImage. Clicks and resets use clarityFXTapView, which only createTapView assigns.
 */
package com.solvalix.activity.factory.clarity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.util.DisplaySupport;
import com.solvalix.view.base.RecyclableHorizontalScrollView;
import com.solvalix.view.base.RecyclableHorizontalScrollViewAdapter;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.base.clarity.ClarityFXView;
import com.raldefen.android.PSSolvalix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each strip entry pairs getResID()[i] with getIconDrawableID()[i], so both arrays must keep the
 * same order.
 */
public abstract class ClarityBaseActivity extends FactoryBaseActivity {
	
	/**
	 * One strip entry: the effect id handed to dealWithImage and the drawable shown on its button.
	 */
	public class ClarityResBean {
		int effect_id;
		int icon_bitmap_id;
	}

	private RelativeLayout subviewLayout; 
	private List<ClarityResBean> normalResList;
	private RecyclableHorizontalScrollView normalScrollView;
	private ClarityFXView clarityFXTapView = null;
	private View curSelectedView = null; 
	/**
	 * The selected position, or -1 for none; getView reads it so a recycled button shows the right
	 * state.
	 */
	private int curSelected = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Entry i reads iconid[i], so an icon array shorter than resid throws, and extra icons are
		// ignored.
		if(normalResList == null) {
			int[] resid = getResID();
			int[] iconid = getIconDrawableID();
			
			normalResList = new ArrayList<ClarityResBean>();
			for(int i=0; i < resid.length; ++i) {
				ClarityResBean clarityRes = new ClarityResBean();
				clarityRes.effect_id = resid[i];
				clarityRes.icon_bitmap_id = iconid[i];
				normalResList.add(clarityRes);
			}
		}
		
		initViews();
	}
	
	private void initViews() {
		// collapse the bottom bar; the effect list is shown in the subview layout instead
		LinearLayout bottomBar = (LinearLayout) findViewById(R.id.fac_bottomBarLayout);
		// A height of 0 hides the bottom bar while it stays in the layout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		bottomBar.setLayoutParams(params);
		subviewLayout = (RelativeLayout) findViewById(R.id.subviewLayout);
		subviewLayout.setBackgroundResource(R.drawable.fa_xltbg);
		if(normalScrollView == null) {
			LayoutInflater in = getLayoutInflater(); 
			// attachToRoot true adds the inflated scroll view to subviewLayout, so the
			// findViewById below can find it.
			in.inflate(R.layout.factory_element_scrollview, subviewLayout,true);
			normalScrollView = (RecyclableHorizontalScrollView) findViewById(R.id.elementScrollView);
			normalScrollView.setAdapter(normalScrollViewAdapter);
		} else {
			// An existing scroll view is re-attached rather than inflated again.
			subviewLayout.addView(normalScrollView);
		}
		
		// Draws the strip above its sibling views.
		subviewLayout.bringToFront();
	}

	@Override
	public TapDetectingView createTapView() {
		clarityFXTapView = new ClarityFXView(this);
		return clarityFXTapView;
	}
	
	@Override
	public void resetCurrentImage() {
		if(curSelectedView != null){
			curSelectedView.setSelected(false);
			curSelectedView = null;
		}
		curSelected = -1;
		clarityFXTapView.reset();
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacColorTemplateViewController;
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.factory_clarity_portrait);
	}
	
	RecyclableHorizontalScrollViewAdapter normalScrollViewAdapter = new RecyclableHorizontalScrollViewAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				
				// A 100 dp square; getItemWidth returns the same width, so change both together.
				int size = DisplaySupport.dipToPx(ClarityBaseActivity.this, 100);
				LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(size, size);

				convertView = new ImageButton(ClarityBaseActivity.this);
				int offsetx = DisplaySupport.dipToPx(ClarityBaseActivity.this, 7);
				int offsety = DisplaySupport.dipToPx(ClarityBaseActivity.this, 10);
				convertView.setPadding(offsetx, offsety, offsetx, offsety);
				convertView.setLayoutParams(pa);
				// The listener and background are set only when a button is created; recycled
				// buttons keep them.
				convertView.setOnClickListener(normalScrollViewItemClick);
				((ImageButton) convertView).setBackgroundResource(R.drawable.fa_element_bg_selector);
			}
			convertView.setTag(Integer.valueOf(position));
			// The click listener uses this id as the list index. For example, tapping the third
			// button gives id 2, which applies resid[2].
			convertView.setId(position);// update id
			((ImageButton) convertView).setAdjustViewBounds(true);
			
			ClarityResBean res = normalResList.get(position);
			// Recomputed on every bind because a recycled button may still be selected from
			// another position.
			if (curSelected == position) {
				((ImageButton) convertView).setSelected(true);
			} else {
				((ImageButton) convertView).setSelected(false);
			}
			
			((ImageButton) convertView).setImageResource(res.icon_bitmap_id);
			return convertView;
		}
		
		@Override
		public int getItemWidth(int position) {
			return DisplaySupport.dipToPx(ClarityBaseActivity.this, 100);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return position;
		}
		
		@Override
		public int getCount() {
			// Reports 0 items until onCreate has built the list.
			return normalResList == null ? 0 : normalResList.size();
		}
	};

	View.OnClickListener normalScrollViewItemClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The previous button is cleared first so that only one button shows as selected.
			if (curSelectedView != null) {
				curSelectedView.setSelected(false);
			}
			curSelected = v.getId();
			curSelectedView = v;
			curSelectedView.setSelected(true);
			
			ClarityResBean resBean = normalResList.get(v.getId());
			clarityFXTapView.dealWithImage(resBean.effect_id);
			// The save button is enabled only after an effect has been applied.
			enableSaveButton();
		}
	};
	
	/**
	 * Both arrays are read once in onCreate and must have the same length and order.
	 */
	public abstract int[] getResID();
	public abstract int[] getIconDrawableID();
	
}
