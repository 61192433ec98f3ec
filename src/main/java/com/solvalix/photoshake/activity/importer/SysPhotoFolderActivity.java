/*
 * Shows the device's MediaStore images grouped by parent directory in a grid. Each cell shows the
 * folder name, its photo count and a thumbnail of its newest image. loadImages builds the
 * SysFolder list with the DCIM/Camera folder first, and ImageAdapter renders it. Thumbnails load
 * on background threads and reach the cell through a Handler, and the scroll listener holds back
 * loading while the grid moves. Tapping a folder opens SysPhotoImportActivity, and an OK result is
 * passed back as this activity's result. onPause recycles bitmaps and drops the list, and a later
 * onResume rebuilds it from MediaStore.
 */
package com.solvalix.photoshake.activity.importer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvalix.common.manager.KeyCursorManager;
import com.solvalix.common.util.CommonUtility;
import com.solvalix.common.util.ImageUtil;
import com.solvalix.photoshake.config.CacheInfo;
import com.solvalix.photoshake.constant.CollageConstant;
import com.solvalix.photoshake.data.PhotoPickManager;
import com.raldefen.android.common.SHInterfaceUtility;
import com.raldefen.android.common.service.BaseFileService;
import com.raldefen.android.common.support.ADSupport;
import com.raldefen.android.common.support.SolvalixSupport;
import com.raldefen.android.photoshakelib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements OnItemClickListener so that taps on grid cells arrive at onItemClick.
 */
