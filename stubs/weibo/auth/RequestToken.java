package weibo.auth;

/**
 * Stand-in for the NetEase Weibo SDK (not served): a request token and where the user approves it.
 */
public class RequestToken {
	private final String token;
	private final String secret;

	public RequestToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return secret;
	}

	public String getAuthorizationUrl() {
		return "https://api.t.163.com/oauth/authenticate?oauth_token=" + token;
	}
}
