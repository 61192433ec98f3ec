/*
 * Callbacks from share accounts and their rows to the screen that lists them; each names the
 * account by getName, not by its label.
 */
package com.pelrero.service;

/**
 * The screen that shows the share accounts: told of logins, logouts and ticks, by account name.
 */
public interface AccountListener {

	/**
	 * result is the target's login status, 0 for success.
	 */
	public void onLoginResult(int result, String accountName);

	public void showLoginDialog(String accountName);

	public void onEnableChanged(String accountName, boolean on);

	public void onLogoutResult(int result, String accountName);

	public void showLogoutDialog(String accountName);
}
