/*
 * Lists share targets from the fragment's shareManager, showing each item's label and icon. Count
 * and items are read from shareManager on every call, so the list follows it whenever the adapter
 * is told to refresh.
 */
package tv.veldalin.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tv.veldalin.app.share.ShareItem;

class ShareListAdapter extends BaseAdapter {
    
    final ShareFragment fragment;

    ShareListAdapter(final ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.shareManager.count();
    }

    @Override
    public Object getItem(final int pos) {
        return fragment.shareManager.get(pos);
    }

    @Override
    public long getItemId(final int pos) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public View getView(final int pos, final View view, final ViewGroup parent) {
        final View resultView;
        if (view == null) {
            resultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item, null);
        } else {
            resultView = view;
        }
        final ShareItem share = fragment.shareManager.get(pos);
        // The row's tag holds its ShareItem; it is set again on each bind because rows are
        // recycled.
        resultView.setTag(share);
        ((TextView) resultView.findViewById(R.id.share_item_name)).setText(share.getLabel());
        ((ImageView) resultView.findViewById(R.id.share_item_icon)).setImageDrawable(share.getIcon());
        return resultView;
    }
}
