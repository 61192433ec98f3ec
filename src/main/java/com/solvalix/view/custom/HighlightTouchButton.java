/*
 * Button that, once setShowHighLightWhenTouched turns it on, paints a translucent highlight
 * drawable while a finger is down, and dims its background when disabled. The highlight image is
 * loaded only by that setter, so it stays null and nothing is highlighted until the setter has
 * been called.
 */
package com.solvalix.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.raldefen.android.PSSolvalix.R;

public class HighlightTouchButton extends Button {

	private Drawable	highlightImage;
	private boolean		showHighLight;
	private boolean		showHighLightWhenTouched = false;
	
	public HighlightTouchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isShowHighLightWhenTouched() {
		return showHighLightWhenTouched;
	}

	public void setShowHighLightWhenTouched(boolean showHightWhenTouched, Context context) {
		this.showHighLightWhenTouched = showHightWhenTouched;
		highlightImage = context.getResources().getDrawable(R.drawable.highlight_button);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Only ACTION_DOWN and ACTION_UP change the flag; every event still reaches Button, so
		// clicks behave as usual.
		if (showHighLightWhenTouched) {
			if ( event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
				showHighLight = true;
			} else if ( event.getAction() == android.view.MotionEvent.ACTION_UP) {
				showHighLight = false;
			}
			invalidate();
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		if (enabled == true) {
			getBackground().setAlpha(255);
		} else {
			getBackground().setAlpha(100);
		}
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (isEnabled() && showHighLight && highlightImage != null) {
			// The highlight is a square of side min(width, height) centred in the button: a
			// 200x100 button gets left 50, right 150, top 0, bottom 100.
			int left = 0, top = 0, right = 0, bottom = 0;
			
			if (getWidth() > getHeight()) {
				left = (getWidth() - getHeight()) / 2;
				right = (getWidth() + getHeight()) / 2;
				top = 0;
				bottom = getHeight();
			} else {
				left = 0;
				right = getWidth();
				top = (getHeight() - getWidth()) / 2;
				bottom = (getHeight() + getWidth()) / 2;
			}
			
			highlightImage.setBounds(left, top, right, bottom);
			highlightImage.setAlpha(150);
			highlightImage.draw(canvas);
		}
		
		// Drawn before super.onDraw, so the button's text is painted over the highlight.
		super.onDraw(canvas);
	}
}
