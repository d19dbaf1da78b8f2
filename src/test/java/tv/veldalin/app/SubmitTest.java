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
        click(view(R.id.comment_input));
        assertEquals("New impression", text(view(R.id.header)));
        EditText input = (EditText) view(R.id.inputEdit);
        input.setText("  abc   ");
        assertFalse(view(R.id.submitBut).isEnabled());
        input.setText("  great cook ");
        assertTrue(view(R.id.submitBut).isEnabled());
        click(view(R.id.submitBut));
        waitFor(() -> top() == profile && text(view(R.id.tab_impressions)).equals("1"));
        assertEquals("great cook", profile.impressions.impressions.get(0).gossip);
        assertFalse(shown(view(R.id.banner_gossip)));
        FriendInfo row = (FriendInfo) ((ListView) activity.findViewById(R.id.friends_list)).getItemAtPosition(0);
        assertTrue(row.gossiped);
        assertEquals(1, row.gossipNum);

        click(view(R.id.tab_labels));
        click(view(R.id.my_comment_button));
        assertEquals("New label", text(view(R.id.header)));
        input = (EditText) view(R.id.inputEdit);
        input.setText("a rather long label");
        click(view(R.id.submitBut));
        assertEquals("Too long: at most 8 characters", toast());
        input.setText("cook");
        click(view(R.id.submitBut));
        waitFor(() -> top() == profile && text(view(R.id.tab_labels)).equals("1"));
        assertEquals("cook", text(((TagContainerView) view(R.id.label_container)).getChildAt(0).findViewById(R.id.tagContent)));
        assertEquals("1 labels", text(view(R.id.labels_info)));
    }
}
