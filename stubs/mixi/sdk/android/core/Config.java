package mixi.sdk.android.core;

/**
 * Stand-in for the mixi SDK (not served): the app's consumer key and the container's mode.
 */
public class Config {
	public String consumerKey;
	public int mode;

	public static MixiContainer createContainer(Config config) {
		return new MixiContainer(config);
	}
}
