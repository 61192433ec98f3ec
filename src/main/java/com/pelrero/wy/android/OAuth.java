/*
 * Holds one process-wide OAuth session for the Weibo client. getInstance lazily creates the single
 * instance under a lock, and the token objects, token string and secret are plain fields that
 * callers such as the session store set. isSessionValid only checks that a token string is
 * present, not that the token still works.
 */
package com.pelrero.wy.android;

import weibo.WeiboClient;
import weibo.auth.AccessToken;
import weibo.auth.RequestToken;

public class OAuth {
    private static WeiboClient tBlog = null;
    private static OAuth instance = null;
    private AccessToken accessToken;
    private RequestToken requestToken;
    private String token;
    private String tokenSecret;

    private OAuth() {
    }

    public static synchronized OAuth getInstance() {
        if (instance == null) {
        	instance = new OAuth();
        }
        return instance;
    }

    public AccessToken getAccessToken() {
        return this.accessToken;
    }

    public RequestToken getRequestToken() {
        return this.requestToken;
    }

    /**
     * The shared client is created lazily without synchronisation, unlike getInstance.
     */
    public WeiboClient getTBlog() {
        if (tBlog == null) {
            tBlog = new WeiboClient();
        }
        return tBlog;
    }

    public String getToken() {
        return this.token;
    }

    public String getTokenSecret() {
        return this.tokenSecret;
    }

    public boolean isSessionValid() {
        return this.token != null;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
        // Copies the token and secret out of the argument, so a null AccessToken throws here.
        this.token = accessToken.getToken();
        this.tokenSecret = accessToken.getTokenSecret();
    }

    public void setRequestToken(RequestToken requestToken) {
        this.requestToken = requestToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }
}
