/*
 * Checks the new-notice banner. A poll run by the main looper turns it on when someone writes an
 * impression about the signed-in user. Opening the MY page hides it and reloads the count, and
 * once seen, later polls leave it off.
 */
package tv.veldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.utilities.HttpCallbackAdapter;
import tv.veldalin.app.utilities.HttpRequest;

public class RedPointTest extends AppTestBase {
    @Test
    public void aNewNoticeTurnsTheBannerOnAndTheMeTabHidesItAndRefreshesMyPage() throws Exception {
        int me = signedIn(newCell());
        int writer = server.register(newCell(), PASSWORD);
        // Requested with the stored session cookie before launch so the welcome message counts as
        // read and the first poll finds nothing new.
        HttpRequest read = new HttpRequest(api + "/gossip/tl"); // the welcome message is read already
        read.addHeader("Cookie", "session=" + SettingsStore.getInstance().getString("session"));
        read.execute(new HttpCallbackAdapter());
        MainActivity activity = launch();
        View banner = activity.findViewById(R.id.bannerInclude);
        click(activity.findViewById(R.id.tabFriends)); // the MY page loads with no impressions
        MyProfileFragment mine = (MyProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.myProfile);
        waitFor(() -> mine.getViewPager().getAdapter() != null);
        TextView impressions = (TextView) activity.findViewById(R.id.tab_impressions);
        assertEquals("0", text(impressions));
        click(activity.findViewById(R.id.tabProfile));
        assertFalse(shown(banner));

        server.addImpression(writer, me, "kind");
        // Idling the looper a minute lets the poll timer fire; the reply arrives off the main
        // thread, hence waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> shown(banner));

        click(activity.findViewById(R.id.tabFriends));
        // The Friends tab hides the banner at once and reloads my page, whose count then reaches
        // 1.
        assertEquals(View.GONE, banner.getVisibility());
        waitFor(() -> "1".equals(text(impressions)));
        click(activity.findViewById(R.id.tabProfile)); // seen on the MY page: the next poll finds nothing new
        // Two more minutes of polls; the sleep and idle give any reply time to land before the
        // banner is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Thread.sleep(500);
        idle();
        assertFalse(shown(banner));
    }
}
