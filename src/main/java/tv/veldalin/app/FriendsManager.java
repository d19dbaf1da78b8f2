/*
 * Single shared holder of the user's friend list. startLoad picks one of three routes: a confirm
 * dialog after a device change, uploading phone contacts, or a plain server fetch. Replies to both
 * the upload and the fetch go to FriendsHttpListener, which caches the raw list and reports back
 * through onLoadFinished. getFriends parses that cache lazily into the in-memory list, and
 * clearState writes the list back before dropping it.
 */
package tv.veldalin.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.utilities.AppContext;
import tv.veldalin.app.utilities.ChannelUtils;
import tv.veldalin.app.utilities.ContactUtils;
import tv.veldalin.app.utilities.HttpCallbackAdapter;
import tv.veldalin.app.utilities.HttpRequest;
import tv.veldalin.app.utilities.Logger;

public class FriendsManager {
	static String TAG = "FriendsUtils";
	
	private static final FriendsManager instance = new FriendsManager();
	
	private final List<FriendInfo> friends = new ArrayList<FriendInfo>();
	private FriendsLoadListener listener;
	/**
	 * False makes the next getFriends parse the cache again; FriendsHttpListener sets it to false
	 * after caching fresh data.
	 */
	boolean loaded;
	
	public static FriendsManager getInstance() {
		return instance;
	}
	
	/**
	 * Returns the internal list itself, not a copy. If the cached text is not a JSON array, it
	 * returns null and leaves loaded false, so the next call tries again.
	 */
	public List<FriendInfo> getFriends() {
		if (!loaded) {
			try {
				parseCache(new JSONArray(
						CacheManager.getInstance().getCachedData(CacheType.FRIENDS_LIST)));
				loaded = true;
			} catch (JSONException e) {
				Logger.error(TAG, "JSONException happens while reading from cache: " + e);
				return null;
			}
		}
		return friends;
	}
	
	public void startLoad() {
		Logger.debug(TAG, "startLoadFriends!");
		
		// The checks run in this order, so a device change with no contacts sent shows the dialog
		// even when contact upload is allowed.
		if (isDeviceChanged()) {
			showConfirmDialog();
		} else if (isContactUploadAllowed()) {
			loadFromContacts();
		} else {
			loadFromServer();
		}
	}
	
	final void onLoadFinished() {
		Logger.debug(TAG, "onFinishLoadFriends~");
		if (listener != null) {
			listener.onFriendsLoaded();
		}
	}
	
	public void setListener(FriendsLoadListener listener) {
		this.listener = listener;
	}
	
	private boolean isDeviceChanged() {
		String lastDeviceId = SettingsStore.getInstance().getString("last_device_id");
		String deviceId = TextUtils.isEmpty(ChannelUtils.getDeviceId()) ? 
			ChannelUtils.getFallbackDeviceId() : ChannelUtils.getDeviceId();
		boolean hasSentContact = SettingsStore.getInstance().getInt("upload_contact") != 0;
		// Example: last_device_id A, current device B and upload_contact 0 give true; an empty
		// stored id or a nonzero flag gives false. The fallback id is used when the platform id is
		// empty.
		return !TextUtils.isEmpty(lastDeviceId) && !deviceId.equals(lastDeviceId) && !hasSentContact;
	}
	
	private boolean isContactUploadAllowed() {
		// Zero or positive allows contact loading; a negative value sends startLoad straight to
		// the server fetch.
		return SettingsStore.getInstance().getInt("upload_contact") >= 0;
	}
	
	private void showConfirmDialog() {
		Context context = AppContext.getContext();
		Resources resource = context.getResources();
		
		new AlertDialog.Builder(context).setCancelable(false)
				.setTitle(resource.getString(R.string.confirm_upload_title))
				.setMessage(resource.getString(R.string.confirm_upload_msg))
				.setPositiveButton(resource.getString(R.string.confirm_upload_upload), new UploadConfirmListener(this))
				.setNegativeButton(resource.getString(R.string.confirm_upload_wont), new UploadDeclineListener(this))
				.show();
	}
	
