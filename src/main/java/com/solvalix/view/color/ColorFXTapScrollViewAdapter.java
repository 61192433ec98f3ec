/*
 * Feeds a recyclable horizontal scroll strip with 100dp square ImagesTextButton cells, one per
 * ColorFXDO effect plus a leading Normal cell. Each cell shows a preview image loaded from the
 * assets folder ei, named after the effect, with that name as its text. Every cell shares the
 * click listener passed in, which can tell cells apart by tag and id.
 */
package com.solvalix.view.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvalix.data.ColorFXDO;
import com.solvalix.util.DisplaySupport;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.RecyclableHorizontalScrollViewAdapter;
import com.solvalix.view.custom.ImagesTextButton;
import com.raldefen.android.PSSolvalix.R;

import java.util.List;

public class ColorFXTapScrollViewAdapter extends RecyclableHorizontalScrollViewAdapter {
	
	
	Context					mContext = null;
	View.OnClickListener 	viewItemClickListener = null;
	List<ColorFXDO>			mPages = null;
	
	public ColorFXTapScrollViewAdapter(Context context, List<ColorFXDO> effectes, View.OnClickListener listener) {
		super();
		
		mContext = context;
		mPages = effectes;
		viewItemClickListener = listener;
	}
	

	public int getCount() {
		// One cell more than the effects: position 0 is the Normal entry.
		return mPages == null ? 0 : mPages.size() + 1;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemWidth(int position) {
		// Same 100dp as the cell layout built in getView.
		int	w = DisplaySupport.dipToPx(mContext, 100);
		return w;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are styled once when created; a reused convertView keeps its layout, listener and
		// front image rect, and only its tag, image, text and, for effect cells, id are set below.
		if (convertView == null) {
			int	w = DisplaySupport.dipToPx(mContext, 100);
			LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(w, w);
			int offsetx = DisplaySupport.dipToPx(mContext, 7);
			pa.setMargins(offsetx, 0, offsetx, 0);
			
			convertView = new ImagesTextButton(mContext);
			convertView.setLayoutParams(pa);
			
			convertView.setOnClickListener(viewItemClickListener);
			((ImagesTextButton)convertView).setBackgroundResource(R.drawable.fa_element_bg_selector);
			((ImagesTextButton)convertView).setCoverTextcolor(Color.BLACK);
			((ImagesTextButton)convertView).setTextPosition(4);
			((ImagesTextButton)convertView).setCoverTextSize(DisplaySupport.dipToPx(mContext, 14));
			((ImagesTextButton)convertView).setImageTopOffset(offsetx);
			
			// Front image rect of 20..80 by 10..70 dp: a 60dp square centred horizontally in the
			// 100dp cell, 10dp from the top.
			int l = DisplaySupport.dipToPx(mContext, 20);
			int t = DisplaySupport.dipToPx(mContext, 10);
			int r = DisplaySupport.dipToPx(mContext, 80);
			int b = DisplaySupport.dipToPx(mContext, 70);
			
			((ImagesTextButton)convertView).setFrontImageRect(new Rect(l, t, r, b));
		}
		
		// The tag is the position, except that the Normal cell overwrites it with the string
		// normal_button.
		convertView.setTag(position);
		
		if (position == 0) {
			Bitmap element = ProjectUtil.getBitmapFromAssetsByName("ei/Normal.jpg", mContext);
			convertView.setTag("normal_button");
			BitmapDrawable elementD = new BitmapDrawable(element);
			int top = DisplaySupport.dipToPx(mContext, 10);
			// ImagesTextButton draws its image into the front image rect whenever one is set, so
			// these bounds are replaced at draw time.
			elementD.setBounds(0, top, 0, 0);
			((ImagesTextButton)convertView).setFrontImage(elementD);
			((ImagesTextButton)convertView).setCoverText("Normal");
			
		} else {
			// The id is the effect's index in mPages, so position 3 gets id 2 and shows
			// mPages.get(2).
			convertView.setId(position-1);
				
			ColorFXDO	res = mPages.get(position-1);
			Bitmap element = ProjectUtil.getBitmapFromAssetsByName("ei/" + res.getEffectName() + ".jpg", mContext);
			BitmapDrawable elementD = new BitmapDrawable(element);
			int top = DisplaySupport.dipToPx(mContext, 10);
			elementD.setBounds(0, top, 0, 0);
			((ImagesTextButton)convertView).setFrontImage(elementD);
			((ImagesTextButton)convertView).setCoverText(res.getEffectName());
		}
		
		return convertView;
	}
	
	
	
	
}
