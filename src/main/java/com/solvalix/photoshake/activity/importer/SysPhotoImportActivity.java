/*
 * Shows one folder's photos as a grid of thumbnails and lets the user toggle each one in the
 * app-wide pick list. onCreate reads the PhotoInfo list and resolves each id to a file path once,
 * into paths, which stays index-aligned with photos. Taps, the adapter's highlight and the final
 * result all key on those paths, because PhotoPickManager tracks picks by path, not by id. Picks
 * stay in the shared manager after this screen finishes, and the result lists only the ids of this
 * folder's photos.
 */
package com.solvalix.photoshake.activity.importer;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvalix.common.util.ImageUtil;
import com.solvalix.photoshake.data.PhotoPickManager;
import com.raldefen.android.common.SHInterfaceUtility;
import com.raldefen.android.photoshakelib.R;

import java.util.ArrayList;

/**
 * The photos of one folder, as handed over by SysPhotoFolderActivity. A tap picks a photo or drops
 * the pick (PhotoPickManager); the import button returns the ids of this folder's picked photos
 * under PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY.
 */
public class SysPhotoImportActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Background colour behind a picked thumbnail; the 6-pixel padding set in getView leaves it
	 * showing as a frame.
	 */
	private static final int PICKED_COLOR = Color.rgb(255, 152, 0);
	private static final int UNPICKED_COLOR = Color.DKGRAY;

	private ArrayList<PhotoInfo> photos;
	private String[] paths;
	private BaseAdapter photoAdapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SHInterfaceUtility.setToFullScreen(this);
		setContentView(R.layout.photoshake_sys_photo_import_activity);

		Intent intent = getIntent();
		photos = (ArrayList<PhotoInfo>) intent
				.getSerializableExtra(SysPhotoFolderActivity.PHOTO_SELECT_FOLDER_IMAGE_ID_LIST_KEY);
		// Paths are resolved here, with one query per photo, so taps and redraws don't query
		// MediaStore again; a photo with no MediaStore row keeps a null path.
		paths = new String[photos.size()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = getImagePath(photos.get(i).getpId());
		}
		((TextView) findViewById(R.id.textView_import_title)).setText(intent
				.getStringExtra(SysPhotoFolderActivity.PHOTO_SELECT_FOLDER_NAME_KEY));

		GridView grid = (GridView) findViewById(R.id.sys_photo_import_gridview);
		photoAdapter = new PhotoAdapter();
		grid.setAdapter(photoAdapter);
		grid.setOnItemClickListener(this);

		findViewById(R.id.button_import_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnPickedIds();
			}
		});
	}

	/**
	 * Toggles the tapped photo: a picked path is dropped and any other path is added. A photo
	 * whose path is null can't be picked. The grid is redrawn so the frame colour follows the
	 * change.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		String path = paths[pos];
		if (path == null) {
			return;
		}
		PhotoPickManager manager = PhotoPickManager.getInstance();
		if (manager.isPicked(path)) {
			manager.removePickedPhoto(path);
		} else {
			manager.addPickedPhoto(path, this);
		}
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Walks paths in grid order, so the ids come back in the folder's order, not in pick order;
	 * picks made in other folders stay in the manager but aren't listed.
	 */
	private void returnPickedIds() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		PhotoPickManager manager = PhotoPickManager.getInstance();
		for (int i = 0; i < paths.length; i++) {
			if (paths[i] != null && manager.isPicked(paths[i])) {
				ids.add(photos.get(i).getpId().intValue());
			}
		}
		Intent data = new Intent();
		data.putIntegerArrayListExtra(SysPhotoFolderActivity.PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY, ids);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * The photo's file from MediaStore, or null when it has no row.
	 */
	private String getImagePath(Long imageId) {
		// Queries the single row for this id and asks only for the DATA column, so the path is
		// column 0.
		Cursor cursor = getContentResolver().query(
				ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	private class PhotoAdapter extends BaseAdapter {

		public int getCount() {
			return photos.size();
		}

		public Object getItem(int position) {
			return photos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				// Tiles are 100dp square: at density 2.0 a tile is 200 by 200 pixels.
				int size = (int) (100 * getResources().getDisplayMetrics().density);
				imageView = new ImageView(SysPhotoImportActivity.this);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(6, 6, 6, 6);
			}
			PhotoInfo info = photos.get(position);
			// The thumbnail is fetched on every getView call, whether or not the view is recycled;
			// it is turned by the stored degrees unless that is 0 or no thumbnail came back.
			Bitmap thumb = Thumbnails.getThumbnail(getContentResolver(), info.getpId(),
					Thumbnails.MINI_KIND, null);
			if (thumb != null && info.getOritation() != 0) {
				thumb = ImageUtil.rotate(thumb, info.getOritation());
			}
			imageView.setImageBitmap(thumb);
			boolean picked = paths[position] != null
					&& PhotoPickManager.getInstance().isPicked(paths[position]);
			imageView.setBackgroundColor(picked ? PICKED_COLOR : UNPICKED_COLOR);
			return imageView;
		}
	}
}
