package tv.veldalin.app;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Map;

/** Helpers for the friend pages: contacts on the server, the friends tab, the fragment on top. */
abstract class FriendPagesBase extends AppTestBase {
    MainActivity activity;
    int me;

    /** Signs in a new user with this contact on the server and opens the contact's profile. */
    FriendProfileFragment openFriend(String cell, String name) {
        return openFriend(Map.of(cell, name), name);
    }

    /** Signs in a new user with these contacts (cell -> name) on the server and opens one's profile. */
    FriendProfileFragment openFriend(Map<String, String> contacts, String name) {
        me = signedIn(newCell());
        server.setContacts(me, contacts);
        activity = launch();
        click(activity.findViewById(R.id.tabMe));
        ListView list = (ListView) activity.findViewById(R.id.friends_list);
        waitFor(() -> list.getChildCount() == contacts.size());
        return open(name);
    }

    /** Taps the friend of that name in the friends list and waits for the profile to load. */
    FriendProfileFragment open(String name) {
        ListView list = (ListView) activity.findViewById(R.id.friends_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((FriendInfo) list.getItemAtPosition(i)).name)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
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
