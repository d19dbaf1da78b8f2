/*
 * Handles replies to both friend-list requests in FriendsManager: a good reply replaces the cached
 * list and reports completion, while server errors and network failures only show a toast.
 */
package tv.veldalin.app;

import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.custom_views.ToastMaker;
import tv.veldalin.app.utilities.HttpCallback;
import tv.veldalin.app.utilities.Logger;

class FriendsHttpListener implements HttpCallback {
	
	final FriendsManager manager;
	
	FriendsHttpListener(FriendsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onSuccess(Object result) {
		onResponse((String) result);
	}
	
	@Override
	public void onFailure(Exception ex) {
		ToastMaker.makeToast(R.string.network_suck).show();
	}

	public void onResponse(String result) {
		Logger.debug(FriendsManager.TAG, "HttpListener.onHttpSuccess, response = " + result);
		try {
			JSONObject jMsg = new JSONObject(result);
			int err = jMsg.optInt("err");
			// A nonzero err, or a missing or null cnt, shows the server msg and caches nothing.
			if (err != 0 || jMsg.isNull("cnt")) {
				ToastMaker.makeToast(jMsg.optString("msg")).show();
			} else {
				CacheManager.getInstance()
					.cacheData(CacheType.FRIENDS_LIST, jMsg.optJSONArray("cnt").toString());
				// Marks the list unloaded so the next getFriends parses the data just cached.
				manager.loaded = false;
				manager.onLoadFinished();
			}
		} catch (JSONException e) {
			Logger.error("TAG", "syncfnds or fnds didn't return a valid JSON string");
		}
	}
}
