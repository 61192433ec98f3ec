/*
 * Shares to Weibo through an OAuth request-token and access-token exchange. login fetches a
 * request token and opens an activity at the authorisation URL. authorizeCallback then exchanges
 * that same request token for an access token and stores the session through WySessionStore, and
 * the OAuth singleton carries the token to later calls. Status and photo posts run on background
 * threads, which set result fields on this object and post a message to a Handler created in the
 * constructor. That handler reports to the callback tagged "WY", with 0 for success and 1 for
 * failure.
 */
package com.pelrero.wy.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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

public class WyShare extends AbstractPelreRoImpl {
    private final String consumerKey;
    private final String consumerSecret;
    private Context context;
    OAuth oauth;
    WeiboClient api;
    /**
     * This default is replaced by the metadata value read in the constructor.
     */
    private String callbackUrl = "shwy:///";
    private String verifier;
    private RequestToken requestToken;
    private boolean sendConfigured;
    String statusText;
    /**
     * Set to true before the status thread starts, and cleared only if that thread catches a
     * WeiboException.
     */
    boolean statusUploaded;
    StatusUploadHandler statusHandler;
    private StatusUploadThread statusThread;
    boolean photoUploaded;
    /**
     * Read by PhotoUploadThread when it runs, so a second sendPhoto before then replaces the first
     * call's values.
     */
    String photoPath;
    String photoDescription;
    PhotoUploadHandler photoHandler;
    private PhotoUploadThread photoThread;
    
    public WyShare(Context context, PelreRoCallback shareCallback) {
    	super(context, shareCallback);
        this.oauth = OAuth.getInstance();
        this.api = new WeiboClient();
        this.consumerKey = FAppUtil.getMetaData(context, "NETEASE_WEIBO_CONSUMER_KEY");
        this.consumerSecret = FAppUtil.getMetaData(context, "NETEASE_WEIBO_CONSUMER_SECRET");
        this.callbackUrl = FAppUtil.getMetaData(context, "NETEASE_WEIBO_CALLBACK_URL");
        this.api.setOAuthConsumer(this.consumerKey, this.consumerSecret);
        this.context = context;
        // The restored verifier decides whether the share counts as configured. With none stored,
        // the persisted send flag is forced to false so that a stale flag cannot outlive the
        // session.
        this.verifier = WySessionStore.restore(this.oauth, this.context);
        this.sendConfigured = WySessionStore.getSend(this.context);
        if (!this.didConfiguration()) {
            this.sendConfigured = false;
            WySessionStore.setSend(this.context, this.sendConfigured);
        }
        this.photoUploaded = false;
        // The handlers bind to the constructing thread's Looper, so construction must happen on a
        // thread that has one, normally the main thread.
        this.photoHandler = new PhotoUploadHandler(this);
        this.photoThread = new PhotoUploadThread(this);
        this.statusHandler = new StatusUploadHandler(this);
        this.statusThread = new StatusUploadThread(this);
    }

    @Override
	public boolean authorizeCallback(int requestCode, int resultCode, Intent data) {
        // The result intent must carry a "URI" extra; a null intent or a missing extra throws
        // NullPointerException here.
        Uri uri = Uri.parse(data.getExtras().get("URI").toString());
        // A URI that does not start with callbackUrl is ignored, and the method still returns true
        // without any callback.
        if (uri != null && uri.toString().startsWith(this.callbackUrl)) {
            Bundle bundle = new Bundle();
            try {
                // Uses the request token stored by login, or by verifytheNetWork, which replaces
                // it, so one of them must have run on this instance first.
                AccessToken accessToken = api.getOAuthAccessToken(this.requestToken);
                this.oauth.setAccessToken(accessToken);
                // The oauth_token query parameter is saved as the verifier. Because this save
                // happens before verifyCredentials, a later failure still leaves a stored session
                // that didConfiguration will accept.
                WySessionStore.save(uri.getQueryParameter("oauth_token"), accessToken.getToken(), accessToken.getTokenSecret(), this.context);
                User user = api.verifyCredentials();
                String name = user.getName();
                String uid = String.valueOf(user.getId());
                WySessionStore.saveUid(uid, this.context);
                WySessionStore.saveUName(name, this.context);
                bundle.putString("account", uid);
                bundle.putString("name", name);
            }
            catch (WeiboException e) {
                e.printStackTrace();
                this.callback.onLoginComplete(1, "WY", bundle);
                return false;
            }
            bundle.putString("communityID", "SHKwy");
            // Only the stored flag is set; the sendConfigured field keeps its value until
            // setSendConfiguration runs or a new instance reads the store.
            WySessionStore.setSend(this.context, true);
            this.callback.onLoginComplete(0, "WY", bundle);
        }
        return true;
    }

    @Override
	public boolean didConfiguration() {
        // Each call rereads the store and, as a side effect, replaces the OAuth singleton's access
        // token.
        this.verifier = WySessionStore.restore(this.oauth, this.context);
        return this.verifier != null;
    }

    @Override
    public boolean didSendConfiguration() {
        return this.sendConfigured;
    }

