/*
 * Keeps a share target's login state as one stored access token. saveToken and loadToken write and
 * read it in a private preferences file named by session, and didConfiguration checks that it
 * exists. logout clears the whole file and then reports status 0. Friends, status posts and the
 * user id get empty answers.
 */
package com.pelrero.diguo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A share target whose login is an access token kept on the phone, under "token" in the session
 * preferences: logged in while there is one, logged out by dropping it. code names the target in
 * its callbacks.
 */
public abstract class AbstractTokenSharer extends AbstractPelreRoImpl {
	protected final String code;
	private final String session;

	protected AbstractTokenSharer(Context context, PelreRoCallback callback, String code, String session) {
		super(context, callback);
		this.code = code;
		this.session = session;
	}

	/**
	 * null when nobody is logged in.
	 */
	protected String loadToken() {
		// Mode 0 is the private mode of the preferences file.
		return context.getSharedPreferences(session, 0).getString("token", null);
	}

	protected void saveToken(String token) {
		context.getSharedPreferences(session, 0).edit().putString("token", token).commit();
	}

	protected void clearToken() {
		// clear removes every key in the session file, not only "token".
		context.getSharedPreferences(session, 0).edit().clear().commit();
	}

	@Override
	public boolean didConfiguration() {
		return loadToken() != null;
	}

	@Override
	public boolean didSendConfiguration() {
		// Sending counts as configured whenever a token exists; setSendConfiguration does not
		// change that.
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
