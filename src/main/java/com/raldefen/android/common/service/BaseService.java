/*
 * Keeps the Context given at construction so subclasses can reach app resources.
 */
package com.raldefen.android.common.service;

import android.content.Context;

/**
 * base service class
 * 
 * 
 */
public class BaseService {
	protected Context ctx = null;

	public BaseService(Context _ctx) {
		ctx = _ctx;
	}
}