    @Override
	public List findFriends() {
        List list = new ArrayList();
        AccessToken accessToken = this.oauth.getAccessToken();
        this.api.setAccessToken(accessToken);
        try {
            // On a WeiboException the empty list created above is returned instead of null.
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
            // A fresh client drops any access token set on the previous one, while the request
            // token is kept for authorizeCallback.
            this.api = new WeiboClient();
            this.api.setOAuthConsumer(this.consumerKey, this.consumerSecret);
            this.requestToken = this.api.getOAuthRequestToken();
        }
        catch (WeiboException e) {
            e.printStackTrace();
            return false;
        }
        Uri uri = Uri.parse(this.requestToken.getAuthorizationUrl());
        // The extra parameters are appended unencoded after an "&", which assumes the URL already
        // has a query. For example, "...?oauth_token=T" becomes
        // "...?oauth_token=T&client_type=mobile&oauth_callback=" followed by callbackUrl.
        String url = uri.toString() + "&client_type=mobile&oauth_callback=" + this.callbackUrl;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Intent intent = new Intent(this.context, SinaOauthActivity.class);
        intent.putExtras(bundle);
        ((Activity)this.context).startActivityForResult(intent, 363738);
        return true;
    }

    @Override
    public boolean logout(Context context) {
        WySessionStore.clear(this.context);
        // Only the session file is cleared. The OAuth singleton keeps its token in memory, the
        // send flag is untouched, and success is reported at once.
        this.callback.onLogoutComplete(0, "WY");
        return true;
    }

    @Override
	public boolean sendPhoto(String photoPath, String description) {
        this.photoPath = photoPath;
        this.photoDescription = description;
        // Returns true at once; the real outcome comes as message 10001 through photoHandler.
        new Thread(this.photoThread).start();
        return true;
    }

    @Override
	public void setSendConfiguration(boolean sendConfiguration) {
        this.sendConfigured = sendConfiguration;
    }

    public boolean upload(WeiboClient client, String[] slots) {
        // Slot 1 is the image path and slot 2 is the text, while slots 0 and 3 are unused. An
        // empty path returns true without posting anything.
        if (slots[1].length() > 0) {
            try {
                client.setAccessToken(this.oauth.getAccessToken());
                File imageFile = new File(slots[1]);
                String imageUrl = client.uploadImage(imageFile);
                // The status is the text followed directly by the image URL with no separator; a
                // null description yields the text "null" before the URL.
                client.updateStatus(slots[2] + imageUrl);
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
        this.statusUploaded = true;
        // Returns true at once; the outcome comes as message 10002 through statusHandler.
        new Thread(this.statusThread).start();
        return true;
    }

	@Override
	public boolean verifytheNetWork() {
		boolean result = false;
        try {
            // Also replaces api and requestToken, so a pending login then exchanges this newer
            // request token.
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

    /**
     * Runs on the Looper it was created with, and turns message 10001 into onUploadComplete based
     * on photoUploaded.
     */
    static class PhotoUploadHandler extends Handler {
        private WyShare share;

        PhotoUploadHandler(WyShare share) {
            this.share = share;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 10001) {
            	if (this.share.photoUploaded) {
            		this.share.callback.onUploadComplete("", "WY", 0);
                } else {
                	this.share.callback.onUploadComplete("", "WY", 1);
                }
            }
        }
    }

    /**
     * Runs on its own thread, reading the path and description from the share only when run
     * starts, and records upload's result before signalling the handler.
     */
    static class PhotoUploadThread implements Runnable {
        private WyShare share;

        PhotoUploadThread(WyShare share) {
            this.share = share;
        }

        @Override
        public void run() {
        	this.share.photoUploaded = this.share.upload(this.share.api, new String[]{"", this.share.photoPath, this.share.photoDescription, ""});
            Message message = new Message();
            message.what = 10001;
            this.share.photoHandler.sendMessage(message);
        }
    }

    /**
     * Turns message 10002 into onUploadStatus based on statusUploaded.
     */
    static class StatusUploadHandler extends Handler {
        private WyShare share;

        StatusUploadHandler(WyShare share) {
            this.share = share;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 10002) {
                if (this.share.statusUploaded) {
                	this.share.callback.onUploadStatus("", "WY", 0);
                } else {
                	this.share.callback.onUploadStatus("", "WY", 1);
                }
            }
        }
    }

    /**
     * Posts statusText with the shared access token. Only a WeiboException marks the attempt
     * failed; any other exception ends the thread without sending message 10002.
     */
    static class StatusUploadThread implements Runnable {
        private WyShare share;

        StatusUploadThread(WyShare share) {
            this.share = share;
        }

        @Override
        public void run() {
            try {
                AccessToken accessToken = this.share.oauth.getAccessToken();
                this.share.api.setAccessToken(accessToken);
                this.share.api.updateStatus(this.share.statusText);
            } catch (WeiboException e) {
                e.printStackTrace();
                this.share.statusUploaded = false;
            }

            Message message = new Message();
            message.what = 10002;
            this.share.statusHandler.sendMessage(message);
        }
    }
}
