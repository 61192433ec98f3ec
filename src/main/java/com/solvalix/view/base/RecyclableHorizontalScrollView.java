/*
 * Wraps one horizontal LinearLayout, the scroll view's single child, and fills it from an adapter.
 */
package com.solvalix.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip of an adapter's items. Setting an adapter again hands the items already shown
 * back to it for reuse.
 */
public class RecyclableHorizontalScrollView extends HorizontalScrollView {
	private LinearLayout itemsLayout;

	public RecyclableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(itemsLayout);
	}

	/**
	 * Offers child i to the adapter as convertView; if the adapter returns a different view, that
	 * view replaces child i at the same index. Children past the adapter's count are then removed,
	 * so 5 children and 3 items leave 3 children.
	 */
	public void setAdapter(RecyclableHorizontalScrollViewAdapter adapter) {
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = itemsLayout.getChildAt(i);
			View item = adapter.getView(i, old, itemsLayout);
			if (item != old) {
				if (old != null) {
					itemsLayout.removeViewAt(i);
				}
				itemsLayout.addView(item, i);
			}
		}
		if (itemsLayout.getChildCount() > count) {
			itemsLayout.removeViews(count, itemsLayout.getChildCount() - count);
		}
	}
}
