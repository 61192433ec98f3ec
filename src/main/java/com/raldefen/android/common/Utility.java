/*
 * Holds app-wide helpers; setLanguage resets the resources' locale to the default, so later string
 * lookups follow the phone's language.
 */
package com.raldefen.android.common;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class Utility {

	/**
	 * Shows the context's texts in the phone's language.
	 */
	public static void setLanguage(Context context) {
		Configuration config = context.getResources().getConfiguration();
		// The configuration object is changed in place and then handed back through
		// updateConfiguration, which applies it.
		config.locale = Locale.getDefault();
		context.getResources().updateConfiguration(config,
				context.getResources().getDisplayMetrics());
	}
}
