/*
 * Re-runs the friend adapter's filter on each change in the watched field, passing its full
 * current text; the before and after hooks do nothing.
 */
package tv.veldalin.app;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final FriendsView view;

	SearchTextWatcher(FriendsView view) {
		this.view = view;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		view.adapter.getFilter().filter(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
