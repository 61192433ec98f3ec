package mixi.sdk.android.core;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the mixi SDK's container (mixi's sign-in service and photo API are not had here).
 * Authorizing grants a token for the consumer key at once, kept in the app's "mixi-stand-in"
 * preferences; uploads are written to mixi-uploads/ on the external storage. Without a key or a
 * token it refuses. Outcomes reach the listener on the main thread, as the SDK's network replies
 * would.
 */
public class MixiContainer {
	private final Config config;
	private SharedPreferences prefs;
	private final Handler main = new Handler(Looper.getMainLooper());

	MixiContainer(Config config) {
		this.config = config;
	}

	public void init(Activity activity) {
		prefs = activity.getSharedPreferences("mixi-stand-in", Activity.MODE_PRIVATE);
	}

	public boolean isAuthorized() {
		return prefs.getString("access_token", null) != null;
	}

	public void authorize(Activity activity, String[] scopes, final CallbackListener listener) {
		if (config.consumerKey == null || config.consumerKey.length() == 0) {
			fail(listener, "no consumer key");
			return;
		}
		prefs.edit().putString("access_token", "mixi-" + config.consumerKey + "-"
				+ System.currentTimeMillis()).commit();
		main.post(new Runnable() {
			public void run() {
				listener.onComplete(new Bundle());
			}
		});
	}

	/**
	 * Authorizing opens no screen here, so there is no result to take.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void logout(Activity activity, final CallbackListener listener) {
		prefs.edit().remove("access_token").commit();
		main.post(new Runnable() {
			public void run() {
				listener.onComplete(new Bundle());
			}
		});
	}

	public void upload(String endpoint, String contentType, InputStream stream, long length,
			final CallbackListener listener) {
		if (!isAuthorized()) {
			fail(listener, "not authorized");
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "mixi-uploads");
		dir.mkdirs();
		File target = new File(dir, "photo-" + (dir.list().length + 1) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = stream.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			stream.close();
		} catch (IOException e) {
			fail(listener, e.getMessage());
			return;
		}
		main.post(new Runnable() {
			public void run() {
				listener.onComplete(new Bundle());
			}
		});
	}

	public void close(ContextWrapper context) {
	}

	private void fail(final CallbackListener listener, final String message) {
		main.post(new Runnable() {
			public void run() {
				listener.onError(new ErrorInfo(message));
			}
		});
	}
}
