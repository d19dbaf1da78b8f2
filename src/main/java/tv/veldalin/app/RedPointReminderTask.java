/*
 * Polls the server status endpoint with the session cookie, so that RedPointResponseListener can
 * turn on the main UI's banner.
 */
package tv.veldalin.app;

import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.utilities.HttpCallback;
import tv.veldalin.app.utilities.HttpCallbackAdapter;
import tv.veldalin.app.utilities.HttpRequest;
import tv.veldalin.app.utilities.Logger;

class RedPointReminderTask implements Runnable {

    final MainUi ui;
    private HttpCallback listener;

    RedPointReminderTask(final MainUi ui) {
        this.ui = ui;
        // One listener is built per task and reused for every request.
        this.listener = new RedPointResponseListener(this);
    }

    @Override
    public void run() {
        Logger.debug("MainUi", "RedPointReminderTask.run");
        // re-schedules itself every minute; polls only while no red point is shown
        ui.handler.postDelayed(ui.refreshTask, 60000);
        if (ui.isBannerVisible()) {
            return;
        }
        final String url =
                ApiUrls.buildUrl(ApiEndpoint.STATUS);
        final HttpRequest request = new HttpRequest(url);
        request.addHeader("Cookie", "session=" + SettingsStore
                .getInstance()
                .getString("session"));
        request.get(new HttpCallbackAdapter(), listener);
    }
}
