/*
 * An abstract BaseAdapter that also reports each item's width in pixels.
 */
package com.solvalix.view.base;

import android.widget.BaseAdapter;

/**
 * Items of a RecyclableHorizontalScrollView, each getItemWidth pixels wide.
 */
public abstract class RecyclableHorizontalScrollViewAdapter extends BaseAdapter {

	public abstract int getItemWidth(int position);
}
