package com.pelrero.diguo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A share target whose login is an access token kept on the phone: logged in while there is one,
 * logged out by dropping it. code names the target in its callbacks.
 */
public abstract class AbstractTokenSharer extends AbstractPelreRoImpl {
	protected final String code;

	protected AbstractTokenSharer(Context context, PelreRoCallback callback, String code) {
		super(context, callback);
		this.code = code;
	}

	/**
	 * null when nobody is logged in.
	 */
	protected abstract String loadToken();

	protected abstract void saveToken(String token);

	protected abstract void clearToken();

	@Override
	public boolean didConfiguration() {
		return loadToken() != null;
	}

	@Override
	public boolean didSendConfiguration() {
		return didConfiguration();
	}

	@Override
	public void setSendConfiguration(boolean sendConfiguration) {
	}

	@Override
	public boolean logout(Context context) {
		clearToken();
		callback.onLogoutComplete(0, code);
		return true;
	}

	@Override
	public List findFriends() {
		return new ArrayList();
	}

	@Override
	public void getUserId() {
	}

	@Override
	public boolean uploadStatus(Context context, String statusText) {
		return false;
	}

	@Override
	public boolean verifytheNetWork() {
		return true;
	}
}
