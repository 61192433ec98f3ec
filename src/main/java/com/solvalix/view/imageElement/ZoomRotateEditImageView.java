/*
 * Element that draws a bitmap stretched over its inherited elementFrame, ignoring the rect
 * argument it is given. resizeElement does nothing, so resizing relies on the base class updating
 * elementFrame. releaseObject recycles the bitmap, so the element takes ownership of the bitmap
 * passed to its constructor.
 */
package com.solvalix.view.imageElement;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public class ZoomRotateEditImageView extends ZoomRotateEditView {

	private Bitmap imageElement = null;

	public ZoomRotateEditImageView(Bitmap image, RectF frame,
			float frameStartXinParent, float frameStartYinParent) {
		super(frame, frameStartXinParent, frameStartYinParent);
		imageElement = image;
	}

	public void setImageElement(Bitmap imageElement) {
		this.imageElement = imageElement;
	}

	public Bitmap getImageElement() {
		return imageElement;
	}

	@Override
	public void drawElementInRect(Canvas canvas, RectF myElementInDrawRect) {
		canvas.drawBitmap(imageElement, null, elementFrame, null);
	}

	@Override
	public void resizeElement(RectF parentRect) {
	}

	@Override
	public void releaseObject() {
		super.releaseObject();
		if (imageElement != null && !imageElement.isRecycled())
			imageElement.recycle();
		imageElement = null;
		System.gc();
	}
}
