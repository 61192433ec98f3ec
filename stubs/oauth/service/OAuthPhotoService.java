package oauth.service;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Twitter and Sina Weibo services (OAuth 1.0a sign-in and photo posting; neither
 * service is had here). It issues request tokens to a consumer, trades a token it issued and the
 * verifier that the approval returned for an access token signed with the consumer secret, and
 * takes a photo with its message only with such a token: the photos go to
 * &lt;service&gt;-uploads/ on the external storage, the messages to statuses.txt beside them.
 */
public class OAuthPhotoService {
	private static final Set<String> issuedRequestTokens = new HashSet<String>();
	private final String service;
	private final String consumerKey;
	private final String consumerSecret;

	public OAuthPhotoService(String service, String consumerKey, String consumerSecret) {
		this.service = service;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public String requestToken() throws IOException {
		if (consumerKey == null || consumerSecret == null) {
			throw new IOException("no consumer");
		}
		String token = service + "-request-" + Long.toHexString(System.nanoTime());
		issuedRequestTokens.add(token);
		return token;
	}

	/**
	 * Where the user approves the request token; the approval sends the browser to callbackUrl.
	 */
	public String authorizationUrl(String requestToken, String callbackUrl) {
		return "https://api." + service + ".example/oauth/authorize?oauth_token=" + requestToken
				+ "&oauth_callback=" + callbackUrl;
	}

	public String accessToken(String requestToken, String verifier) throws IOException {
		if (verifier == null || verifier.length() == 0 || !issuedRequestTokens.remove(requestToken)) {
			throw new IOException("not approved");
		}
		// Here the access token is derived from the request token's suffix, while the real
		// services issue an unrelated token with a secret of its own.
		String id = service + "-access-" + requestToken.substring(requestToken.lastIndexOf('-') + 1);
		return id + "." + sign(id);
	}

	/**
	 * Returns the posted photo's address.
	 */
	public String uploadPhoto(String accessToken, File photo, String message) throws IOException {
		int dot = accessToken == null ? -1 : accessToken.lastIndexOf('.');
		if (dot < 0 || !sign(accessToken.substring(0, dot)).equals(accessToken.substring(dot + 1))) {
			throw new IOException("not authorized");
		}
		if (!photo.isFile()) {
			throw new IOException("no photo " + photo);
		}
		File dir = new File(Environment.getExternalStorageDirectory(), service + "-uploads");
		dir.mkdirs();
		File target = new File(dir, System.nanoTime() + "-" + photo.getName());
		Files.copy(photo.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		FileWriter statuses = new FileWriter(new File(dir, "statuses.txt"), true);
		statuses.write(message + "\n");
		statuses.close();
		return "https://" + service + ".example/photos/" + target.getName();
	}

	private String sign(String id) throws IOException {
		if (consumerSecret == null) {
			throw new IOException("no consumer");
		}
		// Tokens are checked here with a 32-bit String.hashCode over the id and the secret. The
		// real services keep issued tokens on their side and require requests signed with
		// HMAC-SHA1.
		return Integer.toHexString((id + "&" + consumerSecret).hashCode());
	}
}
