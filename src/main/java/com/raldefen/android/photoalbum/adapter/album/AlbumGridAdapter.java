/*
 * Feeds a grid with album cells built from a list of maps. Each map gives the title under
 * "ItemText", a bitmap under "ItemImage" and a photo count under "PhotoNum". getView builds a new
 * AlbumGridView for an empty slot and rebinds a recycled one with the same three values.
 */
package com.raldefen.android.photoalbum.adapter.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldefen.android.photoalbum.views.album.tablecell.AlbumGridView;

import java.util.HashMap;
import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> albumShowList;

	private Context mContext;

	public AlbumGridAdapter(Context c,
			List<HashMap<String, Object>> albumList) {
		albumShowList = albumList;
		mContext = c;
	}

	public int getCount() {
		return albumShowList.size();
	}

	public Object getItem(int position) {
		return albumShowList.get(position);
	}

	/**
	 * Row position serves as the id, so ids are not stable if the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		HashMap<String, Object> map = albumShowList.get(position);

		AlbumGridView sv;
		if (convertView == null) {
			sv = new AlbumGridView(mContext, (String) map.get("ItemText"),
					(Bitmap) map.get("ItemImage"), map.get("PhotoNum"));

		} else {
			// The cast assumes every recycled view came from this adapter.
			sv = (AlbumGridView) convertView;
			sv.setTitle((String) map.get("ItemText"));
			sv.setmImg((Bitmap) map.get("ItemImage"));
			sv.setmNumber(map.get("PhotoNum"));
		}

		return sv;
	}
}
