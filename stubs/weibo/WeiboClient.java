package weibo;

import android.os.Environment;

import weibo.auth.AccessToken;
import weibo.auth.RequestToken;
import weibo.model.User;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the NetEase Weibo SDK's client (the service is not had here). It issues request
 * tokens to a consumer, trades only tokens it issued for an access token whose secret is signed
 * with the consumer secret (and then works with it), and takes uploads and statuses only with such a token: the images go
 * to netease-weibo-uploads/ on the external storage and the statuses to statuses.txt beside them.
 */
public class WeiboClient {
	private static final Set<String> issuedRequestTokens = new HashSet<String>();
	private String consumerKey;
	private String consumerSecret;
	private AccessToken accessToken;

	public void setOAuthConsumer(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public RequestToken getOAuthRequestToken() throws WeiboException {
		if (consumerKey == null || consumerSecret == null) {
			throw new WeiboException("no consumer");
		}
		String token = "wy-request-" + Long.toHexString(System.nanoTime());
		issuedRequestTokens.add(token);
		// Here the secret is a hash of the token, while the service issues a secret of its own.
		return new RequestToken(token, sign(token));
	}

	public AccessToken getOAuthAccessToken(RequestToken requestToken) throws WeiboException {
		if (requestToken == null || !issuedRequestTokens.remove(requestToken.getToken())) {
			throw new WeiboException("request token not issued");
		}
		String token = "wy-access-" + requestToken.getToken().substring("wy-request-".length());
		accessToken = new AccessToken(token, sign(token));
		return accessToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public User verifyCredentials() throws WeiboException {
		String token = checkedToken();
		// The user is derived here from the token's hash, so the same token always gives the same
		// user; the service returns the signed-in account.
		long id = Math.abs((long) token.hashCode());
		return new User(id, "wy" + id);
	}

	public List getFriends() throws WeiboException {
		checkedToken();
		// This is always empty here, where the service returns the account's friends.
		return new ArrayList();
	}

	/**
	 * Returns the image's address, with a leading space so it can follow a status text.
	 */
	public String uploadImage(File image) throws WeiboException {
		checkedToken();
		if (!image.isFile()) {
			throw new WeiboException("no image " + image);
		}
		try {
			File target = new File(uploads(), System.nanoTime() + "-" + image.getName());
			Files.copy(image.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return " http://img.t.163.com/" + target.getName();
		} catch (IOException e) {
			throw new WeiboException(e.getMessage());
		}
	}

	public void updateStatus(String status) throws WeiboException {
		checkedToken();
		try {
			FileWriter out = new FileWriter(new File(uploads(), "statuses.txt"), true);
			out.write(status + "\n");
			out.close();
		} catch (IOException e) {
			throw new WeiboException(e.getMessage());
		}
	}

	private String checkedToken() throws WeiboException {
		if (accessToken == null || accessToken.getToken() == null
				|| !sign(accessToken.getToken()).equals(accessToken.getTokenSecret())) {
			throw new WeiboException("not authorized");
		}
		return accessToken.getToken();
	}

	private String sign(String token) throws WeiboException {
		if (consumerSecret == null) {
			throw new WeiboException("no consumer");
		}
		return Integer.toHexString((token + "&" + consumerSecret).hashCode());
	}

	private static File uploads() {
		File dir = new File(Environment.getExternalStorageDirectory(), "netease-weibo-uploads");
		dir.mkdirs();
		return dir;
	}
}
