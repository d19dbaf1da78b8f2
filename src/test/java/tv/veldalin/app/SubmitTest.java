/*
 * Writes an impression and then a label on a friend's profile through the input page, and checks
 * the profile's counters, the friend list row and the label chips. openFriend sets activity and
 * returns the opened profile; each waitFor compares it with top to know the input page has closed
 * and the counts are refreshed.
 */
package tv.veldalin.app;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

public class SubmitTest extends FriendPagesBase {
    @Test
    public void writingAnImpressionAndALabelUpdatesProfileAndFriends() {
        String cell = newCell();
        server.register(cell, PASSWORD);
        FriendProfileFragment profile = openFriend(cell, "Gus");
        click(find(R.id.comment_input));
        assertEquals("New impression", text(find(R.id.header)));
        EditText input = (EditText) find(R.id.inputEdit);
        // Input is trimmed before it is judged: "  abc   " keeps submit disabled, while "  great
        // cook " enables it and is stored as "great cook".
        input.setText("  abc   ");
        assertFalse(find(R.id.submitBut).isEnabled());
        input.setText("  great cook ");
        assertTrue(find(R.id.submitBut).isEnabled());
        click(find(R.id.submitBut));
        waitFor(() -> top() == profile && text(find(R.id.tab_impressions)).equals("1"));
        assertEquals("great cook", profile.impressions.impressions.get(0).gossip);
        assertFalse(shown(find(R.id.banner_gossip)));
        // Row 0 of the friends list is the friend just written about, now marked gossiped with a
        // count of 1.
        FriendInfo row = (FriendInfo) ((ListView) activity.findViewById(R.id.friends_list)).getItemAtPosition(0);
        assertTrue(row.gossiped);
        assertEquals(1, row.gossipNum);

        click(find(R.id.tab_labels));
        click(find(R.id.my_comment_button));
        assertEquals("New label", text(find(R.id.header)));
        input = (EditText) find(R.id.inputEdit);
        // This 19-character label is refused with a toast and the page stays open, so the same
        // input field is reused for "cook".
        input.setText("a rather long label");
        click(find(R.id.submitBut));
        assertEquals("Too long: at most 8 characters", toast());
        input.setText("cook");
        click(find(R.id.submitBut));
        waitFor(() -> top() == profile && text(find(R.id.tab_labels)).equals("1"));
        assertEquals("cook", text(((TagContainerView) find(R.id.label_container)).getChildAt(0).findViewById(R.id.tagContent)));
        assertEquals("1 labels", text(find(R.id.labels_info)));
    }
}