public class SysPhotoFolderActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * 必须在Intent关联一个ArrayList<PhotoInfo> 用于存放要显示的相册的图片
	 */
	public static final String PHOTO_SELECT_FOLDER_IMAGE_ID_LIST_KEY = "PHOTO_SELECT_FOLDER_IMAGE_ID_LIST_KEY";
	/**
	 * Extra key for the folder's display name, sent together with its PhotoInfo list to the import
	 * activity.
	 */
	public static final String PHOTO_SELECT_FOLDER_NAME_KEY = "PHOTO_SELECT_FOLDER_NAME_KEY";

	/**
	 * 输出 Intent关联的ArrayList<Integer> 存放选中的图片
	 */
	public static final String PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY = "PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY";
	
	/**
	 * Read from the "direct-photo-edit" extra; when true, onCreate restores the picked photos from
	 * the cached path list.
	 */
	private boolean bDirect;
	/**
	 * Read from the "add-button" extra; when false, saveAndExit sets the exit-no-create flag and
	 * clears every pick.
	 */
	private boolean bAddPic;
	/**
	 * Compared with SAMSUNG in loadImages to choose where each image's orientation is read from.
	 */
	private String manufacture;
	/**
	 * Shared by loadImages, ImageAdapter and onItemClick, in grid order. It is null from onPause
	 * until the next onResume.
	 */
	private List<SysFolder> sysFolders;
	private GridView photoFolders;
	private ImageAdapter imageAdapter;
	private ProgressBar loadingPregressBar;
	private CacheInfo cacheInfo;
	/**
	 * Comma-separated file paths, read in onCreate and rebuilt in saveAndExit.
	 */
	private String cache_pathlist;
	private final int PHOTO_SELECT_FOLDER = 999;
	/**
	 * True only between onCreate and the first onPause or onStop; while true, onResume does not
	 * reload because onCreate already has.
	 */
	private boolean bFirst;
	/**
	 * Owns the cursor of the managed media query and is cleared in onDestroy.
	 */
	KeyCursorManager fCursorManager = null;
	public static final String SAMSUNG = "samsung";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SHInterfaceUtility.setToFullScreen(this);
		setContentView(R.layout.photoshake_sys_photo_folder_activity);
		fCursorManager = new KeyCursorManager(this);
		manufacture = Build.MANUFACTURER;
		cacheInfo = new CacheInfo(this);
		bDirect = getIntent().getBooleanExtra("direct-photo-edit", false);
		bAddPic = getIntent().getBooleanExtra("add-button", false);
		Button retButton = (Button) findViewById(R.id.button_ret);
		retButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAndExit();
			}
		});

		// The cached string is split on commas, so "a.jpg,b.jpg" gives two picks, added after the
		// manager is emptied.
		if (bDirect == true) {
			cache_pathlist = cacheInfo
					.getString(CollageConstant.CAMERA_PHOTO_CACHE_NAME);
			if (cache_pathlist != null && cache_pathlist.length() > 0) {
				String[] patharr = cache_pathlist.split(",");
				PhotoPickManager manager = PhotoPickManager.getInstance();
				manager.clearPhotos();
				for (String path : patharr) {
					manager.addPickedPhoto(path, this);
				}
			}
		}

		// The list must exist before loadImages appends folders to it.
		sysFolders = new ArrayList<SysFolder>();
		bFirst = true;
		loadImages();
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause sets the list to null, so it is recreated here before loadImages appends to it.
		if (sysFolders == null) {
			sysFolders = new ArrayList<SysFolder>();
		}

		// After a pause the folders are queried again and the adapter is notified. On the first
		// resume onCreate has already loaded them.
		if (bFirst != true) {
			loadImages();
			if (imageAdapter != null) {
				imageAdapter.notifyDataSetChanged();
			}
		}

		this.findViewById(R.id.layout_sysfolder_topbar).setBackgroundResource(
				R.drawable.phoshake_zjm_st_bg);
		this.findViewById(R.id.button_ret)
				.setBackgroundResource(
						R.drawable.phoshake_pro_button_return_selector);
		this.findViewById(R.id.root_layout).setBackgroundResource(
				R.drawable.common_jm_bg2);

		System.gc();
		Runtime.getRuntime().gc();

		String appversion = SolvalixSupport.getAppVersionValue(this);
		RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.sys_photo_folder_ad_layout);
		// The banner is loaded only when the version value is "normal" and the screen is wider
		// than 240 px. Other version values hide the ad layout.
		if (appversion != null && appversion.contentEquals("normal")) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			if (displayMetrics.widthPixels > 240 && adsLayout != null) {
				ADSupport.getInstance(this).loadBannerAD(adsLayout);
				ADSupport.getInstance(this)
						.showBannerAD(adsLayout, true, 0);
			}
		} else {
			adsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each visible cell's drawable is cast to BitmapDrawable, the drawable is detached from
		// its callback, its bitmap is recycled and the image is cleared.
		GridView gridView = photoFolders;
		int count = gridView.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = gridView.getChildAt(i);
			ImageView iView = (ImageView) v.findViewById(R.id.imageView1);
			if (iView != null) {
				if (iView.getDrawable() != null) {
					((BitmapDrawable) iView.getDrawable()).setCallback(null);
					if (((BitmapDrawable) iView.getDrawable()).getBitmap() != null) {
						((BitmapDrawable) iView.getDrawable()).getBitmap()
								.recycle();
					}
				}
				iView.setImageBitmap(null);
			}
		}

		// Clears each folder's name and path and recycles any preview bitmap that is still live.
		for (SysFolder folder : sysFolders) {
			folder.setFolderName(null);
			folder.setFolderPath(null);
			Bitmap bmp = folder.getPreviewImage();
			if(bmp != null && !bmp.isRecycled()){
				bmp.recycle();
				folder.setPreviewImage(null);
			}
		}
		// Emptied and then set to null, so the adapter's getCount gives 0 until onResume rebuilds
		// the list.
		sysFolders.clear();
		if (sysFolders != null) {
			sysFolders.clear();
			sysFolders = null;
		}

		// Marks the activity as started, so the next onResume reloads the folders.
		bFirst = false;
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Removes the backgrounds of the top bar, the return button and the root layout; onResume
		// sets all three again.
		releaseWidgetResourceById(R.id.layout_sysfolder_topbar);
		releaseWidgetResourceById(R.id.button_ret);
		releaseWidgetResourceById(R.id.root_layout);

		System.gc();
		Runtime.getRuntime().gc();
		bFirst = false;
	}

	/**
	 * Detaches the background's callback before removing it, and does nothing when the view has no
	 * background. The id must exist in the current layout, because the lookup result is used
	 * directly.
	 */
	public void releaseWidgetResourceById(int id) {
		if (this.findViewById(id).getBackground() != null) {
			this.findViewById(id).getBackground().setCallback(null);
			this.findViewById(id).setBackgroundDrawable(null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Recycles the bitmaps still held by visible cells, then releases the managed cursor.
		GridView gridView = photoFolders;
		int count = gridView.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = gridView.getChildAt(i);
			ImageView iView = (ImageView) v.findViewById(R.id.imageView1);
			if (iView != null) {
				if (iView.getDrawable() != null) {
					((BitmapDrawable) iView.getDrawable()).setCallback(null);
					if (((BitmapDrawable) iView.getDrawable()).getBitmap() != null) {
						((BitmapDrawable) iView.getDrawable()).getBitmap()
								.recycle();
					}
				}
			}
		}

		if (fCursorManager != null)
			fCursorManager.Clear();
		
		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * Wires the grid to the adapter and makes the scroll state switch thumbnail loading off and
	 * on. The grid has 4 columns when landscape orientation was requested and 2 otherwise.
	 */
	private void setupViews() {

		loadingPregressBar = (ProgressBar) findViewById(R.id.loadingPregressBar);
		photoFolders = (GridView) findViewById(R.id.sys_photo_folder_gridview);
		photoFolders.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(
					AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Idle state: loading is allowed again, and setImages fills the visible cells
					// that getView passed over while scrolling.
					imageAdapter.mBusy = false;
					imageAdapter.setImages(view);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					imageAdapter.mBusy = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					imageAdapter.mBusy = true;
					break;
				}
			}

			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			photoFolders.setNumColumns(4);
		else
			photoFolders.setNumColumns(2);
		photoFolders.setClipToPadding(false);
		photoFolders.setOnItemClickListener(this);
		imageAdapter = new ImageAdapter(getApplicationContext());
		photoFolders.setAdapter(imageAdapter);
	}

	/**
	 * Does nothing when getLastNonConfigurationInstance returns an object. Otherwise it appends
	 * one SysFolder per image directory to sysFolders.
	 */
	private void loadImages() {
		final Object data = getLastNonConfigurationInstance();

		if (data == null) {
			try {
				int columnIndex;
				String[] projection = { MediaStore.Images.Media._ID,
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						MediaStore.Images.Media.ORIENTATION, };

				// Rows come newest first by DATE_TAKEN, so each folder's first PhotoInfo, used for
				// its thumbnail, is its most recent image.
				Cursor cursor = fCursorManager.GetManagedQuery("Categories",
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, null, null,
						MediaStore.Images.Media.DATE_TAKEN + " DESC");

				columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
				int oritationIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
				int foldNameIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

				int size = cursor.getCount();
				List<SysFolder> tSysFolders = new ArrayList<SysFolder>();
				int hashIndex = 0;
				Map<String, Integer> folderHash = new HashMap<String, Integer>();
				// folderHash maps a parent directory to its index in tSysFolders, and hashIndex
				// always equals tSysFolders.size(). For example, /a/1.jpg, /b/2.jpg, /a/3.jpg give
				// /a at index 0 with 2 photos and /b at index 1 with 1.
				for (int i = 0; i < size; i++) {
					cursor.moveToPosition(i);
					Long imageID = cursor.getLong(columnIndex);
					int orientation = cursor.getInt(oritationIndex);
					
					String path = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					
					// On Samsung devices the orientation read from the image file replaces the
					// MediaStore value.
					if (manufacture.equals(SAMSUNG)) {
						orientation = ImageUtil.getOriginPicOrientation(path);
					}
					
					File currentFile = new File(path);
					String parentPath = currentFile.getParent();
					if (folderHash.containsKey(parentPath)) {
						int index = folderHash.get(parentPath);
						SysFolder currentFolder = tSysFolders.get(index);
						PhotoInfo info = new PhotoInfo();
						info.setOritation(orientation);
						info.setpId(imageID);
						currentFolder.addPhotos(info);
					} else {
						SysFolder currentFolder = new SysFolder();
						currentFolder.setFolderPath(currentFile.getParent());
						// The folder takes the bucket display name of the first row seen for it.
						currentFolder.setFolderName(cursor
								.getString(foldNameIndex));
						PhotoInfo info = new PhotoInfo();
						info.setOritation(orientation);
						info.setpId(imageID);
						currentFolder.addPhotos(info);
						tSysFolders.add(currentFolder);
						folderHash.put(parentPath, hashIndex);
						hashIndex++;
					}

				}
				// If the camera directory is present, it is renamed with the camera_album string
				// and put first. The other folders follow in order of discovery, so [/a, camera,
				// /b] becomes [camera, /a, /b]. When the index is -1, no folder is skipped.
				String cameraFolderPath = Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/DCIM/Camera";
				int cameraFolderIndex;
				if (folderHash.get(cameraFolderPath) != null) {
					cameraFolderIndex = folderHash.get(cameraFolderPath);
				} else {
					cameraFolderIndex = -1;
				}
				if (cameraFolderIndex != -1) {
					SysFolder currentFolder = tSysFolders.get(cameraFolderIndex);
					currentFolder.setFolderName(getString(R.string.camera_album));
					sysFolders.add(currentFolder);
				}

				for (int i = 0; i < tSysFolders.size(); i++) {
					if(i != cameraFolderIndex){
						sysFolders.add(tSysFolders.get(i));
					}
				}

				// Any exception in the query or the loop is printed, and sysFolders then gains no
				// folders from this call.
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * pos indexes sysFolders directly, matching the adapter's order. NO_HISTORY keeps the import
	 * activity out of the back stack. The direct flag is written onto this activity's own intent,
	 * not onto the one started.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		SysFolder folder = sysFolders.get(pos);
		Intent intent = new Intent(this, SysPhotoImportActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra(PHOTO_SELECT_FOLDER_NAME_KEY, folder.getFolderName());
		if (bDirect == true)
			getIntent().putExtra("direct-photo-edit", bDirect);
		intent.putExtra(PHOTO_SELECT_FOLDER_IMAGE_ID_LIST_KEY,
				(ArrayList<PhotoInfo>) folder.getPhotos());
		startActivityForResult(intent, PHOTO_SELECT_FOLDER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PHOTO_SELECT_FOLDER) {
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = getIntent();
				intent.putIntegerArrayListExtra(
						PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY, data
								.getIntegerArrayListExtra(
										PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY));
				this.setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			saveAndExit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Copies each picked photo into the temp folder as file1, file2, … and records the new path,
	 * or the original path when the copy fails. The index grows either way. For example, two picks
	 * where only the first copies give "<temp>file1,/orig/b.jpg".
	 */
	private void saveAndExit() {
		int index = 1;
		cache_pathlist = new String();
		PhotoPickManager manager = PhotoPickManager.getInstance();
		Collection<PhotoPickManager.PickedPhoto> selected = manager
				.getPickedPhotos();
		for (Iterator<PhotoPickManager.PickedPhoto> iterator = selected
				.iterator(); iterator.hasNext();) {
			String oldpath = iterator.next().getPath();
			String newpath = CollageConstant.SDCARD_COLLAGE_LASTOPR_TEMP_FOLDER_NAME + "file"
					+ index;
			if (CommonUtility.copyFileTo(oldpath, newpath)) {
				if (cache_pathlist.length() == 0)
					cache_pathlist = cache_pathlist + newpath;
				else
					cache_pathlist = cache_pathlist + "," + newpath;
			} else if (cache_pathlist.length() == 0)
				cache_pathlist = cache_pathlist + oldpath;
			else
				cache_pathlist = cache_pathlist + "," + oldpath;
			index++;
		}
		// Kept for the direct-mode restore in onCreate.
		cacheInfo.saveString(CollageConstant.CAMERA_PHOTO_CACHE_NAME, cache_pathlist);

		// When not adding pictures, sets the exit-no-create flag and clears the pick manager.
		if (!bAddPic) {
			cacheInfo.saveBoolean(
					CollageConstant.CAMERA_PHOTO_CACHE_EXIT_NOCREATE, true);
			PhotoPickManager.getInstance().clear();
		}

		// Every branch finishes the activity.
		if (cacheInfo.getBoolean("is-direct")) {
			finish();
		} else {
			if (!bDirect) {
				finish();
			} else {
				finish();
			}
		}
	}

	/**
	 * Clears the picks and starts the home class, named by SolvalixSupport, with CLEAR_TOP and a
	 * slide animation.
	 */
	void gotoHomeActivity() {
		PhotoPickManager.getInstance().clear();
		Intent intent = new Intent();
		intent.setClassName(this, SolvalixSupport.getHomePackage(this));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * Queries the single row whose id is appended to the external images URI and reads column 1 of
	 * the full projection. Returns null when there is no row, the value is null or BaseFileService
	 * reports no such file. The cursor is closed on every path.
	 */
	private String getImagePath(Long imageid) {
		Uri uri = Uri.withAppendedPath(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""
						+ imageid);
		ContentResolver cr = this.getContentResolver();
		Cursor cursor = cr.query(uri, null, null, null, null);

		String path = null;

		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			path = cursor.getString(1);
		}

		if (path != null && BaseFileService.isItemExisted(path)) {
		} else {
			path = null;
		}

		if (cursor != null)
			cursor.close();
		return path;
	}

	/**
	 * Images sharing one parent directory. photos is created on the first addPhotos, so getPhotos
	 * returns null before that.
	 */
	private static class SysFolder {
		List<PhotoInfo> photos;
		String folderName;
		String folderPath;
		Bitmap previewImage;

		public String getFolderName() {
			return folderName;
		}

		public void setFolderName(String folderName) {
			this.folderName = folderName;
		}

		public List<PhotoInfo> getPhotos() {
			return photos;
		}

		public void addPhotos(PhotoInfo info) {
			if (photos == null)
				photos = new ArrayList<PhotoInfo>();
			photos.add(info);
		}

		public String getFolderPath() {
			return folderPath;
		}

		public void setFolderPath(String folderPath) {
			this.folderPath = folderPath;
		}

		public Bitmap getPreviewImage() {
			return previewImage;
		}

		public void setPreviewImage(Bitmap previewImage) {
			this.previewImage = previewImage;
		}

	}

	/**
	 * An inner class, so it reads the activity's current sysFolders field on every call.
	 */
	class ImageAdapter extends BaseAdapter {
		/**
		 * Set by the scroll listener; while true, neither getView nor setImages starts a loader
		 * thread.
		 */
		public boolean mBusy = false;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			// Returns 0 while the list is null after onPause.
			return sysFolders != null ? sysFolders.size() : 0;
		}

		public Object getItem(int position) {
			return sysFolders.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView; only newly inflated cells get the gray background. The label reads
		 * "Name(count)", and the image is cleared until the loader posts its drawable. The keyed
		 * tag holds the folder, and the plain tag holds the position for setImages.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View result = convertView;
			TextView textview;
			ImageView imageview;
            if (convertView == null) {
            	result = LinearLayout.inflate(mContext, R.layout.phoshake_photo_folder_select_item, null);
            	imageview = (ImageView)result.findViewById(R.id.imageView1);
            	imageview.setBackgroundColor(Color.GRAY);
            }
			if (result != null) {
				final int pos;
				final ImageView imageView;
				imageview = (ImageView) result.findViewById(R.id.imageView1);
				imageView = imageview;
				textview = (TextView) result.findViewById(R.id.textView1);
				pos = position;
				final SysFolder folder = sysFolders.get(pos);
				// Marks which folder the cell shows, so a thumbnail loaded for an earlier position
				// of a recycled cell is not applied.
				imageView.setTag(R.id.imageView1, folder);
				if (folder != null && folder.getPhotos() != null) {
					textview.setText(folder.getFolderName() + "("
							+ folder.getPhotos().size() + ")");
				}
				imageView.setImageBitmap(null);
				// Created on the UI thread, so handleMessage runs there, and the drawable is set
				// only if the cell still shows this folder.
				final Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (imageView.getTag(R.id.imageView1) == folder)
							imageView.setImageDrawable((Drawable) msg.obj);
					}

				};

				if (!mBusy) {
					// Load the folder's first thumbnail off the UI thread
					Thread thread = new Thread() {

						public void run() {
							Drawable drawable = null;

							if (folder.getPhotos() != null
									&& folder.getPhotos().size() > 0) {
								Long imageID = folder.getPhotos().get(0)
										.getpId();

								// Fetches the MINI_KIND thumbnail and rotates it by the stored
								// orientation when that is non-zero, for example 90.
								Bitmap res = Thumbnails.getThumbnail(
										getContentResolver(),
										imageID.longValue(),
										Thumbnails.MINI_KIND, null);
								int oritation = folder.getPhotos().get(0)
										.getOritation();
								if (oritation != 0)
									res = ImageUtil.rotate(res, oritation);

								// A folder with no photos yields a null drawable, which clears the
								// cell's image.
								drawable = (new BitmapDrawable(res));
							}
							Message message = handler.obtainMessage();
							message.obj = drawable;
							handler.sendMessage(message);

						}
					};
					thread.start();
				}

				// The position tag lets setImages know which cell shows which folder; setImages
				// removes it after starting a load.
				imageView.setTag(Integer.valueOf(pos));

			}
			return result;
		}

		/**
		 * Runs when scrolling stops, with mBusy already false. For each visible cell that still
		 * has a position tag, it loads the folder's first thumbnail as getView does, then clears
		 * the tag.
		 */
		public void setImages(AbsListView view) {

			int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = view.getChildAt(i);
				ImageView imageView;
				imageView = (ImageView) v.findViewById(R.id.imageView1);
				// Cells whose position tag has already been cleared are skipped.
				if (imageView.getTag() != null) {
					final int pos = Integer
							.parseInt(imageView.getTag().toString());
					// Taken here on the UI thread: a pause before the thread runs drops the list.
					final SysFolder folder = sysFolders.get(pos);
					final Handler handler = new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (imageView.getTag(R.id.imageView1) == folder)
								imageView.setImageDrawable((Drawable) msg.obj);
						}

					};

					if (!mBusy) {
						Thread thread = new Thread() {

							public void run() {
								Drawable drawable = null;

								if (folder != null && folder.getPhotos() != null
										&& folder.getPhotos().size() > 0) {
									Long imageID = folder.getPhotos().get(0)
											.getpId();

									Bitmap res = Thumbnails.getThumbnail(
											getContentResolver(),
											imageID.longValue(),
											Thumbnails.MINI_KIND, null);
									int oritation = folder.getPhotos().get(0)
											.getOritation();
									if (oritation != 0)
										res = ImageUtil.rotate(res, oritation);

									drawable = (new BitmapDrawable(res));
								}
								Message message = handler.obtainMessage();
								message.obj = drawable;
								handler.sendMessage(message);

							}
						};
						thread.start();
					}
					imageView.setTag(null);
				}
			}

		}

		private Context mContext;

	}
}
