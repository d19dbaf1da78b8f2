/*
 * Tests the friend and MY profile pages against the test server: the count tabs, paging
 * impressions from both ends, the labels tab and the cached first page shown when the server
 * cannot be reached. It also checks the teaser shown for an unregistered friend. The last test
 * works on TagContainerView alone, checking how labels merge by name and are coloured. Pulls are
 * simulated by setting the library's mode through pulled and then calling onRefresh directly.
 */
package tv.veldalin.app;

import static org.junit.Assert.*;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProfileTest extends FriendPagesBase {
    @Test
    public void friendProfileListsImpressionsBothWaysAndLabels() throws Exception {
        String cell = newCell();
        int friend = server.register(cell, PASSWORD);
        int other = server.register(newCell(), PASSWORD);
        // 21 impressions is one more than the 20 that a refresh from the start keeps (see the size
        // check below), so a pull from the end has an older one to add.
        for (int i = 1; i <= 21; i++) {
            server.addImpression(other, friend, "impression " + i);
        }
        // "brave" twice and "calm" once make 2 distinct labels, brave first with count 2.
        for (String label : new String[] {"calm", "brave", "brave"}) {
            server.attachLabel(other, friend, label);
        }
        String yuri = newCell();
        server.register(yuri, PASSWORD);
        FriendProfileFragment profile = openFriend(Map.of(cell, "Fay", yuri, "Yuri"), "Fay");
        assertEquals("21 2", text(find(R.id.tab_impressions)) + " " + text(find(R.id.tab_labels)));
        assertEquals("Be the first to write an impression about them", text(find(R.id.banner_gossip)));
        List<FeedItem> shown = profile.impressions.impressions;
        PullToRefreshListView list = profile.impressions.listView;
        // The mode must be set before onRefresh. A PULL_FROM_END refresh is expected to append
        // older items, so "impression 1" ends last at index 20.
        pulled(list, Mode.PULL_FROM_END);
        profile.impressions.onRefresh(list);
        waitFor(() -> shown.size() == 21);
        assertEquals("impression 1", shown.get(20).gossip);
        server.addImpression(other, friend, "newest");
        pulled(list, Mode.PULL_FROM_START);
        // A pull from the start reloads the first page: the new impression leads, the tab reads 22
        // and the list is back to 20 items.
        profile.impressions.onRefresh(list);
        waitFor(() -> text(find(R.id.tab_impressions)).equals("22"));
        assertEquals("newest 20", shown.get(0).gossip + " " + shown.size());

        click(find(R.id.tab_labels));
        assertEquals("2 labels", text(find(R.id.labels_info)));
        View first = ((TagContainerView) find(R.id.label_container)).getChildAt(0);
        assertEquals("brave2", text(first.findViewById(R.id.tagContent)) + text(first.findViewById(R.id.tagCount)));

        // opened again while the server does not answer, the cached first page shows on that profile only
        click(find(R.id.back_button));
        // Binding then closing a socket leaves a local port with nothing listening, so API calls
        // made after this fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("veldalin.api", "http://127.0.0.1:" + closed.getLocalPort() + "/v1.0");
        }
        // Fay's profile still shows her cached first page and count 22. Yuri, never loaded before,
        // gets an empty list and "0", so the cache is kept per friend.
        assertEquals("newest", open("Fay").impressions.impressions.get(0).gossip);
        assertEquals("22", text(find(R.id.tab_impressions)));
        click(find(R.id.back_button));
        assertTrue(open("Yuri").impressions.impressions.isEmpty());
        assertEquals("0", text(find(R.id.tab_impressions)));
    }

    @Test
    public void unregisteredFriendGetsTheTeaser() {
        openFriend(newCell(), "Ned");
        // The cell is never registered on the server, so Ned gets the teaser text instead of
        // impressions.
        assertTrue(text(find(R.id.list_teaser)).startsWith("Ned is not on Veldalin"));
    }

    @Test
    public void myPageShowsMine() {
        me = signedIn(newCell());
        int other = server.register(newCell(), PASSWORD);
        server.addImpression(other, me, "reliable");
        server.attachLabel(other, me, "tidy");
        activity = launch();
        click(activity.findViewById(R.id.tabFriends));
        // The MY page is the fragment in R.id.myProfile. Its load is over once extras_container
        // hides.
        MyProfileFragment mine = (MyProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.myProfile);
        waitFor(() -> !shown(activity.findViewById(R.id.extras_container)));
        assertEquals("Impressions of me", text(activity.findViewById(R.id.header)));
        assertEquals("1 1", text(activity.findViewById(R.id.tab_impressions)) + " " + text(activity.findViewById(R.id.tab_labels)));
        assertEquals("reliable", mine.impressions.impressions.get(0).gossip);
    }

    @Test
    public void tagsMergeByNameAndTheTopThreeAreColoured() {
        TagContainerView tags = new TagContainerView(RuntimeEnvironment.getApplication());
        List<TagItem> attached = new ArrayList<>();
        // Four names in seven labels. After addLabel("b") the counts are c 3, a 2, b 2 and d 1,
        // and getLabelsCount gives the 4 distinct names.
        for (String name : "b a c a c c d".split(" ")) {
            attached.add(new TagItem(name));
        }
        tags.setLabels(attached);
        tags.addLabel("b");
        assertEquals(4, tags.getLabelsCount());
        // Tags are expected by descending count, a before b at equal count. The first three show
        // their count on green, orange and red, and the fourth hides it on the line colour.
        String[] names = {"c3", "a2", "b2", "d1"};
        int[] colours = {R.color.tag_bg_green, R.color.tag_bg_orange, R.color.tag_bg_red, R.color.tag_bg_line};
        for (int i = 0; i < 4; i++) {
            View tag = tags.getChildAt(i);
            assertEquals(names[i], text(tag.findViewById(R.id.tagContent)) + text(tag.findViewById(R.id.tagCount)));
            assertEquals(i < 3, tag.findViewById(R.id.tagCount).getVisibility() == View.VISIBLE);
            GradientDrawable solid = (GradientDrawable) ((LayerDrawable) tag.getBackground()).findDrawableByLayerId(R.id.solidBG);
            assertEquals(tags.getResources().getColor(colours[i]), solid.getColor().getDefaultColor());
        }
        // Child 0 still exists but is GONE, so clearing hides the tag views rather than removing
        // them.
        tags.setLabels(new ArrayList<>()); // clears the shown tags too
        assertEquals(0, tags.getLabelsCount());
        assertEquals(View.GONE, tags.getChildAt(0).getVisibility());
    }
}
