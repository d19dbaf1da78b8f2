/*
 * Opens an impression's detail page from a friend's profile and checks its comment list, the like
 * button, posting a comment and where the header leads. It then opens the same impression as a
 * timeline item. All data is put on the server before the UI opens, and each step waits on the
 * view it expects.
 */
package tv.veldalin.app;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class DetailTest extends FriendPagesBase {
    @Test
    public void detailPagesCommentsLikesOnceAndTakesAComment() {
        String cell = newCell();
        int friend = server.register(cell, PASSWORD);
        int other = server.register(newCell(), PASSWORD);
        int gossip = server.addImpression(other, friend, "brave and kind");
        // With 45 comments the page is expected to load them all at once, in posting order, from
        // "comment 1" to "comment 45".
        for (int i = 1; i <= 45; i++) {
            server.addComment(other, gossip, "comment " + i);
        }
        FriendProfileFragment profile = openFriend(cell, "Hal");
        ListView rows = profile.impressions.listView.getRefreshableView();
        // The impression is clicked at position 1, not 0, so it is expected in the list's second
        // row.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        DetailImpressionFragment detail = (DetailImpressionFragment) top();
        waitFor(() -> !shown(find(R.id.loading)));
        assertEquals(45, detail.adapter.getCount());
        assertEquals("comment 1", detail.adapter.getComment(0).content);
        assertEquals("comment 45", detail.adapter.getComment(44).content);
        assertEquals(" Hal's impressions", text(find(R.id.header)));

        TextView like = (TextView) find(R.id.like);
        click(like);
        waitFor(like::isSelected);
        // One click selects the like and shows the count "  1". A second click leaves the header's
        // liking flag false.
        assertEquals("  1", text(like));
        click(like);
        assertFalse(detail.headerView.liking);

        click(find(R.id.comment_input));
        ((EditText) find(R.id.inputEdit)).setText("me too");
        click(find(R.id.submitBut));
        // Submitting keeps the detail page on top and appends the new comment as row 46, with the
        // count text updated to match.
        waitFor(() -> detail.adapter.getCount() == 46);
        assertSame(detail, top());
        assertEquals("me too", detail.adapter.getComment(45).content);
        assertTrue(text(find(R.id.comment)).endsWith("46 comments"));
        click(find(R.id.header));
        assertSame(profile, top());

        // opened from the timeline, the header leads to the friend's profile
        FeedItem item = new FeedItem();
        item.id = gossip;
        item.setFriend(profile.getFriend());
        // Built by hand with the timeline flag true and shown through EventBus. From here the
        // header opens the friend's profile instead of popping back to it.
        DetailImpressionFragment fromTimeline = DetailImpressionFragment.newInstance(0, true);
        fromTimeline.setImpression(item);
        EventBus.post(new FragmentShowRequest(fromTimeline));
        waitFor(() -> "brave and kind".equals(text(find(R.id.impression_text))));
        click(find(R.id.header));
        assertEquals("Hal", ((FriendProfileFragment) top()).getFriend().getName());
    }
}
