/*
 * Collects the background, sticker and downloaded-frame paths that the puzzle screens offer, and
 * decodes their thumbnails. Free and model lists merge downloaded resources from ResDBService with
 * bundled assets and are cached per instance until a reload is asked for. Sticker and asset lists
 * drop in-app-purchase items whenever BillingHelper reports billing unsupported. getFrameThumb
 * takes any path these lists return and maps it to an icon image, either beside a downloaded
 * resource or in a parallel icon folder in the assets.
 */
package com.solvalix.photoshake.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.blundell.test.BillingHelper;
import com.solvalix.common.service.BaseImageService;
import com.solvalix.common.struct.TPSize;
import com.solvalix.photoshake.constant.AppFilePath;
import com.solvalix.resmanager.bean.ResImageBean;
import com.solvalix.resmanager.constant.Define;
import com.solvalix.resmanager.db.ResDBService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FrameManager {
	private final static String TAG = "frame-manager";
	
	public final static String NEW_RELEASE_DATE = "20120925";

	private static FrameManager instance = null;
	private static Object lock = new Object();

	/**
	 * Lazily creates the shared instance, checking again inside the lock so that two racing
	 * callers get the same object; the public constructor still allows separate instances with
	 * their own caches.
	 */
	public static final FrameManager getInstance() {
		if (instance != null) {
			return instance;
		}

		synchronized (lock) {
			if (instance != null) {
				return instance;
			}

			instance = new FrameManager();
		}

		return instance;
	}

	/**
	 * Static table shared by all instances; getStickFrameList returns these same objects, filtered
	 * by each entry's isbIap() when billing is unsupported.
	 */
	static StickFrame[] stickArr = {
			new StickFrame("1", false, "", -1,
					"0001000111111111.png", false),
			new StickFrame("2", false, "", -1,
					"0002000111111111.png", false),
			new StickFrame("3", false, "", -1,
					"0003000111111111.png", false),
			new StickFrame("7", false, "", -1,
					"0007000111111111.png", false),
			new StickFrame("13", false, "", -1,
					"0013000111111111.png", false),
			new StickFrame("20", false, "", -1,
					"0020000111111111.png", false),
			new StickFrame("1", true, "1", -1,
					"1001001111111111.png", true),
			new StickFrame("2", true, "2", -1,
					"1002002111111111.png", false),
			new StickFrame("5", true, "5", -1,
					"1005005111111111.png", false),
			new StickFrame("6", true, "6", -1,
					"1006006111111111.png", false),
			new StickFrame("9", true, "9", -1,
					"1009009111111111.png", false),
			new StickFrame("13", true, "13", -1,
					"1013013111111111.png", false),
			new StickFrame("17", true, "17", -1,
					"1017017111111111.png", true),
			new StickFrame("18", true, "18", -1,
					"1018018111111111.png", false),
			new StickFrame("20", true, "20", -1,
					"1020020111111111.png", true),
			new StickFrame("22", true, "22", -1,
					"1022022111111111.png", false),
			new StickFrame("2", true, "24", -1,
					"1002024111111111.png", false),
			new StickFrame("3", true, "25", -1,
					"1003025111111111.png", false),
			new StickFrame("4", true, "26", -1,
					"1004026111111111.png", true),
			new StickFrame("5", true, "27", -1,
					"1005027111111111.png", false),
			new StickFrame("7", true, "29", -1,
					"1007029111111111.png", true),
			new StickFrame("8", true, "30", -1,
					"1008030111111111.png", false),
			new StickFrame("10", true, "32", -1,
					"1010032111111111.png", false),
			new StickFrame("11", true, "33", -1,
					"1011033111111111.png", true),
			new StickFrame("13", true, "35", -1,
					"1013035111111111.png", false),
			new StickFrame("14", true, "36", -1,
					"1014036111111111.png", false),
			new StickFrame("18", true, "40", -1,
					"1018040111111111.png", false),
			new StickFrame("19", true, "41", -1,
					"1019041111111111.png", false),
			new StickFrame("20", true, "42", -1,
					"1020042111111111.png", true),
			new StickFrame("21", true, "43", -1,
					"1021043111111111.png", false), };

	/**
	 * Per-instance caches; an empty list counts as not loaded, so a load that found nothing is
	 * tried again on the next call.
	 */
	List<String> freeFrameList = new ArrayList();
	List<String> modelFrameList = new ArrayList();
	/**
	 * Null until the first getNewBatchFrameList call; after that the stored result is returned
	 * without asking the database again.
	 */
	List<ResImageBean> newbatchList = null;

	public FrameManager() {

	}

	/**
	 * Returns each entry of the asset folder prefixed with the folder, for example
	 * "background/free" and "0003.jpg" give "background/free/0003.jpg"; a null path lists the
	 * asset root and yields names starting with "/". The IOException from listing is rethrown
	 * unchanged.
	 */
	public List<String> getAssets(Context cxt, String path) throws IOException {
		if (path == null)
			path = "";

		List<String> ret = new ArrayList();
		try {
			String[] filePathArr = cxt.getAssets().list(path);

			for (String str : filePathArr) {
				// 不支持内购时跳过编号31及以上的资源
				try {
					// The last four characters are dropped as the extension, so "0035.png" parses
					// to 35 and is skipped without billing. Names of four characters or fewer, or
					// with a non-numeric stem, skip this check and are still added.
					if (str.length() > 4) {
						String filename = str.substring(0, str.length() - 4);
						int val = Integer.parseInt(filename);

						if (BillingHelper.isBillingSupported() == false
								&& val >= 31) {
							continue;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				ret.add(path + "/" + str);
			}

			return ret;

		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * Builds the background image path inside each downloaded resource folder: background.jpg for
	 * JIGFREE and background.png for JIGTEMP. A database IOException is logged and yields whatever
	 * was collected, possibly an empty list.
	 */
	private List<String> getDownloadedRes(Context cxt, Define.ResType rType) {
		List<String> ret = new ArrayList();
		try {
			List<ResImageBean> list = ResDBService
					.getInstance(cxt).getDownloadedResList(rType);
			if (list != null) {
				for (ResImageBean bean : list) {
					String path = null;
					if (rType.toString()
							.equals(Define.ResType.JIGFREE.toString())) {

						path = bean.resPath() + "/background.jpg";

					} else if (rType.toString().equals(
							Define.ResType.JIGTEMP.toString())) {

						path = bean.resPath() + "/background.png";
					}
					ret.add(path);
				}
			}
		} catch (IOException e) {
			Log.e("Solvalix_PhotoShake", "获取下载的资源列表时发生错误!");
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the cached list itself, not a copy, so callers share and can change it. isReload
	 * clears it first to force a fresh load.
	 */
	public List<String> getFreeFrameList(Context cxt, boolean isReload)
			throws IOException {
		if (isReload)
			freeFrameList.clear();

		if (freeFrameList.size() == 0) {
			try {
				// Downloaded backgrounds come first, then bundled assets, which fixes their order
				// in the returned list.
				freeFrameList.addAll(getDownloadedRes(cxt, Define.ResType.JIGFREE));
				freeFrameList.addAll(getAssets(cxt, "background/free"));
			} catch (IOException e) {
				Log.e("Solvalix_PhotoShake", "获取自由拼图背景资源错误!");
				throw e;
			}
		}

		return freeFrameList;
	}

	public List<StickFrame> getStickFrameList(Context cxt, boolean isReload)
			throws IOException {
		// Builds a new list on each call from the static table; cxt and isReload are not used, and
		// billing support is read once per call.
		List<StickFrame> stickFrameList = new ArrayList();
		boolean bIapSupported = BillingHelper.isBillingSupported();

		for (int i = 0; i < stickArr.length; i++) {
			if (bIapSupported) {
				stickFrameList.add(stickArr[i]);
			} else {
				if (stickArr[i].isbIap() == false) {
					stickFrameList.add(stickArr[i]);
				}
			}
		}

		return stickFrameList;
	}

	public List<String> getModelFrameList(Context cxt, boolean isReload)
			throws IOException {
		if (isReload)
			modelFrameList.clear();

		if (modelFrameList.size() == 0) {
			try {
				modelFrameList.addAll(getDownloadedRes(cxt, Define.ResType.JIGTEMP));
				modelFrameList.addAll(getAssets(cxt, "background/model"));
			} catch (IOException e) {
				Log.e("Solvalix_PhotoShake", "获取模版拼图背景资源错误!");
				throw e;
			}
		}

		return modelFrameList;
	}

	/**
	 * The result is passed straight on from ResDBService, with NEW_RELEASE_DATE as the argument,
	 * and cached on first use.
	 */
	public List<ResImageBean> getNewBatchFrameList(Context cxt)
			throws IOException {
		
		if (newbatchList != null) {
			return newbatchList;
		}

		newbatchList = new ArrayList();

		newbatchList = ResDBService
				.getInstance(cxt)
				.getNewBatchDownloadedResList(NEW_RELEASE_DATE);
		return newbatchList;
	}

	/**
	 * Decodes a cached thumbnail from the frame-thumb folder when that file exists; otherwise it
	 * derives an icon image from the frame path. Downloaded frames are read from their folder on
	 * disk, and bundled frames from an icon asset capped at 100 by 100, or 200 by 200 for
	 * stickers.
	 */
	public Bitmap getFrameThumb(Context cxt, String path) throws IOException {
		File f = new File(getFrameThumbPath(cxt, path));
		BaseImageService imageService = new BaseImageService(cxt);
		Bitmap bmp = null;
		if (f.exists() == false) {
			TPSize maxSize = new TPSize(100, 100);

			AssetManager assetManager = cxt.getAssets();
			InputStream istr = null;

			try {
				if (path.contains("/.FotoShakeRes")) {
					File fTemp;

					String ext = "png";
					int pos = path.lastIndexOf('.');
					// Takes the text after the last dot as the extension, for example
					// ".../background.png" gives "png" and so ".../icon.png"; without a dot it
					// stays "png".
					if (pos >= 0 && pos < path.length()) {
						ext = path.substring(pos + 1, path.length());
					}

					String iconPath = null;
					
					// Any path containing "new" uses the newbackground to newicon rename instead
					// of the extension-based one.
					if(path.contains("new")) {
						iconPath = path.replace("newbackground", "newicon");
					} else {
						iconPath = path.replace("background." + ext, "icon."
								+ ext);
					}
					
					fTemp = new File(iconPath);

					bmp = imageService.bitmapFromFile(fTemp, 1);
				} else {
					// Points at the parallel icon asset folder, for example
					// "background/free/0003.jpg" becomes "background/free_icon/0003.jpg".
					String strImagePath = path.replace("model", "model_icon")
							.replace("free", "free_icon");

					// 贴纸缩略图使用较大尺寸
					if (path.contains("stick")) {
						maxSize.width = 200;
						maxSize.height = 200;
					}

					istr = assetManager.open(strImagePath);

					try {
						bmp = imageService.decodeImageInputStream(istr, maxSize);
					} catch (OutOfMemoryError ex) {
						ex.printStackTrace();
					}
				}
			} catch (IOException e) {
				Log.e("Solvalix_PhotoShake", "获取拼图背景缩略图发生错误!");
				throw e;
			} finally {
				// The stream is closed in finally so that an IOException from opening or decoding
				// still releases the asset.
				if (istr != null)
					istr.close();
			}

		} else {
			bmp = imageService.bitmapFromFile(f.getAbsoluteFile(), 1);
		}

		return bmp;
	}

	private String getFrameThumbPath(Context cxt, String path) {
		String retPath = null;
		if (path.contains("/.FotoShakeRes")) {
			retPath = AppFilePath.FRAME_THUMB_FOLDER(cxt)
					+ "/" + path;
		} else {
			retPath = AppFilePath.FRAME_THUMB_FOLDER(cxt)
					+ "/" + path;
		}

		return retPath;
	}
}
