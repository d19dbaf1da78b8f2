/*
 * Redraws the timeline list, then tells the list view its refresh is complete.
 */
package tv.veldalin.app;

class TimelineRefreshTask implements Runnable {
    
    final TimelineView view;

    TimelineRefreshTask(final TimelineView timelineView) {
        this.view = timelineView;
    }

    @Override
    public void run() {
        view.adapter.notifyDataSetChanged();
        view.listView.onRefreshComplete();
    }
}
