/*
 * Reads build settings and links to the pro app. The version flag comes from manifest meta-data,
 * the pro check reads the installed package's version code, and a launcher intent opens that
 * package. When the check fails it shows a dialog offering the store page and returns at once,
 * without waiting for the user's choice.
 */
package com.raldefen.android.common.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.common.app.FAppUtil;

/**
 * Which version of the app this is, and the hand-over to the pro app.
 */
public class SolvalixSupport {
	private static final String APP_VERSION_META_DATA_KEY = "SOLVALIX_APP_VERSION";
	public static final String PSPRO_PACKAGE = "com.raldefen.android.PSSolvalixPro";

	/**
	 * The version this build was made as, from the manifest: "normal" or "pspro".
	 */
	public static String getAppVersionValue(Context context) {
		return FAppUtil.getMetaData(context, APP_VERSION_META_DATA_KEY);
	}

	/**
	 * Class name of the home screen.
	 */
	public static String getHomePackage(Context context) {
		// Joins the running package name with ".HomeActivity"; for package a.b it gives
		// a.b.HomeActivity.
		return context.getPackageName() + ".HomeActivity";
	}

	/**
	 * True when the pro app is installed at minVersionCode or later. Otherwise offers its download
	 * in a dialog and returns false.
	 */
	public static boolean checkSolvalixPSProVersion(final Activity activity, int minVersionCode) {
		// A package that isn't installed fails the first test, so the version code is read only
		// for an installed package.
		if (FAppUtil.isPackageInstalled(activity, PSPRO_PACKAGE)
				&& FAppUtil.getPackageVersionCode(activity, PSPRO_PACKAGE) >= minVersionCode) {
			return true;
		}
		new AlertDialog.Builder(activity)
				.setMessage(R.string.pspro_download_message)
				.setPositiveButton(R.string.pspro_download, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + PSPRO_PACKAGE)));
					}
				})
				.setNegativeButton(R.string.cancel_button_text, null)
				.show();
		return false;
	}

	/**
	 * Opens the pro app.
	 */
	public static void callSolvalixPSPro(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Limiting the intent to the package means only the pro app's launcher screen opens; if it
		// is not installed, startActivity throws, so checkSolvalixPSProVersion should be called
		// first.
		intent.setPackage(PSPRO_PACKAGE);
		activity.startActivity(intent);
	}
}
