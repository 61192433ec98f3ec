/*
 * Lists albums for selection, turning each AlbumEventBean into an AlbumSelectCellView. Each cell
 * shows the album name, a photo-count line, the first photo's icon path and that photo's lock
 * flag. getView derives these values, then either builds a new cell or rebinds a recycled one.
 */
package com.raldefen.android.photoalbum.adapter.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.views.album.tablecell.AlbumSelectCellView;

import java.util.List;

public class AlbumSelectAdapter extends BaseAdapter {

	private List<AlbumEventBean> albumList;
	private Context mContext;

	public AlbumSelectAdapter(Context c, List<AlbumEventBean> list) {

		mContext = c;
		albumList = list;
	}

	public int getCount() {
		return albumList.size();
	}

	public Object getItem(int position) {
		return albumList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		AlbumEventBean info = albumList.get(position);

		List<AlbumPhotoBean> list = info.getPhotos();
		String title1 = info.getAcName();

		// For an album with 5 photos this yields "5" followed by the photos label; a null list
		// gives "0" instead.
		String title2 = null;
		if (list != null) {
			title2 = list.size() + mContext.getString(R.string.photos);
		} else {
			title2 = "0" + mContext.getString(R.string.photos);
		}

		// An empty string is passed when the album has no photos.
		String ImageName = "";
		if (list != null && list.size() > 0)
			ImageName = list.get(0).getIconImagePath();
		// The first photo's lock flag stands for the whole album; an empty or null list counts as
		// unlocked.
		boolean lock = false;
		if (list != null && list.size() > 0) {
			lock = list.get(0).ispIsLock();
		}

		AlbumSelectCellView acv;

		if (convertView == null) {
			acv = new AlbumSelectCellView(mContext, title1, title2, ImageName, lock);
		} else {
			acv = (AlbumSelectCellView) convertView;
			// Recomputes the same lock value as above, so new and recycled cells agree.
			if (list != null && list.size() > 0) {
				acv.setLock(list.get(0).ispIsLock());
			} else {
				acv.setLock(false);
			}
			// Every field is reset so a recycled cell does not keep the previous album's text or
			// image.
			acv.setmTitle(title1);
			acv.setmInfo(title2);
			acv.setmImg(ImageName);

		}
		return acv;
	}
}
