/*
 * View subclass usable from XML layouts; it adds no drawing or behavior.
 */
package com.raldefen.android.photoalbum.views.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ZoomImageView  extends View {

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	
}
