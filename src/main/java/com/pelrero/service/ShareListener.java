/*
 * Lets the screen learn how each account's upload went, by account name.
 */
package com.pelrero.service;

/**
 * Told how an account's upload went: 0 for success.
 */
public interface ShareListener {

	public void onShareResult(String provider, int flg);
}
