/*
 * Loads the timeline against the test server, pages it, checks each notice kind's row, opens what
 * each row refers to, and checks offline loading with and without cached notices. open launches
 * the activity and sets the timeline and list fields that row, tap and toasted read. row and tap
 * add the list's header count to an adapter index and scroll that row into view first, so callers
 * pass plain adapter indexes.
 */
package tv.veldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TimelineTest extends AppTestBase {
    MainActivity activity;
    TimelineView timeline;
    ListView list;

    @Test
    public void noticesOfEveryKindLoadPageAndOpenWhatTheyAreAbout() {
        String contactCell = newCell();
        String myCell = newCell();
        int me = signedIn(myCell); // the welcome message, atype 5
        int writer = server.register(newCell(), PASSWORD);
        // Seventeen labels, the welcome message, the contact joining, the impression, the comment
        // and the last label make 22 notices, more than a first page of 20.
        for (int i = 0; i < 17; i++) {
            server.attachLabel(writer, me, "label" + i);
        }
        server.setContacts(me, Map.of(contactCell, "Ann"));
        int contact = server.register(contactCell, PASSWORD);
        int gossip = server.addImpression(writer, me, "kind");
        int comment = server.addComment(writer, gossip, "so true");
        server.attachLabel(writer, me, "brave");
        open();
        waitFor(() -> timeline.adapter.getCount() == 20);
        // Counted before paging so the assert below can check that loading the rest adds exactly
        // one footer.
        int footers = list.getFooterViewsCount(); // the pull-up spinner's
        timeline.onPullUpToRefresh(timeline.listView);
        waitFor(() -> timeline.adapter.getCount() == 22);
        assertEquals(footers + 1, list.getFooterViewsCount());
        // Newest first: rows 0 to 3 are the last four notices created, in reverse order, and row
        // 21 is the welcome message from sign-in.
        int[] rows = {0, 1, 2, 3, 21};
        int[] kinds = {R.id.tag, R.id.comment, R.id.impression, R.id.friend, R.id.system_message};
        String[] texts = {"brave", "so true", "kind", "A contact of yours joined Veldalin. Say something about them!",
            "Welcome! What your friends think of you shows up here."};
        for (int i = 0; i < rows.length; i++) {
            View item = row(rows[i]);
            for (int kind : kinds) {
                // Each row shows only the view of its own kind; the other four kind views must not
                // be VISIBLE.
                assertEquals(kind == kinds[i], item.findViewById(kind).getVisibility() == View.VISIBLE);
            }
            assertEquals(texts[i], text(item.findViewById(kinds[i])));
        }
        assertEquals("Ann", text(row(3).findViewById(R.id.name)));
        assertEquals(myCell, text(row(2).findViewById(R.id.name))); // whom it is about, not who wrote

        DetailImpressionFragment detail = (DetailImpressionFragment) tap(1);
        // A comment notice opens the detail of its impression and passes the comment's id in the
        // arguments.
        assertEquals(gossip, detail.impression.id);
        assertEquals(comment, detail.getArguments().getInt("comment_id"));
        back();
        assertEquals(gossip, ((DetailImpressionFragment) tap(2)).impression.id);
        back();
        assertEquals(contact, ((FriendProfileFragment) tap(3)).friend.getUserId());
        back();
        // Tapping the name in the contact row opens the same profile as tapping the row.
        click(row(3).findViewById(R.id.name));
        assertEquals(contact, ((FriendProfileFragment) top()).friend.getUserId());
        back();

        tap(0); // a label on me: the MY page on its label tab
        assertTrue(activity.findViewById(R.id.tabFriends).isSelected());
        MyProfileFragment mine = (MyProfileFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.myProfile);
        // The pager gets its adapter later, so the wait comes before reading the current tab.
        waitFor(() -> mine.getViewPager().getAdapter() != null);
        assertEquals(ProfileTab.Label.ordinal(), mine.getViewPager().getCurrentItem());

        server.addImpression(writer, me, "newest");
        // A pull-down reloads from the first page, so the count falls back to 20 with the newest
        // impression on top.
        timeline.onPullDownToRefresh(timeline.listView);
        waitFor(() -> timeline.adapter.getCount() == 20);
        assertEquals("newest", timeline.adapter.getItem(0).title);
    }

    @Test
    public void aFailedFetchLeavesTheListToPullOrKeepsTheCachedNotices() throws Exception {
        signedIn(newCell());
        String deadApi;
        // The port is bound only to learn a free number; closing it before use leaves that address
        // refusing connections.
        try (ServerSocket closed = new ServerSocket(0)) { // a port where nothing answers
            deadApi = "http://127.0.0.1:" + closed.getLocalPort() + "/v1.0";
        }
        // Set before open so the first fetch fails; set back to api below, the pull-down reaches
        // the test server again.
        System.setProperty("veldalin.api", deadApi);
        open();
        waitFor(() -> toasted("Connection error. Please try again."));
        assertTrue(shown(list)); // so that it can be pulled
        System.setProperty("veldalin.api", api);
        timeline.onPullDownToRefresh(timeline.listView);
        waitFor(() -> timeline.adapter.getCount() == 1);

        // The activity is torn down fully so the next open starts cold, and the toast record is
        // cleared so the earlier error toast cannot satisfy the wait below.
        controller.pause().stop().destroy();
        ShadowToast.reset();
        System.setProperty("veldalin.api", deadApi);
        open();
        // The one notice from the earlier good load shows at once and is kept after the failing
        // fetch reports.
        assertEquals(1, timeline.adapter.getCount()); // from the cache
        waitFor(() -> toasted("Connection error. Please try again."));
        assertEquals(1, timeline.adapter.getCount());
    }

    boolean toasted(String message) {
        // Matches the text inside each toast's custom view under toast_text.
        return shadowOf(activity.getApplication()).getShownToasts().stream()
                .anyMatch(toast -> message.equals(text(toast.getView().findViewById(R.id.toast_text))));
    }

    void open() {
        activity = launch();
        timeline = (TimelineView) activity.findViewById(R.id.list_view).getParent();
        list = (ListView) timeline.listView.getRefreshableView();
    }

    View row(int index) {
        // Header views come before the adapter's rows, so adapter index 0 is position
        // getHeaderViewsCount().
        int position = list.getHeaderViewsCount() + index;
        list.setSelection(position);
        idle();
        // getChildAt counts only attached children from the first visible position: with one
        // header, index 21 is position 22, and if position 15 is first visible, child 7 is
        // returned.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    Fragment tap(int index) {
        int position = list.getHeaderViewsCount() + index;
        // The header-shifted position is passed as both position and id.
        list.performItemClick(row(index), position, position);
        idle();
        return top();
    }

    void back() {
        // Pops synchronously so the next row or tap sees the timeline back on top.
        activity.getSupportFragmentManager().popBackStackImmediate();
    }
}
