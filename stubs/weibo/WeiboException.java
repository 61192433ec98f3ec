package weibo;

/**
 * Stand-in for the NetEase Weibo SDK (not served): a refused call.
 */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
