package com.raldefen.android.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.raldefen.android.common.log.FLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Application utility class
 *
 */
public class FAppUtil {
	private static final String TAG = "SolvalixCommon-FAppUtil";
	public static final String ASSETS_PREFIX = "assets://";

	/**
	 * Check weather the app is running in debug mode or not.
	 * 
	 * @param context
	 *            Context of app
	 * @return Check result
	 */
	public static boolean isAppDebugable(Activity context) {
		ApplicationInfo info = context.getApplicationInfo();
		// True only when the manifest marks the app debuggable, not when a debugger is attached.
		return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Check whether the specified package is installed or not.
	 * 
	 * @param context
	 *            Context of app
	 * @param packageName
	 *            Package name need to check
	 * @return Check result
	 */
	public static boolean isPackageInstalled(Activity context,
			String packageName) {
		boolean exist = false;
		if (packageName == null || "".equals(packageName))
			return exist;

		ApplicationInfo packageInfo = null;
		try {
			// This flag also finds packages uninstalled with their data kept, so those count as
			// installed.
			packageInfo = context.getPackageManager().getApplicationInfo(
					packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}

		if (packageInfo != null)
			exist = true;
		return exist;
	}

	/**
	 * Get the specified package version code. if the specified package not exist, return 0.
	 * 
	 * @param context
	 *            Context of app
	 * @param packageName
	 *            Package name of need to get
	 * @return The versionCode of the specified package
	 */
	public static int getPackageVersionCode(Activity context,
			String packageName) {
		// 0 is returned for a null or empty name and for a package that is not found.
		int versionCode = 0;
		if (packageName == null || "".equals(packageName))
			return versionCode;

		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					packageName, 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionCode;
	}

	/**
	 * Get meta data of the application.
	 * 
	 * @param context
	 *            Context of app
	 * @param key
	 *            Meta name
	 * @return Meta value
	 */
	public static String getMetaData(Context context, String key) {
		String metaData = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// A missing key makes get() return null. toString() then throws and the generic catch
			// below returns null.
			metaData = ai.metaData.get(key).toString();
			// Removes every occurrence of the marker, not only a leading one.
			metaData = metaData.replace("FOTOLRSK_", "");
			FLog.v(TAG, key + " loaded");
		} catch (PackageManager.NameNotFoundException e) {
			FLog.e(TAG, key + " not found in AndroidManifest.xml!");
			e.printStackTrace();
		} catch (Exception e) {
			FLog.e(TAG, key + " not found in AndroidManifest.xml!");
			e.printStackTrace();
		}
		return metaData;
	}

	/**
	 * Get meta data number of the application.
	 * 
	 * @param context
	 *            Context of app
	 * @param key
	 *            Meta name
	 * @return Meta value
	 */
	public static String getMetaDataNumber(Context context, String key) {
		String metaData = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// getInt yields 0 for a missing or non-integer entry, so "0" is returned instead of
			// null.
			metaData = String.valueOf(ai.metaData.getInt(key));
			FLog.v(TAG, key + ":" + metaData);
		} catch (PackageManager.NameNotFoundException e) {
			FLog.e(TAG, key + " not found in AndroidManifest.xml!");
			e.printStackTrace();
		}
		return metaData;
	}

	/**
	 * Get the file list of specified folder, optionally adding "assets://" to
	 * the file name;
	 * 
	 * @param path
	 *            Path of folder
	 * @return List of file
	 * @throws IOException
	 */
	public static List<String> getAssets(Context context, String path,
			boolean addAssetsPrx) throws IOException {
		// A null path lists the asset root; entries then come out as "name".
		if (path == null)
			path = "";
		List<String> assets = new ArrayList<String>();
		try {
			AssetManager am = context.getAssets();
			String[] temAssets = am.list(path);
			// add prefix to the file name;
			String fileNamePrefix = "";
			if (addAssetsPrx)
				fileNamePrefix = ASSETS_PREFIX;
			for (String temAsset : temAssets) {
				assets.add(fileNamePrefix + (path.length() > 0 ? path + "/" : "") + temAsset);
			}
		} catch (IOException e) {
			throw e;
		}
		return assets;
	}
}
