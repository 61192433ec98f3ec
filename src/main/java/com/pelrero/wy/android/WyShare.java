package com.pelrero.wy.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import weibo.WeiboClient;
import weibo.WeiboException;
import weibo.auth.AccessToken;
import weibo.auth.RequestToken;
import weibo.model.User;

import com.pelrero.diguo.AbstractPelreRoImpl;
import com.pelrero.diguo.PelreRoCallback;
import com.pelrero.sina.android.activity.SinaOauthActivity;
import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.common.app.FAppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Netease Weibo share target. Uploads run on worker threads and report back through Handlers
 * created in the constructor.
 */
public class WyShare extends AbstractPelreRoImpl {
    private final String consumerKey;
    private final String consumerSecret;
    private Context context;
    OAuth oauth;
    WeiboClient api;
    private String callbackUrl = "shwy:///";
    private String verifier;
    private RequestToken requestToken;
    private boolean sendConfigured;
    String statusText;
    boolean statusUploaded;
    WyShare$StatusUploadHandler statusHandler;
    private WyShare$StatusUploadThread statusThread;
    boolean photoUploaded;
    String photoPath;
    String photoDescription;
    WyShare$PhotoUploadHandler photoHandler;
    private WyShare$PhotoUploadThread photoThread;
    
    public WyShare(Context context, PelreRoCallback shareCallback) {
    	super(context, shareCallback);
        this.oauth = OAuth.getInstance();
        this.api = new WeiboClient();
        this.consumerKey = FAppUtil.getMetaData(context, "NETEASE_WEIBO_CONSUMER_KEY");
        this.consumerSecret = FAppUtil.getMetaData(context, "NETEASE_WEIBO_CONSUMER_SECRET");
        this.callbackUrl = FAppUtil.getMetaData(context, "NETEASE_WEIBO_CALLBACK_URL");
        this.api.setOAuthConsumer(this.consumerKey, this.consumerSecret);
        this.context = context;
        // The session is restored before the checks below, so the shared OAuth holds the stored
        // token from the start.
        this.verifier = WySessionStore.restore(this.oauth, this.context);
        this.sendConfigured = WySessionStore.getSend(this.context);
        // With no saved verifier, the stored send flag is reset to false as well.
        if (!this.didConfiguration()) {
            this.sendConfigured = false;
            WySessionStore.setSend(this.context, this.sendConfigured);
        }
        this.photoUploaded = false;
        // Handlers bind to the Looper of the thread running this constructor, so construct on the
        // UI thread.
        this.photoHandler = new WyShare$PhotoUploadHandler(this);
        this.photoThread = new WyShare$PhotoUploadThread(this);
        this.statusHandler = new WyShare$StatusUploadHandler(this);
        this.statusThread = new WyShare$StatusUploadThread(this);
    }

    /**
     * Expects a "URI" extra; missing extras throw. Only URIs starting with callbackUrl are
     * handled, and others return true with no callback. It returns false only when a
     * WeiboException occurs.
     */
    @Override
	public boolean authorizeCallback(int requestCode, int resultCode, Intent data) {
        boolean bl = false;
        Uri uri = Uri.parse(data.getExtras().get("URI").toString());
        if (uri != null && uri.toString().startsWith(this.callbackUrl)) {
            Bundle bundle = new Bundle();
            try {
                // Exchanges the request token fetched by the most recent login() or
                // verifytheNetWork().
                AccessToken accessToken = api.getOAuthAccessToken(this.requestToken);
                this.oauth.setAccessToken(accessToken);
                WySessionStore.save(uri.getQueryParameter("oauth_token"), accessToken.getToken(), accessToken.getTokenSecret(), this.context);
                User user = api.verifyCredentials();
                String string = user.getName();
                String string2 = String.valueOf(user.getId());
                WySessionStore.saveUid(string2, this.context);
                WySessionStore.saveUName(string, this.context);
                bundle.putString("account", string2);
                bundle.putString("name", string);
            }
            catch (WeiboException e) {
                e.printStackTrace();
                this.callback.onLoginComplete(1, "WY", bundle);
                return bl;
            }
            // Added only on success, after account and name.
            bundle.putString("communityID", "SHKwy");
            WySessionStore.setSend(this.context, true);
            this.callback.onLoginComplete(0, "WY", bundle);
        }
        return true;
    }

