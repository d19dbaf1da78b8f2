/*
 * Relays every text change in a watched field to SettingPasswordFragment.updateSubmitState, so the
 * submit state follows the field contents as they are typed; the before and after hooks do
 * nothing.
 */
package tv.veldalin.app;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
	final SettingPasswordFragment fragment;

	PasswordTextWatcher(SettingPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.updateSubmitState();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
