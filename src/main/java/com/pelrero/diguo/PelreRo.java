/*
 * Declares what a share screen can ask of one share service, so that all the targets the factory
 * makes can be handled the same way.
 */
package com.pelrero.diguo;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * A share target: login and logout, and posting a photo or a status. Results come back through
 * the PelreRoCallback the target was made with.
 */
public interface PelreRo {

	/**
	 * Hands the login screen's result to the target; it reports through onLoginComplete.
	 */
	public boolean authorizeCallback(int requestCode, int resultCode, Intent data);

	/**
	 * Whether the user is logged in.
	 */
	public boolean didConfiguration();

	public boolean didSendConfiguration();

	public void setSendConfiguration(boolean sendConfiguration);

	/**
	 * Called once the target is no longer needed.
	 */
	public void doSomethingLast();

	public List findFriends();

	/**
	 * The target's name, as the share kit shows it.
	 */
	public String getShareType();

	public void getUserId();

	/**
	 * In the OAuth targets, true means the login screen was opened; the outcome comes later
	 * through authorizeCallback and onLoginComplete.
	 */
	public boolean login(Context context);

	public boolean logout(Context context);

	/**
	 * Posts the photo; the outcome arrives through onUploadComplete.
	 */
	public boolean sendPhoto(String photoPath, String description);

	public boolean uploadStatus(Context context, String statusText);

	public boolean verifytheNetWork();
}
