/*
 * Shows the friend list with a search box. On inflation it wires the ListView to a
 * FriendListAdapter, hooks the search input's text watcher and IME back listener, becomes the
 * FriendsManager listener and fills the list from the manager. A row tap and an adapter action
 * both hide the keyboard and post a FragmentShowRequest for a FriendProfileFragment. Attaching
 * registers the bus listener and detaching removes it.
 */
package tv.veldalin.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import tv.veldalin.app.custom_views.ObservableEditText;
import tv.veldalin.app.utilities.KeyboardUtils;
import tv.veldalin.app.utilities.Logger;

public class FriendsView extends RelativeLayout implements AdapterView.OnItemClickListener,
		FriendActionListener, FriendsLoadListener {

	/**
	 * Field initializers run after the superclass constructor, so getContext() already returns the
	 * view's context here. The adapter also gets this view as its FriendActionListener, which
	 * routes to onAction.
	 */
	final FriendListAdapter adapter = new FriendListAdapter(this.getContext(), this);
	private ObservableEditText searchInput;
	private final FriendsEventHandler busListener = new FriendsEventHandler(
			this);

	public FriendsView(Context context) {
		super(context);
	}

	public FriendsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FriendsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The bus and manager listeners live only while the view is attached. Detaching also
		// clears the friends manager state.
		EventBus.register(busListener);
		// The manager listener is set on every attach as well as in onFinishInflate.
		FriendsManager.getInstance().setListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.unregister(busListener);
		FriendsManager.getInstance().clearState();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		final ListView listView = (ListView) this.findViewById(R.id.friends_list);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		searchInput = (ObservableEditText) findViewById(R.id.search_input);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setListener(new ImeBackListener(this));
		// This view becomes the manager's data listener, so onFriendsLoaded refreshes the list.
		FriendsManager.getInstance().setListener(this);
		refreshList();
		Logger.debug("FriendsView", "FriendsView: inflate done.");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		hideKeyboard();
		// The friend is read from the clicked AdapterView's own adapter at position i.
		openProfile((FriendInfo) adapterView.getAdapter().getItem(i));
	}

	@Override
	public void onAction(FriendInfo friend) {
		hideKeyboard();
		openProfile(friend);
	}

	@Override
	public void onFriendsLoaded() {
		refreshList();
	}

	final void hideKeyboard() {
		// Does nothing unless the search input has focus. After hiding the keyboard it also drops
		// focus.
		if (searchInput != null && searchInput.hasFocus()) {
			KeyboardUtils.hideKeyboard(searchInput);
			searchInput.clearFocus();
		}
	}

	private void openProfile(FriendInfo friend) {
		FriendProfileFragment page = new FriendProfileFragment();
		page.setFriend(friend);
		EventBus.post(new FragmentShowRequest(page));
	}

	private void refreshList() {
		List<FriendInfo> friends = FriendsManager.getInstance().getFriends();
		// A null list means the friends are not loaded yet, so the adapter keeps its old rows. If
		// the adapter is still empty at that point, both the empty view and the loading indicator
		// are visible.
		if (friends != null) {
			adapter.replaceAll(friends);
			adapter.notifyDataSetChanged();
		}
		findViewById(R.id.list_empty).setVisibility(
				adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		// the loading indicator stays until the friend list has been loaded
		findViewById(R.id.list_loading).setVisibility(
				friends != null ? View.GONE : View.VISIBLE);
	}

}
