/*
 * Application subclass that keeps one app-wide ImageDO for screens to share. The ImageDO is null
 * until setImageDO is called.
 */
package com.solvalix.data;

import android.support.multidex.MultiDexApplication;

import com.solvalix.lib.sharekit.application.delegate.SKApplicationDelegate;

public class GlobalShareDO extends MultiDexApplication implements SKApplicationDelegate{

	private ImageDO imageDO = null;
	
	public ImageDO getImageDO() {
		return imageDO;
	}

	public void setImageDO(ImageDO imageDO) {
		this.imageDO = imageDO;
	}

	@Override
	public boolean isLocationable() {
		return false;
	}


}
