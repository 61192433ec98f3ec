/*
 * Button that draws a front image and a centred caption over its normal content. The image goes
 * into frontImageRect when one is set, otherwise it is scaled to fit and centred near the top; the
 * caption's baseline height depends on textPosition and the height of its first character.
 */
package com.solvalix.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class ImagesTextButton extends Button {
	
	private Drawable	frontImage;
	private String 		coverText;
	private Rect		frontImageRect;
	
	private int			shadowColor = Color.LTGRAY;
	private int			coverTextcolor;
	private float		coverTextSize;
	/**
	 * Divides the first character's height into quarters for the caption baseline: 1 puts it a
	 * quarter character above the bottom edge, 4 a full character above.
	 */
	private int			textPosition = 1;
	private int			imageTopOffset = 2;
	
	public ImagesTextButton(Context context) {
		super(context);
	}
	
	public ImagesTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Rect getFrontImageRect() {
		return frontImageRect;
	}

	public void setTextPosition(int position) {
		this.textPosition = position;
	}
	
	public void setImageTopOffset(int offset) {
		this.imageTopOffset = offset;
	}
	
	public void setFrontImageRect(Rect frontImageRect) {
		this.frontImageRect = frontImageRect;
	}

	public String getCoverText() {
		return coverText;
	}

	public void setCoverText(String coverText) {
		this.coverText = coverText;
	}

	public int getCoverTextcolor() {
		return coverTextcolor;
	}

	public void setCoverTextcolor(int coverTextcolor) {
		this.coverTextcolor = coverTextcolor;
	}

	public void setShadowColor(int color) {
		this.shadowColor = color;
	}
	
	public float getCoverTextSize() {
		return coverTextSize;
	}

	public void setCoverTextSize(float coverTextSize) {
		this.coverTextSize = coverTextSize;
	}

	public Drawable getFrontImage() {
		return frontImage;
	}

	public void setFrontImage(Drawable frontImage) {
		this.frontImage = frontImage;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		// The background alpha is only changed while the button is visible; enabling or disabling
		// it while hidden leaves the old alpha.
		if (getVisibility() == View.VISIBLE) {
			if (enabled == true) {
				getBackground().setAlpha(255);
			} else {
				getBackground().setAlpha(100);
			}
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (frontImage != null) {
			if (frontImageRect != null) {
				frontImage.setBounds(frontImageRect);
			} else {
				int width = frontImage.getIntrinsicWidth();
				int height = frontImage.getIntrinsicHeight();
				// Images taller than two thirds of the button shrink with aspect kept: intrinsic
				// 90x120 in a 90-pixel-high button gives height 60 and width 45.
				if (height > (getHeight() * 2 / 3)) {
					height = (getHeight() * 2 / 3);
					width = width * height / frontImage.getIntrinsicHeight();
				}
				System.out.println("ImageTextButton: width = " + width + " height = " + height);
				int left = (getWidth() - width) / 2;
				int right = (getWidth() + width) / 2;
				// Centred horizontally, with the top at imageTopOffset.
				int top = imageTopOffset;
				int bottom = height + imageTopOffset;
				
				frontImage.setBounds(left, top, right, bottom);
			}
			frontImage.draw(canvas);
		}
		
		if (coverText != null) {
			Paint paint = new Paint();
			paint.setColor(coverTextcolor);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(coverTextSize);
			paint.setShadowLayer(1f, 1f, 1f, shadowColor);
			paint.setAntiAlias(true);
			
			Rect rect = new Rect();
			// Bounds come from the first character only, so coverText must not be empty.
			paint.getTextBounds(coverText, 0, 1, rect);
			
			int width = (int) paint.measureText(coverText);
			int textX = (getWidth() - width) / 2;
			// For a 100-pixel-high button with a 20-pixel-high first character and textPosition 4,
			// the baseline lands at 100 - 20 * 4 / 4 = 80.
			int textY = getHeight() - rect.height() * textPosition / 4;
			
			canvas.drawText(coverText, textX, textY, paint);
		}
	}
	
}
