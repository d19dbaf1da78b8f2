/*
 * Drives the share grid from the settings screen, the user's own profile and a friend's profile,
 * and checks what reaches the device's send intent. Each case opens a share point, then pick
 * checks the six grid cells against TARGETS, clicks one and returns the toast, and assertShared
 * adds checks on the started intent's text. installSender must run before a share can succeed:
 * until an activity answers ACTION_SEND text/plain, a pick gives a failure toast and starts
 * nothing.
 */
package tv.veldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Collections;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

import tv.veldalin.app.settings.SettingsStore;

public class ShareTest extends AppTestBase {
    /**
     * Order matters: cell i of the grid must show the string TARGETS[i], so a pick index is also
     * an index into this array.
     */
    static final int[] TARGETS = {R.string.share_target_weixin, R.string.share_target_weixin_circle,
        R.string.share_target_qq, R.string.share_target_qzone, R.string.share_target_sina, R.string.share_target_sms};
    MainActivity activity;

    /** Lets an activity of the device take ACTION_SEND text/plain. */
    void installSender() throws Exception {
        ComponentName sender = new ComponentName("org.example.messenger", "org.example.messenger.Send");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // Registering the component alone does not make it answer intents; the filter with
        // CATEGORY_DEFAULT lets an implicit ACTION_SEND text/plain resolve to it, as implicit
        // activity starts require that category.
        pm.addActivityIfNotPresent(sender);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(sender, filter);
    }

    /** Checks the grid lists the six targets, picks one and returns the toast shown. */
    String pick(int target) {
        GridView grid = (GridView) find(R.id.gridView);
        assertEquals(TARGETS.length, grid.getAdapter().getCount());
        for (int i = 0; i < TARGETS.length; i++) {
            // A null convertView makes the adapter inflate a fresh cell, so names are read without
            // the grid being laid out.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(activity.getString(TARGETS[i]), text(cell.findViewById(R.id.share_item_name)));
        }
        // The inflated cell, its position and id 0 reach the grid's item click listener as if that
        // cell had been tapped.
        grid.performItemClick(grid.getAdapter().getView(target, null, grid), target, 0);
        idle();
        // The share page must be gone after a pick, whether the share worked or failed.
        assertFalse(top() instanceof ShareFragment);
        return toast();
    }

    /** Picks WeChat and checks the device got the text ending with the suffix. */
    void assertShared(String suffix) {
        // The success toast means the intent resolved to the installed sender.
        assertEquals(activity.getString(R.string.share_success), pick(0));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Only the end is compared, since callers pass just the suffix each share point appends,
        // such as a string formatted with a user or impression id.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(suffix));
    }

    @Test
    public void shareFromSettingsFailsPostsAndCancels() throws Exception {
        signedIn(newCell());
        activity = launch();
        click(activity.findViewById(R.id.tabSettings));
        click(activity.findViewById(R.id.shareLayout));
        // No sender is installed yet, so the intent does not resolve: the toast reports failure
        // and no activity is started.
        assertTrue(pick(0).startsWith("Sharing failed"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        installSender();
        click(activity.findViewById(R.id.shareLayout));
        assertEquals(activity.getString(R.string.share_success), pick(1));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // From settings the text is the share content directly followed by the share URL with no
        // separator, and the subject carries the content title.
        assertEquals(activity.getString(R.string.share_content) + activity.getString(R.string.share_url),
            sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.share_content_title), sent.getStringExtra(Intent.EXTRA_SUBJECT));

        click(activity.findViewById(R.id.shareLayout));
        // Cancel closes the share page without a pick, leaving no fragment on top.
        click(find(R.id.cancelBut));
        assertNull(top());
    }

    @Test
    public void shareFromProfileImpressionAndInvites() throws Exception {
        String cell = newCell();
        String friendCell = newCell();
        int me = server.register(cell, PASSWORD);
        int writer = server.register(newCell(), PASSWORD);
        int impression = server.addImpression(writer, me, "Always on time");
        server.setContacts(me, Collections.singletonMap(friendCell, "Ben"));
        SettingsStore.getInstance().putInt("upload_contact", -1);
        // Signs in the account registered above, which owns the contact and the impression, and
        // waits until the flow reports it logged in before launching.
        new AuthFlow(AuthState.To_SignIn, null).prepare(cell, PASSWORD, "");
        waitFor(AuthFlow::isLoggedIn);
        activity = launch();
        installSender();

        // my profile: the share button on the labels tab, then an impression row and its detail page
        click(activity.findViewById(R.id.tabFriends));
        waitFor(() -> !shown(activity.findViewById(R.id.extras_container)));
        click(activity.findViewById(R.id.pager_tab_end));
        click(activity.findViewById(R.id.share_button));
        // The profile share must end with share_profile_format2 formatted with the id register
        // returned for this account.
        assertShared(activity.getString(R.string.share_profile_format2, me));

        click(activity.findViewById(R.id.pager_tab_start));
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.impression_list)).getRefreshableView();
        int row = 0;
        // Walks past adapter entries that are not FeedItem to the first impression row.
        while (!(list.getAdapter().getItem(row) instanceof FeedItem)) {
            row++;
        }
        View item = list.getAdapter().getView(row, null, list);
        // The row's own share icon and, below, the detail page's share button must both end with
        // the same impression suffix.
        click(item.findViewById(R.id.toshare));
        String impressionSuffix = activity.getString(R.string.share_format2, impression);
        assertShared(impressionSuffix);
        // Clicking the row itself opens the detail page where the share button is then looked up.
        list.performItemClick(item, row, 0);
        idle();
        click(find(R.id.share_button));
        assertShared(impressionSuffix);
        click(find(R.id.back_button));

        // a friend who is not registered yet: the invite row of the impressions and the labels' invite
        click(activity.findViewById(R.id.tabMe));
        ListView friends = (ListView) activity.findViewById(R.id.friends_list);
        // The single contact set on the server is the only friend row.
        waitFor(() -> friends.getAdapter().getCount() == 1);
        friends.performItemClick(null, 0, 0);
        // The friend's cell was never registered, so this profile is the invite kind: one share
        // ends with friend_share_link, the other with invite_content_suffix.
        waitFor(() -> top() instanceof FriendProfileFragment && !shown(find(R.id.extras_container)));
        click(find(R.id.btn_invite_friend));
        assertShared(activity.getString(R.string.friend_share_link));
        click(find(R.id.invite));
        assertShared(activity.getString(R.string.invite_content_suffix));
    }
}
