/*
 * Reuses the friend profile page for the user's own record, listening on EventBus from onCreate
 * until onDestroy.
 */
package tv.veldalin.app;

import android.os.Bundle;

/**
 * The logged-in user's own profile page.
 */
public class MyProfileFragment extends FriendProfileFragment {
	private final MyProfileEventHandler eventHandler = new MyProfileEventHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the friend is already in place when the base onCreate
		// runs.
		setFriend(FriendInfo.createSelf());
		super.onCreate(savedInstanceState);
		EventBus.register(eventHandler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.unregister(eventHandler);
	}

	final void refresh() {
		reload();
	}
}
