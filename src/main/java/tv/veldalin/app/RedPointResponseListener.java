/*
 * Reads the status reply and shows the main UI's banner when cnt.user.notify is true. It never
 * hides the banner, and failures are only logged.
 */
package tv.veldalin.app;

import org.json.JSONObject;

import tv.veldalin.app.utilities.HttpCallback;
import tv.veldalin.app.utilities.Logger;

class RedPointResponseListener implements HttpCallback {

    final RedPointReminderTask task;

    RedPointResponseListener(final RedPointReminderTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(final Object s) {
        handleResponse((String)s);
    }

    @Override
    public void onFailure(final Exception e) {
        Logger.debug("MainUi", "RedPointReminderTask.onHttpError");
    }

    public void handleResponse(final String response) {
        Logger.debug("MainUi", "RedPointReminderTask.onHttpSuccess, response = " + response);
        try {
            final JSONObject json = new JSONObject(response);
            // optJSONObject returns null for a missing object, so a missing cnt or user throws
            // NullPointerException, swallowed by the catch like bad JSON.
            if (json.optJSONObject("cnt").optJSONObject("user").optBoolean("notify")) {
                task.ui.setBannerVisible(true);
            }
        } catch (final Exception e) {
        }
    }
}
