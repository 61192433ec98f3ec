package com.pelrero.wy.android;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the photo worker's result into onUploadComplete on the Handler's thread: 0 for success, 1
 * for failure.
 */
class WyShare$PhotoUploadHandler extends Handler {
    private WyShare share;

    WyShare$PhotoUploadHandler(WyShare share) {
        this.share = share;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Only the code sent by PhotoUploadThread is handled; other messages are ignored.
        if (message.what == 10001) {
        	if (this.share.photoUploaded) {
        		this.share.callback.onUploadComplete("", "WY", 0);
            } else {
            	this.share.callback.onUploadComplete("", "WY", 1);
            }
        }
    }
}
