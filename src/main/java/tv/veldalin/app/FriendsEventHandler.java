/*
 * Keeps the friends list view in step with bus events: reloading friends, clearing the list on
 * logout, and updating a friend's gossip flag and count. Each update changes only the first
 * adapter item whose user id matches, edits it in place and redraws the list.
 */
package tv.veldalin.app;

import android.view.View;

class FriendsEventHandler {
    
    final FriendsView view;

    FriendsEventHandler(final FriendsView view) {
        this.view = view;
    }

    /**
     * The text of the event is ignored, so any TextEvent triggers a reload.
     */
    public void reloadFriends(final TextEvent event) {
        FriendsManager
                .getInstance()
                .startLoad();
        FriendsManager
                .getInstance()
                .setListener(view);
    }

    public void clearFriends(final LogoutEvent event) {
        view.adapter.clear();
        view.adapter.notifyDataSetChanged();
        // The adapter is now empty, so the empty placeholder is shown.
        view.findViewById(R.id.list_empty).setVisibility(View.VISIBLE);
        FriendsManager
                .getInstance()
                .reset();
    }

    /**
     * Adds one to the count, whereas onImpressionCountChanged sets the count to the event's value;
     * no match leaves the list untouched.
     */
    public void onImpressionLiked(final ImpressionLikedEvent event) {
        for (int i = 0; i < view.adapter.getCount(); ++i) {
            final FriendInfo friend = view.adapter.getItem(i);
            if (friend.getUserId() == event.friend.getUserId()) {
                friend.gossiped = true;
                ++friend.gossipNum;
                view.adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void onImpressionCountChanged(final ImpressionCountEvent event) {
        for (int i = 0; i < view.adapter.getCount(); ++i) {
            final FriendInfo friend = view.adapter.getItem(i);
            if (friend.getUserId() == event.userId) {
                friend.gossiped = true;
                friend.gossipNum = event.count;
                view.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
