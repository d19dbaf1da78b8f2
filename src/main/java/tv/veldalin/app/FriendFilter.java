/*
 * Filters the adapter's full list by a case-insensitive substring match on name or phone. It then
 * replaces the adapter's shown items with the matches and refreshes the adapter.
 */
package tv.veldalin.app;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the friends whose name or phone contains the query, ignoring case.
 */
class FriendFilter extends Filter {
	final FriendListAdapter adapter;

	FriendFilter(FriendListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// A null query becomes empty, and every string contains "", so a null or empty query keeps
		// every friend.
		String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
		List<FriendInfo> found = new ArrayList<FriendInfo>();
		for (FriendInfo friend : adapter.originalList) {
			if (friend.getName().toLowerCase(Locale.getDefault()).contains(query)
					|| friend.getPhone().toLowerCase(Locale.getDefault()).contains(query)) {
				found.add(friend);
			}
		}
		FilterResults results = new FilterResults();
		results.values = found;
		results.count = found.size();
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// Clears and refills items in place; originalList is never changed, so each later query
		// searches the full set again.
		adapter.items.clear();
		adapter.items.addAll((List<FriendInfo>) results.values);
		adapter.notifyDataSetChanged();
	}
}
