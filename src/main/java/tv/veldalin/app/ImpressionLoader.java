/*
 * Fetches one page of a friend's gossip list and reports it through an ImpressionLoadCallback.
 * load records whether the page starts at since 0, and whose page it is. handleResponse parses the
 * reply, caches a first page with its owner's uid, and calls onLoaded. When a callback is set,
 * each outcome ends in onLoadFinished, preceded by onLoadFailed when nothing was loaded.
 */
package tv.veldalin.app;

import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.utilities.HttpCallback;
import tv.veldalin.app.utilities.HttpCallbackAdapter;
import tv.veldalin.app.utilities.HttpRequest;

public class ImpressionLoader implements HttpCallback {

    /**
     * isFirstPage and uid hold the values of the most recent load call, and handleResponse reads
     * them.
     */
    private boolean                 isFirstPage;
    private int                     uid;
    private ImpressionLoadCallback callback;

    @Override
    public void onSuccess(final Object o) {
        handleResponse((String)o);
    }

    public ImpressionLoader(final ImpressionLoadCallback callback) {
        this.callback = callback;
    }

    public void load(final FriendInfo friend) {
        load(friend, 0);
    }

    public void load(final FriendInfo friend, final int since) {
        final HttpRequest request =
                new HttpRequest(ApiUrls.buildGossipUrl(friend.getUserId(), since));
        request.addHeader("Cookie", "session=" + SettingsStore
                .getInstance()
                .getString("session"));
        request.get(new HttpCallbackAdapter(), this);
        isFirstPage = (since == 0);
        uid = friend.getUserId();
    }

    @Override
    public void onFailure(final Exception e) {
        // With no callback set, a failure is silent.
        if (callback != null) {
            callback.onLoadFailed();
            callback.onLoadFinished();
        }
    }

    public void handleResponse(final String response) {
        boolean loaded = false;
        try {
            final JSONObject json = new JSONObject(response);
            // getInt throws if err is missing, which lands in the catch and counts as a failed
            // load; a null cnt also fails.
            if (json.getInt("err") == 0 && !json.isNull("cnt")) {
                final ImpressionEvent event = ImpressionEvent.fromJson(json.getJSONObject("cnt"));
                // A null result from fromJson also leaves loaded false.
                if (event != null) {
                    if (isFirstPage) {
                        // Only a first page is cached, stored as the raw cnt text.
                        CacheManager.getInstance().cacheData(CacheType.FRIEND_PROFILE, json.optString("cnt"));
                        // whose page it is, so that only their profile shows it
                        CacheManager.getInstance().cacheData(CacheType.FRIEND_PROFILE_UID, Integer.toString(uid));
                    }
                    if (callback != null) {
                        callback.onLoaded(event, isFirstPage);
                    }
                    loaded = true;
                }
            }
        } catch (final JSONException e) {
        }
        if (callback != null) {
            if (!loaded) {
                callback.onLoadFailed();
            }
            callback.onLoadFinished();
        }
    }
}
