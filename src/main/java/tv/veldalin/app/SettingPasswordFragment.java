/*
 * A settings sub-page for changing the password. Three edit fields share one PasswordTextWatcher,
 * and updateSubmitState enables the submit button only when all three trimmed fields are
 * non-empty. On submit, the new and confirmation passwords must match. A JSON POST carrying the
 * stored session cookie and user name then goes to the reset-password endpoint while a loading
 * dialog shows, and SettingPasswordHttpListener handles the reply. Showing the page hides any open
 * keyboard.
 */
package tv.veldalin.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import tv.veldalin.app.custom_views.ObservableEditText;
import tv.veldalin.app.custom_views.ToastMaker;
import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.utilities.HttpCallbackAdapter;
import tv.veldalin.app.utilities.HttpRequest;
import tv.veldalin.app.utilities.KeyboardUtils;
import tv.veldalin.app.utilities.LoadingDialog;

public class SettingPasswordFragment extends SettingsFragment {

	private ObservableEditText												oldPasswordEdit;
	private ObservableEditText												confirmPasswordEdit;
	private ObservableEditText												newPasswordEdit;

	private View															submitView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		View contentView = inflater.inflate(R.layout.sub_settings_password, (ViewGroup) rootView.findViewById(R.id.contentStubLarge));

		submitView = contentView.findViewById(R.id.submitBut);
		submitView.setOnClickListener(this);

		TextView titleLabel = (TextView) rootView.findViewById(R.id.titleLabel);
		titleLabel.setText(R.string.f_settings_password);

		// One watcher instance serves all three fields.
		TextWatcher watcher = new PasswordTextWatcher(this);

		oldPasswordEdit = (ObservableEditText) contentView.findViewById(R.id.oldPasswordEdit);
		newPasswordEdit = (ObservableEditText) contentView.findViewById(R.id.newPasswordEdit);
		confirmPasswordEdit = (ObservableEditText) contentView.findViewById(R.id.confirmPasswordEdit);

		oldPasswordEdit.addTextChangedListener(watcher);
		newPasswordEdit.addTextChangedListener(watcher);
		confirmPasswordEdit.addTextChangedListener(watcher);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.submitBut:
				// Values are trimmed, so leading or trailing spaces never become part of a
				// submitted password.
				String oldPassword = oldPasswordEdit.getText().toString().trim();
				String newPassword = newPasswordEdit.getText().toString().trim();
				String confirmPassword = confirmPasswordEdit.getText().toString().trim();

				// Only the new and confirmation values are compared here; the old password is sent
				// but not checked locally.
				if (!newPassword.equals(confirmPassword)) {
					ToastMaker.makeToast(R.string.password_not_same).show();
				} else {
					submitPasswordChange(oldPassword, newPassword);
				}
				break;
		}
	}

	final void updateSubmitState() {
		String oldPass = oldPasswordEdit.getText().toString().trim();
		String newPass = newPasswordEdit.getText().toString().trim();
		String confirmPass = confirmPasswordEdit.getText().toString().trim();

		// Example: entries "abc", "   " and "x" trim to an empty new password, so the button stays
		// disabled.
		submitView.setEnabled(!TextUtils.isEmpty(oldPass) && !TextUtils.isEmpty(newPass) && !TextUtils.isEmpty(confirmPass));
	}

	/**
	 * The session from SettingsStore key "session" goes in a Cookie header. The "uname" value goes
	 * in the "cell" field, with the old password as "password" and the new one as "newpwd".
	 */
	private void submitPasswordChange(String oldPassword, String newPassword) {
		HttpRequest request = new HttpRequest(ApiUrls.buildRawUrl(ApiEndpoint.USER_RSTPWD));
		request.addHeader("Cookie", "session=" + SettingsStore.getInstance().getString("session"));

		String uname = SettingsStore.getInstance().getString("uname");

		String postData = new JsonPostData().put("cell", uname).put("password", oldPassword).put("newpwd", newPassword).toString();

		request.post(postData, new HttpCallbackAdapter(), new SettingPasswordHttpListener(this));
		// The dialog is shown after the post is issued; this class never dismisses it, so that is
		// left to the listener.
		LoadingDialog.getInstance().show(R.string.submiting);
	}

	@Override
	protected void onPageShown() {
		super.onPageShown();

		hideKeyboard();
	}

	/**
	 * Only one field can hold focus, so the checks stop at the first match; nothing happens when
	 * none is focused.
	 */
	private void hideKeyboard() {
		ObservableEditText focusEdit = null;
		if (oldPasswordEdit.hasFocus()) {
			focusEdit = oldPasswordEdit;
		} else if (newPasswordEdit.hasFocus()) {
			focusEdit = newPasswordEdit;
		} else if (confirmPasswordEdit.hasFocus()) {
			focusEdit = confirmPasswordEdit;
		}

		if (focusEdit != null) {
			KeyboardUtils.hideKeyboard(focusEdit);
		}
	}

}
