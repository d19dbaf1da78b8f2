/*
 * Polls the timeline in the background and raises a notification for the newest entry. Each start
 * runs getNewTimeLine on the worker thread. It checks for a stored session, a network connection
 * and whether an app activity has window focus. If those allow it, it requests up to 20 entries
 * newer than latest_timeline_id and hands the response to handleResponse, which posts a
 * notification for the first entry and stores that entry's id. onDestroy sets an alarm five
 * minutes ahead that starts this service again, which keeps the polling going.
 * TimelineView.saveCache writes the same latest_timeline_id key.
 */
package tv.veldalin.app;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.utilities.AppContext;
import tv.veldalin.app.utilities.ChannelUtils;
import tv.veldalin.app.utilities.HttpCallbackAdapter;
import tv.veldalin.app.utilities.HttpRequest;
import tv.veldalin.app.utilities.Logger;

public class TimelineService extends IntentService {

    private static final String TAG = "TimelineService";

    /**
     * The application context, read once when the class loads; showNotification uses it instead of
     * the service instance.
     */
    private static final Context mContext = AppContext.getContext();

    /**
     * 5 * 60 * 1000 = 300000 ms, the gap between one run ending and the next alarm.
     */
    private static final long GET_TIMELINE_INTERVAL = 5 * 60 * 1000L;

    /**
     * Fixed id, so each new timeline notification replaces the previous one instead of stacking.
     */
    private static final int TIMELINE_NOTIFICATION_ID = 1;

    public TimelineService() {
        super("TimelineServiceThread");
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy");
        super.onDestroy();
        // An IntentService stops itself once its queued intents are handled, so this runs after
        // each poll. Without this alarm the service would run only once per external start.
        scheduleNextRunTime(System.currentTimeMillis() + GET_TIMELINE_INTERVAL);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, so the request in getNewTimeLine does not run
        // on the main thread.
        getNewTimeLine();
    }

    public void getNewTimeLine() {
        Logger.info(TAG, "getNewTimeLine");
        String session = SettingsStore.getInstance().getString("session");

        // && binds tighter than ||, so this skips when there is no session, when there is no
        // network, or when a current activity exists and has window focus.
        if (TextUtils.isEmpty(session) || !ChannelUtils.isNetworkConnected()
                || AppContext.getCurrentActivity() != null
                && AppContext.getCurrentActivity().hasWindowFocus()) {
            // Recomputes the same three checks for the log; the third expression is true exactly
            // when a current activity has window focus.
            Logger.info(TAG, "getNewTimeLine do nothing"
                    + "\n\t\t, user has login    = " + !TextUtils.isEmpty(session)
                    + "\n\t\t, network connected = " + ChannelUtils.isNetworkConnected()
                    + "\n\t\t, app is running    = "
                    + (!(AppContext.getCurrentActivity() == null
                    || !AppContext.getCurrentActivity().hasWindowFocus())));
            return;
        }

        int since = SettingsStore.getInstance().getInt("latest_timeline_id");
        String url = ApiUrls.buildUrl(ApiEndpoint.GOSSIP_TIMELINE, "")
                + "&num=20&since=" + since;
        HttpRequest request = new HttpRequest(url);
        request.addHeader("Cookie", "session="
                + session);
        // The returned value is used directly as the response body; an empty or null result leaves
        // handleResponse with nothing to do.
        String response = (String) request.execute(new HttpCallbackAdapter());
        handleResponse(response);

        Logger.info(TAG, "getNewTimeLine, since = " + since);
    }

    /**
     * Only element 0 of the "cnt" array is used. Its atype picks the suffix appended to name and,
     * for atype 1, replaces the text.
     */
    private void handleResponse(String response) {
        Logger.info(TAG, "getNewTimeLine, response = " + response);

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject responseObj = new JSONObject(response);
                JSONArray array = responseObj
                        .getJSONArray("cnt");

                // An empty array means nothing new: the stored id is left alone and no
                // notification is shown.
                if (array.length() > 0) {
                    JSONObject data = array.getJSONObject(0);
                    String text = data.optString("content");
                    int id = data.optInt("id");
                    int type = data.optInt("atype");
                    String name = data.optString("name");

                    // Example: atype 2 with name "A" gives "A" followed by new_impression_summary
                    // formatted with 1, and the text stays as the content. Any atype other than 1
                    // to 4 leaves both name and text as received.
                    switch (type) {
                        case 1:
                            name += getResources().getString(R.string.friend_accept);
                            text = getResources().getString(R.string.friend_accept_summary);
                            break;
                        case 2:
                            name += getResources().getString(R.string.new_impression_summary, 1);
                            break;
                        case 3:
                            name += getResources().getString(R.string.new_comment_summary, 1);
                            break;
                        case 4:
                            name += getResources().getString(R.string.new_tag_summary, 1);
                            break;
                    }

                    // Stored before notifying, so the next poll asks only for entries after this
                    // id. A missing "id" stores 0.
                    SettingsStore.getInstance().putInt("latest_timeline_id", id);

                    showNotification(name, text);
                }

            } catch (Exception ex) {
                // Any parse failure, including a missing "cnt" key (getJSONArray throws), lands
                // here. Nothing is stored and no notification is shown.
                Logger.info(TAG, "onHttpSuccess: " + ex);
            }
        }
    }

    @Deprecated
    private void showNotification(String name, String text) {
        Logger.info(TAG, "showNotification");

        final String ticker = mContext.getString(R.string.label_get_new_timeline);

        final Notification notification = new Notification(
                R.drawable.icon_notification, ticker, System.currentTimeMillis());
        // Auto-cancel removes the notification when it is tapped. Insistent repeats its alert
        // until the notification is cancelled or the notification window is opened.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;

        final Intent target = new Intent(Intent.ACTION_VIEW, null, mContext, MainActivity.class);
        // Request code 0 and flags 0, so a matching PendingIntent that already exists is reused
        // unchanged.
        final PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, target, 0);

        notification.setLatestEventInfo(mContext, name, text, contentIntent);

        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any earlier timeline notification before posting the new one under the same id.
        notificationManager.cancel(TIMELINE_NOTIFICATION_ID);
        notificationManager.notify(TIMELINE_NOTIFICATION_ID, notification);
    }

    private void scheduleNextRunTime(long runTime) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The same intent and request code with FLAG_UPDATE_CURRENT give the same PendingIntent,
        // so AlarmManager.set replaces any pending run instead of adding a second one. RTC does
        // not wake the device; a due alarm fires when the device next wakes.
        PendingIntent operation = PendingIntent.getService(this, 0,
                new Intent(this, getClass()), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC, runTime, operation);

        Logger.info(TAG, "scheduleNextRunTime\n");
    }
}
