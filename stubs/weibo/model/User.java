package weibo.model;

/**
 * Stand-in for the NetEase Weibo SDK (not served): the logged-in user.
 */
public class User {
	private final long id;
	private final String name;

	public User(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
