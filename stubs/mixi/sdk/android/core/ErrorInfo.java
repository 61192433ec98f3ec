package mixi.sdk.android.core;

/**
 * Stand-in for the mixi SDK (not served): why a call failed.
 */
public class ErrorInfo {
	private final String message;

	public ErrorInfo(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
