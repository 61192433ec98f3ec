/*
 * Implements the share kit's callback for tests by appending one line per login, logout, upload or
 * upload-status report to events, in the order of the calls. Each line holds the kind, the status
 * and the share type, and the response text is dropped. Friend-list reports are not recorded.
 */
package com.raldefen.android.testing;

import android.os.Bundle;

import com.pelrero.diguo.PelreRoCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes what a share target reports, as "login 0 WY", "upload 1 MIXI" and so on.
 */
public class RecordingCallback implements PelreRoCallback {
	public final List<String> events = new ArrayList<String>();
	/**
	 * Overwritten on every login, so it holds only the latest user info, and null before any
	 * login.
	 */
	public Bundle lastUserInfo;

	public void onLoginComplete(int loginStatus, String shareType, Bundle userInfo) {
		lastUserInfo = userInfo;
		events.add("login " + loginStatus + " " + shareType);
	}

	public void onLogoutComplete(int logoutStatus, String shareType) {
		events.add("logout " + logoutStatus + " " + shareType);
	}

	public void onUploadComplete(String response, String shareType, int uploadStatus) {
		events.add("upload " + uploadStatus + " " + shareType);
	}

	public void onFriendFriendsListSuccess(String response, String shareType) {
	}

	public void onFriendFriendsListFail(String response, String shareType) {
	}

	public void onUploadStatus(String response, String shareType, int uploadStatus) {
		events.add("status " + uploadStatus + " " + shareType);
	}
}
