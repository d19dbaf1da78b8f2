package tv.veldalin.app;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Map;

/** Helpers for the friend pages: contacts on the server, the friends tab, the fragment on top. */
abstract class FriendPagesBase extends AppTestBase {
    MainActivity activity;
    int me;

    /** Signs in a new user with these contacts (cell -> name) on the server and opens a friend's profile. */
    FriendProfileFragment openFriend(String cell, String name) {
        me = signedIn(newCell());
        server.setContacts(me, Map.of(cell, name));
        activity = launch();
        click(activity.findViewById(R.id.tabMe));
        ListView list = (ListView) activity.findViewById(R.id.friends_list);
        waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> !shown(find(R.id.extras_container)));
        return (FriendProfileFragment) top();
    }

    /** The mode the pull-to-refresh library sets on a pull from that end. */
    static void pulled(PullToRefreshBase view, PullToRefreshBase.Mode mode) throws ReflectiveOperationException {
        java.lang.reflect.Field current = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        current.setAccessible(true);
        current.set(view, mode);
    }
}
