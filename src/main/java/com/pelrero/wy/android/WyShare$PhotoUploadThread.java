package com.pelrero.wy.android;

import android.os.Message;

/**
 * Runs on its own Thread and uses the shared api client.
 */
class WyShare$PhotoUploadThread implements Runnable {
    private WyShare share;

    WyShare$PhotoUploadThread(WyShare share) {
        this.share = share;
    }

    @Override
    public void run() {
    	// Slot layout matches WyShare.upload: path in slot 1, description in slot 2.
    	this.share.photoUploaded = this.share.upload(this.share.api, new String[]{"", this.share.photoPath, this.share.photoDescription, ""});
        Message message = new Message();
        message.what = 10001;
        // The result is posted back so the callback runs on the Handler's thread.
        this.share.photoHandler.sendMessage(message);
    }
}
