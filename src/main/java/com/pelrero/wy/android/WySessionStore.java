/*
 * Persists the Weibo session in two private SharedPreferences files. "wy-session" holds the
 * verifier, access token, secret, user id and name, while "wy-send" holds a single send flag. Each
 * write uses commit, which writes synchronously and returns whether it succeeded.
 */
package com.pelrero.wy.android;

import android.content.Context;
import android.content.SharedPreferences;

import weibo.auth.AccessToken;

public class WySessionStore {
    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("wy-session", 0).edit();
        // Only the session file is cleared; the send flag in "wy-send" keeps its value.
        editor.clear();
        editor.commit();
    }

    public static boolean getSend(Context context) {
        return context.getSharedPreferences("wy-send", 0).getBoolean("is-send", false);
    }

    public static String getUName(Context context) {
        // Returns null when no name has been saved; getUid does the same for the id.
        return context.getSharedPreferences("wy-session", 0).getString("uname", null);
    }

    public static String getUid(Context context) {
        return context.getSharedPreferences("wy-session", 0).getString("uid", null);
    }

    public static String restore(OAuth oAuth, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("wy-session", 0);
        // An AccessToken is built from whatever is stored, nulls included, and it replaces the
        // OAuth object's current token. The returned verifier, null when absent, is what callers
        // use to tell whether a session exists.
        oAuth.setAccessToken(new AccessToken(sharedPreferences.getString("access-token", null), sharedPreferences.getString("access-scret", null)));
        return sharedPreferences.getString("verifier", null);
    }

    /**
     * The key "access-scret" must match the one restore reads.
     */
    public static boolean save(String verifier, String accessToken, String tokenSecret, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("wy-session", 0).edit();
        // The verifier is the value restore returns, and WyShare treats it as proof of a saved
        // login.
        editor.putString("verifier", verifier);
        editor.putString("access-token", accessToken);
        editor.putString("access-scret", tokenSecret);
        return editor.commit();
    }

    public static boolean saveUName(String uName, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("wy-session", 0).edit();
        editor.putString("uname", uName);
        return editor.commit();
    }

    public static boolean saveUid(String uid, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("wy-session", 0).edit();
        editor.putString("uid", uid);
        return editor.commit();
    }

    public static void setSend(Context context, boolean send) {
        SharedPreferences.Editor editor = context.getSharedPreferences("wy-send", 0).edit();
        editor.putBoolean("is-send", send);
        editor.commit();
    }
}
