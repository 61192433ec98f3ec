package facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the Facebook SDK and service (a sign-in service, not had here). Authorizing asks
 * the Facebook app for a token (request 32665); the token it returns is taken as the session.
 * Photos are posted only with a token: they go to facebook-uploads/ on the external storage, their
 * captions to captions.txt beside them.
 */
public class FacebookClient {
	public static final int AUTHORIZE_ACTIVITY_CODE = 32665;
	private final String appId;
	private String accessToken;

	public FacebookClient(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions) {
		Intent intent = new Intent().setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth")
				.putExtra("client_id", appId).putExtra("scope", String.join(",", permissions));
		activity.startActivityForResult(intent, AUTHORIZE_ACTIVITY_CODE);
	}

	/**
	 * The token the Facebook app answered with, which becomes the session; null when the answer
	 * is not a granted login.
	 */
	public String authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (requestCode != AUTHORIZE_ACTIVITY_CODE || resultCode != Activity.RESULT_OK || data == null
				|| data.getStringExtra("access_token") == null) {
			return null;
		}
		accessToken = data.getStringExtra("access_token");
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Returns the posted photo's id.
	 */
	public String uploadPhoto(File photo, String caption) throws IOException {
		// Any non-null token passes here, including one set through setAccessToken, whereas
		// Facebook rejects tokens it did not issue.
		if (accessToken == null) {
			throw new IOException("not logged in");
		}
		if (!photo.isFile()) {
			throw new IOException("no photo " + photo);
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "facebook-uploads");
		dir.mkdirs();
		// This id is only a clock reading that names the local copy, not an id Facebook assigns.
		String id = Long.toString(System.nanoTime());
		Files.copy(photo.toPath(), new File(dir, id + ".jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
		FileWriter captions = new FileWriter(new File(dir, "captions.txt"), true);
		captions.write(caption + "\n");
		captions.close();
		return id;
	}
}
