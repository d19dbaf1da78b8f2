/*
 * Shows friends as rows, each with name, phone, a gossip count and an action button; tapping the
 * button passes that row's friend to the FriendActionListener. The ArrayAdapter base shows the
 * items list, and a separate copy of the full list is kept for the lazily created FriendFilter.
 */
package tv.veldalin.app;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendListAdapter extends ArrayAdapter<FriendInfo> implements
		View.OnClickListener {

	/**
	 * Full list kept for the filter; replaceAll refreshes it together with items.
	 */
	final ArrayList<FriendInfo> originalList;
	/**
	 * The same list object the ArrayAdapter base shows, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	final ArrayList<FriendInfo> items;
	private FriendFilter filter;

	private final FriendActionListener actionListener;

	public FriendListAdapter(Context context, FriendActionListener actionListener) {
		this(context, new ArrayList<FriendInfo>(), actionListener);
	}
	
	public FriendListAdapter(Context context, ArrayList<FriendInfo> items, FriendActionListener actionListener) {
		super(context, 0, items);
		// A copy, so later changes to items leave it intact.
		originalList = new ArrayList<FriendInfo>(items);
		this.items = items;
		this.actionListener = actionListener;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new FriendFilter(this);
		}
		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;

		// Rows are inflated once and then reused; the holder saves the view lookups, and this
		// adapter is the button listener for every row.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.selectable_item_list, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) v.findViewById(R.id.title);
			holder.subtitleText = (TextView) v.findViewById(R.id.subtitle);
			holder.gossipCount = (TextView) v.findViewById(R.id.right_title);
			holder.actionButton = (TextView) v.findViewById(R.id.right_action_button);
			holder.actionButton.setOnClickListener(this);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		final Resources resource = getContext().getResources();
		final FriendInfo friend = items.get(position);

		holder.nameText.setText(friend.getName());
		holder.subtitleText.setText(friend.getPhone());
		
		holder.gossipCount.setText(Integer.toString(friend.gossipNum));
		// The count shows only for a gossiped friend with a count above 0, so gossiped with 0
		// hides it; it is green for newGossip and grey otherwise.
		boolean isGossiped = friend.gossiped && friend.gossipNum > 0;
		holder.gossipCount.setVisibility(isGossiped ? View.VISIBLE : View.GONE);
		holder.gossipCount.setTextColor(
				friend.newGossip ? resource.getColor(R.color.green_highlighted) : resource.getColor(R.color.grey));

		// The button shows only for friends not yet gossiped; its tag is reset on each reuse to
		// the row's friend, so onClick knows which friend was tapped.
		holder.actionButton.setVisibility(friend.gossiped ? View.GONE : View.VISIBLE);
		holder.actionButton.setTag(friend);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_action_button:
			FriendInfo friend = (FriendInfo) v.getTag();
			actionListener.onAction(friend);
			break;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Sorts items in place using FriendInfo's order.
		Collections.sort(items);
	}

	/**
	 * Does not notify; call notifyDataSetChanged afterwards to show and sort the new list.
	 */
	public void replaceAll(List<FriendInfo> friends) {
		items.clear();
		items.addAll(friends);
		originalList.clear();
		originalList.addAll(friends);
	}
	
}
