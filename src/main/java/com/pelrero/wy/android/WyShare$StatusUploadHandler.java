package com.pelrero.wy.android;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the status worker's result into onUploadStatus on the Handler's thread: 0 for success, 1
 * for failure.
 */
class WyShare$StatusUploadHandler extends Handler {
    private WyShare share;

    WyShare$StatusUploadHandler(WyShare share) {
        this.share = share;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Only the code sent by StatusUploadThread is handled.
        if (message.what == 10002) {
            if (this.share.statusUploaded) {
            	this.share.callback.onUploadStatus("", "WY", 0);
            } else {
            	this.share.callback.onUploadStatus("", "WY", 1);
            }
        }
    }
}