	final void loadFromContacts() {
		ContactUtils.loadContacts(new ContactsUploadCallback(this));
	}
	
	final void loadFromServer() {
		Logger.debug(TAG, "getFriendsFromServer");
		HttpRequest request = new HttpRequest(
				ApiUrls.buildUrl(ApiEndpoint.USER_FNDS, ""));
		// The session saved at login authenticates the request as a cookie.
		request.addHeader("Cookie", 
				"session=" + SettingsStore.getInstance().getString("session"));
		request.get(new HttpCallbackAdapter(), 
				new FriendsHttpListener(this));
	}
	
	void uploadContacts(Map<String, String> contacts) {
		// Contacts are sent under friends as one JSON object keyed by the map keys.
		String postData = new JsonPostData().
				put("friends", toJsonObject(contacts)).toString();
		HttpRequest request = new HttpRequest(ApiUrls.buildRawUrl(ApiEndpoint.USER_SYNCFNDS));
		request.addHeader("Cookie", "session=" + SettingsStore.getInstance().getString("session"));
		request.post(postData, new HttpCallbackAdapter(), new FriendsHttpListener(this));
		Logger.debug(TAG, "uploadContactsToServer, postData = " + postData);
	}
	
	private JSONObject toJsonObject(final Map<String, String> contacts) {
		JSONObject jContacts = new JSONObject();
		for (Map.Entry<String, String> entry : contacts.entrySet()) {
			try {
				// An entry that fails is logged and skipped, so the rest are still uploaded.
				jContacts.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				Logger.error(TAG, "JSONException happens in getJsonObject: " + e);
			}
		}
		return jContacts;
	}
	
	private void parseCache(JSONArray jFriends) {
		friends.clear();
		for (int i = 0; i < jFriends.length(); i++) {
			try {
				final FriendInfo friend = FriendInfo.fromJson(jFriends.getJSONObject(i));
				String uname = SettingsStore.getInstance().getString("uname");
				// Drops the entry whose phone equals the stored login phone, so the user never
				// appears as their own friend; bad entries are logged and skipped.
				if (TextUtils.isEmpty(uname) || !uname.equals(friend.phone)) {
					friends.add(friend);
				}
			} catch (JSONException e) {
				Logger.error(TAG, "JSONException happens while create FriendProfile: " + e);
			} catch (NullPointerException e) {
				Logger.error(TAG, "NullPointerException happens while create FriendProfile: " + e);
			}
		}
	}
	
	private void saveCache() {
		long start = System.currentTimeMillis();
		JSONArray jFriends = new JSONArray();
		for (FriendInfo friend : friends) {
			try {
				jFriends.put(friend.toJson());
			} catch (JSONException e) {
				Logger.error(TAG, "JSONException happens while save cache");
			}
		}
		// An empty result leaves the existing cache untouched.
		if (jFriends.length() > 0) {
			CacheManager.getInstance()
				.cacheData(CacheType.FRIENDS_LIST, jFriends.toString());
		}
		Logger.debug(TAG, String.format("save friends data: %d ms", (System.currentTimeMillis() - start)));
	}
	
	/**
	 * Zeroes the upload flag and forgets the device id, so the next start uploads contacts without
	 * the device-change dialog. The list is dropped first, so clearState saves none (logout).
	 */
	public void reset() {
		friends.clear();
		SettingsStore.getInstance().putInt("upload_contact", 0);
		SettingsStore.getInstance().putString("last_device_id", "");	
		clearState();
	}
	
	/**
	 * Writes the list to the cache before emptying it, then marks it unloaded and detaches the
	 * listener, so the next getFriends rebuilds from the cache.
	 */
	public void clearState() {
		saveCache();
		friends.clear();
		loaded = false;
		listener = null;
	}
}
