package tv.veldalin.app;

import tv.veldalin.app.custom_views.ObservableEditText;

/**
 * The IME back key in the search field hides the keyboard.
 */
class ImeBackListener implements ObservableEditText.OnImeBackListener {
	final FriendsView view;

	ImeBackListener(FriendsView view) {
		this.view = view;
	}

	@Override
	public void onImeBack() {
		view.hideKeyboard();
	}
}
