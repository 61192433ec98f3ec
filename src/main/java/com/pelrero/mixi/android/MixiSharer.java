/*
 * Connects the mixi SDK container to the AbstractPelreRoImpl sharing interface. The constructor
 * builds and initialises one container, login and logout drive its authorisation, and sendPhoto
 * uploads a JPEG from a file path. Every outcome goes to the inherited callback tagged "MIXI",
 * with 0 for completion and 1 for cancel, error, fatal error or a local failure. Both
 * configuration checks simply mirror the container's authorisation state. doSomethingLast closes
 * the container, so no call on this object should follow it.
 */
package com.pelrero.mixi.android;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import mixi.sdk.android.core.CallbackListener;
import mixi.sdk.android.core.Config;
import mixi.sdk.android.core.ErrorInfo;
import mixi.sdk.android.core.MixiContainer;

import com.pelrero.diguo.AbstractPelreRoImpl;
import com.pelrero.diguo.PelreRoCallback;
import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.common.app.FAppUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class MixiSharer extends AbstractPelreRoImpl {
    private MixiContainer mixiApi;
    boolean uploadSucceeded;

    /**
     * The context must be an Activity, because it is cast here for init and again in
     * doSomethingLast for close; any other Context fails with ClassCastException.
     */
    public MixiSharer(Context context, PelreRoCallback shareCallback) {
    	super(context, shareCallback);
        Config config = new Config();
        config.consumerKey = FAppUtil.getMetaData(context, "MIXI_CONSUMER_KEY");
        config.mode = 2;
        this.mixiApi = Config.createContainer(config);
        this.mixiApi.init((Activity)context);
    }

    @Override
	public boolean authorizeCallback(int requestCode, int responseCode, Intent data) {
        // The container consumes the activity result first, so the returned flag is the
        // authorisation state after this result, not before it.
        this.mixiApi.authorizeCallback(requestCode, responseCode, data);
        return this.mixiApi.isAuthorized();
    }

    @Override
	public boolean didConfiguration() {
        return this.mixiApi.isAuthorized();
    }

    @Override
	public boolean didSendConfiguration() {
        return this.mixiApi.isAuthorized();
    }

    @Override
    public void doSomethingLast() {
        // The container is closed before the base class runs its own cleanup.
        this.mixiApi.close((ContextWrapper)this.context);
        super.doSomethingLast();
    }

    @Override
	public List findFriends() {
        // No friend lookup exists for mixi, so callers receive null rather than an empty list.
        return null;
    }

    @Override
    public String getShareType() {
        return this.context.getString(R.string.mixi);
    }

    @Override
    public void getUserId() {
    }

    @Override
    public boolean login(Context context) {
        // Returns false at once, and the login outcome arrives only through onLoginComplete. Every
        // outcome passes on the listener's own bundle field, which starts empty and is never
        // filled, so the bundle the SDK hands to onComplete is not forwarded.
        this.mixiApi.authorize((Activity)context, new String[]{"r_profile", "r_photo", "w_photo"}, new CallbackListener(){
            private final Bundle bundle = new Bundle();

            @Override
            public void onCancel() {
                callback.onLoginComplete(1, "MIXI", bundle);
            }

            @Override
            public void onComplete(Bundle bundle) {
                callback.onLoginComplete(0, "MIXI", this.bundle);
            }

            @Override
            public void onError(ErrorInfo error) {
                callback.onLoginComplete(1, "MIXI", bundle);
            }

            @Override
            public void onFatal(ErrorInfo error) {
                callback.onLoginComplete(1, "MIXI", bundle);
            }
        });
        return false;
    }

    @Override
    public boolean logout(Context context) {
        // The logout uses the constructor's context, not the argument, and it also reports only
        // through the callback.
        this.mixiApi.logout((Activity)this.context, new CallbackListener(){
            @Override
            public void onCancel() {
                callback.onLogoutComplete(1, "MIXI");
            }

            @Override
            public void onComplete(Bundle bundle) {
                callback.onLogoutComplete(0, "MIXI");
            }

            @Override
            public void onError(ErrorInfo error) {
                callback.onLogoutComplete(1, "MIXI");
            }

            @Override
            public void onFatal(ErrorInfo error) {
                callback.onLogoutComplete(1, "MIXI");
            }
        });
        return false;
    }

    @Override
	public boolean sendPhoto(String file, String description) {
        // A null or empty path returns false without any callback.
        if (file == null || file.length() == 0) {
            return false;
        }
        // The flag is reset so that a success from an earlier upload cannot leak into this call's
        // return value.
        this.uploadSucceeded = false;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            // available() on the freshly opened file stream serves as the content length. The
            // method returns true only if onComplete has already run by the time upload returns; a
            // result delivered later reaches the caller only through onUploadComplete.
            this.mixiApi.upload("/photo/mediaItems/@me/@self/@default", "image/jpeg", fileInputStream, fileInputStream.available(), new CallbackListener(){
                @Override
                public void onCancel() {
                	callback.onUploadComplete("", "MIXI", 1);
                }

                @Override
                public void onComplete(Bundle bundle) {
                    uploadSucceeded = true;
                    callback.onUploadComplete("", "MIXI", 0);
                }

                @Override
                public void onError(ErrorInfo error) {
                	callback.onUploadComplete("", "MIXI", 1);
                }

                @Override
                public void onFatal(ErrorInfo error) {
                	callback.onUploadComplete("", "MIXI", 1);
                }
            });
        }
        catch (FileNotFoundException e) {
            // A failure to open the file or read its size is reported as status 1, and the method
            // then returns false.
            e.printStackTrace();
            this.callback.onUploadComplete("", "MIXI", 1);
        }
        catch (IOException e) {
            e.printStackTrace();
            this.callback.onUploadComplete("", "MIXI", 1);
        }
        return this.uploadSucceeded;
    }

	@Override
	public void setSendConfiguration(boolean sendConfiguration) {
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
