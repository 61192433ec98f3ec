/*
 * Wraps one share target for the account screen. The factory builds the target with this object as
 * its callback, so every outcome comes back here and is passed on to the context, cast to
 * AccountListener or ShareListener. The enabled flag is kept only in memory. Login, logout, upload
 * and activity results go straight to the target.
 */
package com.pelrero.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelrero.diguo.PelreRo;
import com.pelrero.diguo.PelreRoCallback;
import com.pelrero.diguo.PelreRoFactory;

/**
 * A service account of the share screen ("Facebook", "Twitter" or "Sina"): its share target,
 * whether photos go to it, and the target's outcomes handed on to the screen, which is an
 * AccountListener and a ShareListener.
 */
public class ShareAccount implements PelreRoCallback {
	private final Context context;
	private final String name;
	private final PelreRo sharer;
	private boolean enabled;

	/**
	 * type is the target's name as PelreRoFactory knows it.
	 */
	public ShareAccount(Context context, String name, String type, boolean enabled) {
		this.context = context;
		this.name = name;
		this.enabled = enabled;
		// Passing this makes the account the target's callback; a type the factory doesn't know
		// leaves sharer null.
		sharer = new PelreRoFactory(context, type, this).getInstance();
	}

	public String getName() {
		return name;
	}

	/**
	 * The name to show.
	 */
	public String getLabel() {
		// Comes from the target's string resource, so it follows the phone's language, unlike
		// name.
		return sharer.getShareType();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isLoggedIn() {
		return sharer.didConfiguration();
	}

	public void login() {
		sharer.login(context);
	}

	public void logout() {
		sharer.logout(context);
	}

	public void upload(String photoPath, String message) {
		sharer.sendPhoto(photoPath, message);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The owning activity must pass its onActivityResult here for an OAuth login to finish.
		sharer.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * The context must implement AccountListener or the cast throws; the account's name replaces
	 * the target's shareType.
	 */
	@Override
	public void onLoginComplete(int loginStatus, String shareType, Bundle userInfo) {
		((AccountListener) context).onLoginResult(loginStatus, name);
	}

	@Override
	public void onLogoutComplete(int logoutStatus, String shareType) {
		((AccountListener) context).onLogoutResult(logoutStatus, name);
	}

	/**
	 * Only the status reaches the screen; the response text is dropped.
	 */
	@Override
	public void onUploadComplete(String response, String shareType, int uploadStatus) {
		((ShareListener) context).onShareResult(name, uploadStatus);
	}

	@Override
	public void onFriendFriendsListSuccess(String response, String shareType) {
	}

	@Override
	public void onFriendFriendsListFail(String response, String shareType) {
	}

	@Override
	public void onUploadStatus(String response, String shareType, int uploadStatus) {
	}
}
