/*
 * Checks what the first screen shows signed out and with a stored session, and pins two string
 * resource ids to fixed numbers.
 */
package tv.veldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void signedOutShowsTheSplash() {
        MainActivity activity = launch();
        assertTrue(shown(activity.findViewById(R.id.signInBut)));
        assertTrue(shown(activity.findViewById(R.id.signUpBut)));
        assertTrue(shown(activity.findViewById(R.id.forgotBut)));
        assertFalse(shown(activity.findViewById(R.id.tabProfile)));
    }

    @Test
    public void storedSessionShowsTheTabsAndTimeline() {
        signedIn(newCell());
        MainActivity activity = launch();
        for (int id : new int[] {R.id.tabProfile, R.id.tabFriends, R.id.tabMe, R.id.tabSettings}) {
            assertTrue(shown(activity.findViewById(id)));
        }
        // A stored session opens on the profile tab, whose timeline must show the list rather than
        // the empty view.
        assertTrue(activity.findViewById(R.id.tabProfile).isSelected());
        // The timeline view is the parent of the list, so it is reached through the list's id.
        TimelineView timeline = (TimelineView) activity.findViewById(R.id.list_view).getParent();
        waitFor(() -> timeline.adapter.getCount() == 1); // the welcome message
        assertTrue(shown(activity.findViewById(R.id.list_view)));
        assertFalse(shown(activity.findViewById(R.id.empty_container)));
        assertFalse(shown(activity.findViewById(R.id.signInBut)));
    }

    @Test
    public void errorCodeMapIdsStayFixed() {
        // Fails as soon as either string's generated id moves away from its literal.
        assertEquals(2131296294, R.string.pwd_err);
        assertEquals(2131296293, R.string.invalid_password);
    }
}
