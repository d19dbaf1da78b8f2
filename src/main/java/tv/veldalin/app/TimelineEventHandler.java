/*
 * Reloads the timeline view on a TextEvent and empties it on logout.
 */
package tv.veldalin.app;

import org.json.JSONArray;

class TimelineEventHandler {

    final TimelineView view;

    TimelineEventHandler(final TimelineView view) {
        this.view = view;
    }

    public void reloadTimeline(final TextEvent event) {
        // dataLoaded is cleared before refreshData(true) starts a fresh load.
        view.dataLoaded = false;
        view.refreshData(true);
    }

    public void clearTimeline(final LogoutEvent event) {
        view.adapter.clear();
        view.adapter.notifyDataSetChanged();
        view.setEmptyState(true);
        // A new empty array replaces the held data, so no old items remain in it.
        view.timelineData = new JSONArray();
    }
}
