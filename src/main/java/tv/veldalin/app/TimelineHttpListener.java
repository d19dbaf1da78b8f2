/*
 * Handles a timeline page reply. A refresh that returns items replaces the view's data and cache
 * and clears the list before appending. Otherwise the items are only appended. onDataLoaded runs
 * after every reply, including a failure.
 */
package tv.veldalin.app;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.custom_views.ToastMaker;
import tv.veldalin.app.utilities.HttpCallback;
import tv.veldalin.app.utilities.Logger;

class TimelineHttpListener implements HttpCallback {

    final TimelineView view;

    /**
     * Chosen per request: true for a refresh, false for loading more.
     */
    private boolean refresh;

    @Override
    public void onSuccess(final Object s) {
        handleResponse((String)s);
    }

    TimelineHttpListener(final TimelineView view, final boolean refresh) {
        this.view = view;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(final Exception e) {
        Logger.error("TimelineView", "HttpListener.onHttpError, " + e);
        view.onDataLoaded();
        ToastMaker.makeToast(view.getContext(), R.string.toast_connection_error,
                Toast.LENGTH_SHORT).show();
    }

    public void handleResponse(final String response) {
        Logger.debug("TimelineView", "HttpListener.onHttpSuccess, response = " + response);
        try {
            final JSONArray arr = new JSONObject(response).getJSONArray("cnt");

            // An empty refresh keeps the old list, data and cache.
            if (refresh && arr.length() > 0) {
                view.timelineData = arr;
                view.saveCache();
                view.adapter.clear();
            }

            view.addToAdapter(arr);
            // Fewer than 20 items shows the footer. Example: 7 items shows it, and 20 hides it.
            view.setFooterVisible(arr.length() < 20);
        } catch (final JSONException e) {
            Logger.debug("TimelineView", "HttpListener.onHttpSuccess: " + e);
        } catch (final NullPointerException e) {
            Logger.debug("TimelineView", "HttpListener.NullPointerException: " + e);
        }
        view.onDataLoaded();
    }
}
