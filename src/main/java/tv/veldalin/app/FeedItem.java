/*
 * Holds one feed entry parsed from server JSON, with counters the UI can bump locally; the friend
 * is attached separately and decides whether the entry counts as the user's own.
 */
package tv.veldalin.app;

import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.settings.SettingsStore;

public class FeedItem {
	public int id;
	public String uname;
	public String gossip;
	public int likeCount;
	public int commentCount;
	public boolean liked;
	public boolean newComment;
	private FriendInfo friend;
	
	public FeedItem() {
		this.friend = new FriendInfo();
	}
	
	public static FeedItem fromJson(JSONObject jFeed) throws JSONException {
		FeedItem feed = new FeedItem();
		return parseInto(feed, jFeed);
	}
	
	/**
	 * Every key is required, and a missing one throws JSONException after the earlier fields are
	 * already written to feed; friend is left unchanged.
	 */
	public static FeedItem parseInto(FeedItem feed, JSONObject jFeed) throws JSONException {
		feed.id = jFeed.getInt("id");
		feed.uname = jFeed.getString("uname");
		feed.commentCount = jFeed.getInt("comment");
		feed.likeCount = jFeed.getInt("like");
		feed.liked = jFeed.getBoolean("liked");
		feed.gossip = jFeed.getString("gossip");
		feed.newComment = jFeed.getBoolean("new_comment");
		return feed;
	}
	
	/**
	 * Each call adds one, even when liked is already true.
	 */
	public FeedItem addLike() {
		this.likeCount++;
		this.liked = true;
		return this;
	}
	
	public FeedItem addComment() {
		this.commentCount++;
		this.newComment = true;
		return this;
	}
	
	public FriendInfo getFriend() {
		return friend;
	}
	
	public void setFriend(FriendInfo friend) {
		this.friend = friend;
	}
	
	/**
	 * A default FeedItem holds a blank FriendInfo with userId 0, so it matches only a stored uid
	 * of 0.
	 */
	public boolean isMine() {
		return friend != null && friend.userId == SettingsStore.getInstance().getUid();
	}
}