    @Override
	public boolean didConfiguration() {
        // Re-reads the store on every call, which also reloads the shared OAuth tokens.
        this.verifier = WySessionStore.restore(this.oauth, this.context);
        return this.verifier != null;
    }

    @Override
    public boolean didSendConfiguration() {
        return this.sendConfigured;
    }

    @Override
	public List findFriends() {
        // On failure this returns an empty list, never null.
        List list = new ArrayList();
        AccessToken accessToken = this.oauth.getAccessToken();
        this.api.setAccessToken(accessToken);
        try {
            list = this.api.getFriends();
        }
        catch (WeiboException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public String getShareType() {
        return this.context.getString(R.string.wangyi);
    }

    @Override
    public void getUserId() {
    }

    @Override
    public boolean login(Context context) {
        try {
            // A fresh client replaces api, dropping any access token set on the previous one.
            this.api = new WeiboClient();
            this.api.setOAuthConsumer(this.consumerKey, this.consumerSecret);
            this.requestToken = this.api.getOAuthRequestToken();
        }
        catch (WeiboException e) {
            e.printStackTrace();
            return false;
        }
        Uri uri = Uri.parse(this.requestToken.getAuthorizationUrl());
        // Appends the mobile client type and the configured callback to the authorization URL.
        String string = uri.toString() + "&client_type=mobile&oauth_callback=" + this.callbackUrl;
        Bundle bundle = new Bundle();
        bundle.putString("url", string);
        Intent intent = new Intent(this.context, SinaOauthActivity.class);
        intent.putExtras(bundle);
        ((Activity)this.context).startActivityForResult(intent, 363738);
        return true;
    }

    @Override
    public boolean logout(Context context) {
        // Only "wy-session" is cleared. The send flag and the in-memory OAuth tokens stay until
        // the next restore.
        WySessionStore.clear(this.context);
        this.callback.onLogoutComplete(0, "WY");
        return true;
    }

    @Override
	public boolean sendPhoto(String photoPath, String description) {
        // These fields are read by the worker thread. The result arrives later through
        // onUploadComplete.
        this.photoPath = photoPath;
        this.photoDescription = description;
        new Thread(this.photoThread).start();
        return true;
    }

    @Override
	public void setSendConfiguration(boolean sendConfiguration) {
        this.sendConfigured = sendConfiguration;
    }

    /**
     * Slot 1 holds the image path and slot 2 the status text; slots 0 and 3 are unused. An empty
     * path returns true without uploading. The posted status is the text followed by uploadImage's
     * result.
     */
    public boolean upload(WeiboClient wBlog, String[] arrayOfString) {
        if (arrayOfString[1].length() > 0) {
            try {
                wBlog.setAccessToken(this.oauth.getAccessToken());
                File localFile = new File(arrayOfString[1]);
                String abc = wBlog.uploadImage(localFile);
                wBlog.updateStatus(arrayOfString[2] + abc);
            } catch (WeiboException e) {
                e.printStackTrace();
                return false;
            } catch (Exception exception) {
                exception.printStackTrace();
                return false;
            }
        }
        return true;
    }
    @Override
    public boolean uploadStatus(Context context, String content) {
        this.statusText = content;
        // Set before the thread starts; StatusUploadThread only ever clears it on failure.
        this.statusUploaded = true;
        new Thread(this.statusThread).start();
        return true;
    }

	@Override
	public boolean verifytheNetWork() {
		boolean result = false;
        try {
            // Also replaces api and requestToken, so a pending login's request token is
            // overwritten.
            this.api = new WeiboClient();
            this.api.setOAuthConsumer(this.consumerKey, this.consumerSecret);
            this.requestToken = this.api.getOAuthRequestToken();
            result = true;
        }
        catch (WeiboException e) {
            e.printStackTrace();
            result = false;
        }
		return result;
	}

}
