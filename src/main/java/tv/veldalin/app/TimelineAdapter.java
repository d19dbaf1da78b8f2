/*
 * Array adapter of timeline items. Each row is a TimelineViewItem inflated from
 * view_item_timeline_cf and filled by setData, and recycled rows are reused as they are.
 */
package tv.veldalin.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class TimelineAdapter extends ArrayAdapter<TimelineItem> {
    
    final TimelineView view;

    TimelineAdapter(final TimelineView view, final Context context) {
        super(context, R.layout.view_item_timeline_cf);
        this.view = view;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final TimelineItem item = getItem(position);
        // The cast requires the layout's root to be a TimelineViewItem and convertView to come
        // from this adapter.
        final TimelineViewItem timelineViewItem = (convertView == null)
                ? (TimelineViewItem) LayoutInflater.
                from(getContext()).inflate(R.layout.view_item_timeline_cf, null, false)
                : (TimelineViewItem) convertView;
        timelineViewItem.setData(item);
        return timelineViewItem;
    }
}
