/*
 * Binds the owning fragment's impressions list to impression_item rows and reads that list
 * directly, so the row count and contents follow the fragment's list. Before each item goes to its
 * view, the adapter attaches the fragment's user to it and sets the short text length.
 */
package tv.veldalin.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ImpressionListAdapter extends BaseAdapter implements View.OnClickListener {
  final ImpressionListFragment owner;

  public ImpressionListAdapter(ImpressionListFragment owner) {
    this.owner = owner;
  }

  @Override
  public Object getItem(int position) {
    return getImpression(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public int getCount() {
    return owner.impressions.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    FeedItem item = owner.impressions.get(position);
    // The user is set again on every bind, so a user changed through setUser reaches rows as they
    // are redrawn.
    item.setFriend(owner.user);
    ImpressionItemView itemView = (ImpressionItemView) convertView;
    if (itemView == null) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      itemView = (ImpressionItemView) inflater.inflate(R.layout.impression_item, null);
    }

    itemView.setTextShowLength(itemView.getResources().getInteger(R.integer.text_show_short_length));
    itemView.setImpression(item);

    View divider = itemView.findViewById(R.id.checker);
    // The checker view shows only on the first row.
    divider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

    return itemView;
  }

  public FeedItem getImpression(int position) {
    return owner.impressions.get(position);
  }

  @Override
  public void onClick(View view) {
    view.getId();
  }
}
