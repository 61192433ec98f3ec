/*
 * Reports the device screen size in pixels, using the display metrics of the application context
 * reached through the Context kept by BaseService.
 */
package com.raldefen.android.common.service;

import android.content.Context;
import android.util.DisplayMetrics;

import com.raldefen.android.common.struct.TPSize;

/**
 * base device service
 * 
 * 
 */
public class BaseDeviceService extends BaseService {

	public BaseDeviceService(Context _ctx) {
		super(_ctx);
	}

	/**
	 * 获取设备屏幕尺寸
	 * 
	 * @return
	 */
	public TPSize deviceScreenSize() {
		DisplayMetrics dm;
		dm = this.ctx.getApplicationContext().getResources()
				.getDisplayMetrics();
		return TPSize.makeSize(dm.widthPixels, dm.heightPixels);
	}
}
