/*
 * Describes one friend as the server reports it. It converts to and from the same JSON shape, so
 * the list can be cached and read back, and it defines the order used when friend lists are
 * sorted.
 */
package tv.veldalin.app;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.settings.SettingsStore;

public class FriendInfo implements Comparable {
	public String name = "";
	public String phone = "";
	public int userId;
	public boolean gossiped;
	public int gossipNum;
	public boolean newGossip;
	public boolean registered;
	
	@Override
	public int compareTo(Object another) {
		return compareWith((FriendInfo) another);
	}
	
	public String getName() {
		return name;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public int getUserId() {
		return userId;
	}
	
	@Override
	public String toString() {
		return name + " " + phone;
	}
	
	/**
	 * Sort order is gossiped first, then named before unnamed, then Latin-letter names before
	 * others, then Chinese collation. A null other sorts after this one. Two unnamed friends with
	 * equal gossiped are equal.
	 */
	public int compareWith(FriendInfo other) {
		if (null == other || (this.gossiped && !other.gossiped)) {
			return -1;
		}
		
		if ((!this.gossiped) && other.gossiped) {
			return 1;
		} else if (!TextUtils.isEmpty(this.name) && TextUtils.isEmpty(other.name)) {
			return -1;
		} else if (TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(other.name)) {
			return 1;
		} else if (!TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(other.name)) {
			// Example: when gossiped is equal and both are named, Amy sorts before 9Lives because
			// only Amy starts with an ASCII letter; Amy and Bob both do, so the collator decides.
			if (startsWithLetter() && !other.startsWithLetter()) {
				return -1;
			} else if (!startsWithLetter() && other.startsWithLetter()) {
				return 1;
			} else {
				Collator c = Collator.getInstance(Locale.CHINESE);
				return c.compare(this.name, other.name);
			}
		}
		
		return 0;
	}
	
	private boolean startsWithLetter() {
		// not support numbers or other languages
		boolean result = false;
		if (!TextUtils.isEmpty(name)) {
			char c = name.charAt(0);
			result = ((('a' <= c) && (c <= 'z')) || (('A' <= c) && (c <= 'Z')));
		}
		return result;
	}
	
	/**
	 * cuid and the nested cuser object are required and throw JSONException when missing; the
	 * other fields default to an empty string, 0 or false. gossiped and new_gossip arrive as
	 * integers, and any nonzero value means true.
	 */
	public static FriendInfo fromJson(JSONObject jFriend) throws JSONException {
		FriendInfo profile = new FriendInfo();
		profile.userId = jFriend.getInt("cuid");
		profile.name = jFriend.optString("name");
		profile.phone = jFriend.optString("tgtcell");
		profile.gossiped = jFriend.optInt("gossiped") != 0; 
		profile.newGossip = jFriend.optInt("new_gossip") != 0;
		JSONObject user = jFriend.getJSONObject("cuser");
		profile.gossipNum = user.optInt("gossip_num");
		profile.registered = user.optBoolean("registered");
		return profile;
	}
	
	/**
	 * Writes the same keys and nesting that fromJson reads, with gossiped and new_gossip as 1 or
	 * 0, so the cached list can be parsed back.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jFriend = new JSONObject();
		jFriend.put("cuid", userId);
		jFriend.put("name", name);
		jFriend.put("tgtcell", phone);
		jFriend.put("gossiped", gossiped ? 1 : 0);
		jFriend.put("new_gossip", newGossip ? 1 : 0);
		
		JSONObject jUser = new JSONObject();
		jUser.put("gossip_num", gossipNum);
		jUser.put("registered", registered);
		jFriend.put("cuser", jUser);
		
		return jFriend;
	}
	
	/**
	 * Builds an entry for the logged-in user; gossiped true puts it in the first sort group, and
	 * name and phone stay empty.
	 */
	public static FriendInfo createSelf() {
		FriendInfo friend = new FriendInfo();
		friend.userId = SettingsStore.getInstance().getUid();
		friend.registered = true;
		friend.gossiped = true;
		return friend;
	}
}
