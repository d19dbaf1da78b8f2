/*
 * Checks the background timeline service: a boot broadcast starts it, each handled intent posts
 * notification 1 for notices newer than the stored latest_timeline_id and advances that id, and
 * destroying it plans the next run about five minutes ahead with an RTC alarm. The second case
 * shows that no notification is posted while the activity holds window focus.
 */
package tv.veldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import tv.veldalin.app.settings.SettingsStore;

public class TimelineServiceTest extends AppTestBase {
    /**
     * The broadcast, the started service and the notifications all go through this one Robolectric
     * application.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void bootStartsTheServiceWhichNotifiesNewNoticesAndPlansItsNextRun() {
        String myCell = newCell();
        int me = signedIn(myCell);
        int writer = server.register(newCell(), PASSWORD);
        // The broadcast reaches receivers only when the main looper runs, so idle comes before
        // reading the started service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TimelineService.class.getName(), started.getComponent().getClassName());
        // Only create runs; the test calls onHandleIntent itself on this thread, so each run has
        // finished before the asserts.
        ServiceController<TimelineService> service = Robolectric.buildService(TimelineService.class, started).create();

        service.get().onHandleIntent(started); // the welcome message
        assertEquals("Welcome! What your friends think of you shows up here.", content(shadowOf(notifications).getNotification(1)));
        // The stored id marks the newest notice already notified; it must grow with each new
        // notice and stay put when nothing is newer.
        int welcome = SettingsStore.getInstance().getInt("latest_timeline_id");
        assertTrue(welcome > 0);

        server.addImpression(writer, me, "kind");
        service.get().onHandleIntent(started);
        Notification notice = shadowOf(notifications).getNotification(1);
        // The title names the cell number the account signed up with and the count of new
        // impressions.
        assertEquals(myCell + " got 1 new impression", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("kind", content(notice));
        int newest = SettingsStore.getInstance().getInt("latest_timeline_id");
        assertTrue(newest > welcome);

        // Clearing first means size 0 below proves the third run posted nothing.
        notifications.cancelAll();
        service.get().onHandleIntent(started); // nothing newer
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(newest, SettingsStore.getInstance().getInt("latest_timeline_id"));

        // now is read just before destroy, which plans the alarm, so its trigger must lie within
        // 5000 ms of now plus 300000 ms.
        long now = System.currentTimeMillis();
        service.destroy();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        assertTrue(Math.abs(alarm.triggerAtTime - now - 5 * 60 * 1000) < 5000);
        // The alarm's pending intent targets the service again, so it is started anew when the
        // alarm fires.
        assertEquals(TimelineService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void startupStartsTheServiceWhichStaysQuietWhileTheAppIsInFront() {
        int me = signedIn(newCell());
        int writer = server.register(newCell(), PASSWORD);
        launch();
        // The service start is read only after the window has gained focus.
        controller.windowFocusChanged(true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TimelineService.class.getName(), started.getComponent().getClassName());
        // Waiting for a stored id means the welcome notice already counts as seen, so only the new
        // impression could be notified.
        waitFor(() -> SettingsStore.getInstance().getInt("latest_timeline_id") > 0); // the timeline has loaded
        server.addImpression(writer, me, "kind");
        Robolectric.buildService(TimelineService.class, started).create().get().onHandleIntent(started);
        // The impression is newer than the stored id, yet nothing is posted while the activity is
        // in front.
        assertEquals(0, shadowOf(notifications).size());
    }

    /**
     * Returns the main text of a notification; throws if it has no text extra.
     */
    static String content(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
