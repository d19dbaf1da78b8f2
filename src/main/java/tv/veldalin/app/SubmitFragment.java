/*
 * An abstract base for a screen that submits a single text input. onCreateView sets up a disabled
 * Send button and an input field watched by SubmitTextWatcher, and the keyboard opens once the
 * view exists. On submit, the trimmed text is checked against maxLength, stored in pendingText and
 * passed to the subclass's sendRequest, which can call postForm to POST with the session cookie.
 * SubmitHttpListener handles the reply. Callers set the length range, an optional friend and a
 * JsonResultCallback before showing the screen.
 */
package tv.veldalin.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import tv.veldalin.app.custom_views.ToastMaker;
import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.utilities.HttpCallbackAdapter;
import tv.veldalin.app.utilities.HttpRequest;
import tv.veldalin.app.utilities.KeyboardUtils;
import tv.veldalin.app.utilities.LoadingDialog;
import tv.veldalin.app.utilities.TextUtil;

public abstract class SubmitFragment extends Fragment implements View.OnClickListener {

	TextView															submitButton;
	private EditText													inputField;

	JsonResultCallback													callback;
	/**
	 * Set just before sendRequest; holds the last text that passed the length check.
	 */
	String																pendingText;

	private int															maxLength;
	/**
	 * submitText checks only maxLength; minLength is only stored by this class.
	 */
	int																	minLength;

	private FriendInfo													friend;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.f_submit_tx, container, false);

		rootView.findViewById(R.id.closeBut).setOnClickListener(this);

		submitButton = (TextView) rootView.findViewById(R.id.submitBut);
		submitButton.setOnClickListener(this);
		submitButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		submitButton.setText(R.string.send);
		// Starts disabled, and nothing in this class enables it.
		submitButton.setEnabled(false);

		inputField = (EditText) rootView.findViewById(R.id.inputEdit);
		inputField.addTextChangedListener(new SubmitTextWatcher(this));

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		showKeyboard();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submitBut:
				submitText(inputField.getText().toString().trim());
				break;
			case R.id.closeBut:
				goBack();
				break;
		}
	}

	public void setFriend(FriendInfo friend) {
		this.friend = friend;
	}

	public FriendInfo getFriend() {
		return friend;
	}

	/**
	 * Example: setMaxLength(140) gives a range of 1 to 140.
	 */
	public void setMaxLength(int maxLength) {
		setLengthRange(1, maxLength);
	}

	public void setLengthRange(int min, int max) {
		this.minLength = min;
		this.maxLength = max;
	}

	public void setCallback(JsonResultCallback callback) {
		this.callback = callback;
	}

	protected void submitText(String text) {
		// Length is measured with TextUtil.countChars rather than String.length. With maxLength
		// 140 and a count of 141, a toast shows the limit and nothing is sent.
		int count = TextUtil.countChars(text);
		if (count > maxLength) {
			ToastMaker.makeToast(getString(R.string.tx_oversize, maxLength)).show();
		} else {
			pendingText = text;

			// The keyboard is hidden and the loading dialog shown before the request goes out;
			// onSubmitDone dismisses the dialog.
			hideKeyboard();
			showLoading(getResources().getString(R.string.submiting));
			sendRequest(text);
		}
	}

	/**
	 * 发送请求
	 * 
	 * @param text
	 */
	protected abstract void sendRequest(String text);

	/**
	 * 提交表单
	 * 
	 * @param url
	 * @param postData
	 */
	public void postForm(String url, String postData) {
		// The session is read fresh from SettingsStore for each post and sent as a Cookie header.
		String session = SettingsStore.getInstance().getString("session");

		HttpRequest request = new HttpRequest(url);
		request.addHeader("Cookie", "session=" + session);

		request.post(postData,
				new HttpCallbackAdapter(), new SubmitHttpListener(this));
	}

	protected void onViewReady() {

	}

	/** 正常退出当前页面 */
	protected void onCancel() {
		goBack();
	}

	/**
	 * Errors from popBackStack are swallowed, for example a NullPointerException when
	 * getFragmentManager returns null after the fragment is detached.
	 */
	protected void goBack() {
		hideKeyboard();
		try {
			getFragmentManager().popBackStack();
		} catch (NullPointerException e) {

		} catch (IllegalStateException e) {

		} catch (Exception e) {

		}
	}

	/**
	 * Only dismisses the loading dialog; subclasses override it to add their own completion steps.
	 */
	protected void onSubmitDone() {
		hideLoading();
	}

	private void hideKeyboard() {
		// The keyboard is hidden only when the field has focus, and the focus is then cleared.
		if (inputField.hasFocus()) {
			KeyboardUtils.hideKeyboard(inputField);
			inputField.clearFocus();
		}
	}

	private void showKeyboard() {
		inputField.requestFocus();
		KeyboardUtils.showKeyboard(inputField);
	}

	private void showLoading(String msg) {
		LoadingDialog.getInstance().show(msg);
	}

	void hideLoading() {
		LoadingDialog.getInstance().dismiss();
	}

}
