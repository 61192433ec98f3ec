/*
 * Holds the context and callback that every share target has, and gives the targets one way to run
 * an upload off the main thread and report it back on the main thread.
 */
package com.pelrero.diguo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Base of the share targets: the context they work in and the callback they report to.
 */
public abstract class AbstractPelreRoImpl implements PelreRo {
	protected Context context;
	public PelreRoCallback callback;

	public AbstractPelreRoImpl(Context context, PelreRoCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Nothing is held here beyond what the target itself releases.
	 */
	public void doSomethingLast() {
	}

	/**
	 * Runs an upload on a worker thread and reports it on the main thread: status 0 with the
	 * upload's answer, or 1 when it failed.
	 */
	protected void uploadInBackground(final String shareType, final Callable<String> upload) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				String answer = null;
				try {
					// Any exception leaves answer null, and so does an upload that returns null;
					// both are reported as status 1 with an empty response.
					answer = upload.call();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String posted = answer;
				// The callback runs on the main looper, so callback implementations can touch
				// views.
				main.post(new Runnable() {
					public void run() {
						callback.onUploadComplete(posted == null ? "" : posted, shareType,
								posted == null ? 1 : 0);
					}
				});
			}
		}).start();
	}
}
