package com.pelrero.wy.android;

import android.os.Message;

import weibo.WeiboException;
import weibo.auth.AccessToken;

/**
 * Never sets statusUploaded to true. It relies on uploadStatus having set it before starting, and
 * clears it only when a WeiboException is thrown.
 */
class WyShare$StatusUploadThread implements Runnable {
   private WyShare share;

   WyShare$StatusUploadThread(WyShare share) {
      this.share = share;
   }

   @Override
   public void run() {
      try {
         AccessToken accessToken = this.share.oauth.getAccessToken();
         // This sets the token on the client WyShare shares with its other calls.
         this.share.api.setAccessToken(accessToken);
         this.share.api.updateStatus(this.share.statusText);
      } catch (WeiboException e) {
         e.printStackTrace();
         this.share.statusUploaded = false;
      }

      // The message is sent on both paths, so the handler always reports.
      Message message = new Message();
      message.what = 10002;
      this.share.statusHandler.sendMessage(message);
   }
}
