/*
 * Lets a share target report its outcomes to whoever created it, some time after the call, each
 * tagged with the target's share type.
 */
package com.pelrero.diguo;

import android.os.Bundle;

/**
 * Outcomes of a share target's calls; a status of 0 means success.
 */
public interface PelreRoCallback {

	public void onLoginComplete(int loginStatus, String shareType, Bundle userInfo);

	public void onLogoutComplete(int logoutStatus, String shareType);

	/**
	 * In uploadInBackground, a failure gives uploadStatus 1 with an empty response.
	 */
	public void onUploadComplete(String response, String shareType, int uploadStatus);

	public void onFriendFriendsListSuccess(String response, String shareType);

	public void onFriendFriendsListFail(String response, String shareType);

	public void onUploadStatus(String response, String shareType, int uploadStatus);
}
