/*
 * Splash whose three buttons each post a request to show an AuthFragment in sign-in, sign-up or
 * reset mode. The AuthFragment form restores its mode from its arguments and shapes the layout to
 * it. It enables the code button only for a valid phone while no countdown runs, and turns each
 * click into calls on a new AuthFlow. The flow reports back through AuthListener: errors become a
 * dialog or toast, onSucceeded starts the countdown, and onSignedIn pops the form and posts the
 * phone as a TextEvent.
 */
package tv.veldalin.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import tv.veldalin.app.custom_views.ToastMaker;
import tv.veldalin.app.utilities.TextUtil;

/**
 * The splash: sign in, sign up and forgot password each open an AuthFragment in that mode.
 */
public class AuthenticationFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_authentication, container, false);
		view.findViewById(R.id.signInBut).setOnClickListener(this);
		view.findViewById(R.id.signUpBut).setOnClickListener(this);
		view.findViewById(R.id.forgotBut).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.signInBut:
				// Showing the form is left to whatever subscribes to FragmentShowRequest; this
				// fragment never touches the fragment manager itself.
				EventBus.post(new FragmentShowRequest(AuthFragment.newInstance(AuthState.To_SignIn)));
				break;
			case R.id.signUpBut:
				EventBus.post(new FragmentShowRequest(AuthFragment.newInstance(AuthState.To_SignUp)));
				break;
			case R.id.forgotBut:
				EventBus.post(new FragmentShowRequest(AuthFragment.newInstance(AuthState.To_RstPwd)));
				break;
		}
	}

	/**
	 * One form for the three flows; the mode (To_SignIn, To_SignUp or To_RstPwd) is kept in the
	 * arguments.
	 */
	public static class AuthFragment extends Fragment implements AuthListener, View.OnClickListener, TextWatcher {
		TextView codeButton;
		private EditText phoneEdit, passwordEdit, codeEdit;
		private AuthState mode;
		private AuthFlow flow;
		/**
		 * Built with the fragment and cancelled in onDestroy; canRequestCode reads isCounting so a
		 * running countdown keeps the code button off.
		 */
		private final CodeCountdownTimer timer = new CodeCountdownTimer(this, 60);

		/**
		 * Stores the enum name, which onCreateView turns back with valueOf; the fragment itself is
		 * built with the no-argument constructor.
		 */
		public static AuthFragment newInstance(AuthState mode) {
			Bundle args = new Bundle();
			args.putString("mode", mode.name());
			AuthFragment fragment = new AuthFragment();
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_auth, container, false);
			// Must run before the layout branch below; valueOf throws on a missing or unknown
			// name.
			mode = AuthState.valueOf(getArguments().getString("mode"));
			phoneEdit = (EditText) view.findViewById(R.id.phoneEdit);
			passwordEdit = (EditText) view.findViewById(R.id.passwordEdit);
			codeEdit = (EditText) view.findViewById(R.id.codeEdit);
			codeButton = (TextView) view.findViewById(R.id.codeBut);
			TextView title = (TextView) view.findViewById(R.id.titleLabel);
			// Sign-in needs no code, so the code field and button are removed from layout (GONE).
			// Every other mode keeps them, and the last branch, reached by any mode but sign-in
			// and sign-up, relabels the password as new.
			if (mode == AuthState.To_SignIn) {
				title.setText(R.string.sign_in);
				codeEdit.setVisibility(View.GONE);
				codeButton.setVisibility(View.GONE);
			} else if (mode == AuthState.To_SignUp) {
				title.setText(R.string.sign_up);
			} else {
				title.setText(R.string.forgot_password);
				passwordEdit.setHint(R.string.hint_new_password);
			}
			phoneEdit.addTextChangedListener(this);
			codeButton.setOnClickListener(this);
			codeButton.setEnabled(canRequestCode());
			view.findViewById(R.id.submitBut).setOnClickListener(this);
			return view;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// A tick after the fragment is gone would touch its dead view.
			timer.cancel();
		}

		/**
		 * True only for a phone that TextUtil accepts while no countdown runs, so during a
		 * countdown the button stays disabled whatever is typed.
		 */
		boolean canRequestCode() {
			return TextUtil.isValidPhone(phoneEdit.getText().toString()) && !timer.isCounting();
		}

		@Override
		public void onClick(View v) {
			String phone = phoneEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			String code = codeEdit.getText().toString();
			switch (v.getId()) {
				case R.id.codeBut:
					// A fresh flow per request, kept in the field. Sign-up goes through prepare
					// with an empty code, and the other modes through requestVcode; in practice
					// that is only reset, since sign-in hides this button.
					flow = new AuthFlow(mode, this);
					if (mode == AuthState.To_SignUp) {
						flow.prepare(phone, password, "");
					} else {
						flow.requestVcode(phone);
					}
					break;
				case R.id.submitBut:
					// Sign-in and reset use a throwaway flow; only sign-up keeps its flow in the
					// field.
					if (mode == AuthState.To_SignIn) {
						new AuthFlow(AuthState.To_SignIn, this).prepare(phone, password, "");
					} else if (mode == AuthState.To_SignUp) {
						// None only stores the form; register sends it
						flow = new AuthFlow(AuthState.None, this);
						flow.prepare(phone, password, code);
						flow.register(code);
					} else {
						new AuthFlow(AuthState.To_RstPwd, this).prepare(phone, password, code);
					}
					break;
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Re-evaluated on every phone edit, so the button turns on as soon as the number
			// becomes valid and off when it stops being valid.
			codeButton.setEnabled(canRequestCode());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void onResult(ResultCode code, String msg) {
			// OK and any code not listed fall to default and show nothing. SeverReply shows the
			// server's message in a dialog; the other two show a fixed toast.
			switch (code) {
				case SeverReply:
					ErrorDialogs.showError(msg);
					break;
				case NetWork:
					ToastMaker.makeToast(R.string.toast_connection_error).show();
					break;
				case BadData:
					ToastMaker.makeToast(R.string.toast_data_error).show();
					break;
				default:
					break;
			}
		}

		@Override
		public void onFailed(ResultCode code, String msg) {
			onResult(code, msg);
		}

		@Override
		public void onSucceeded() {
			// Starts the countdown that canRequestCode checks through isCounting.
			timer.startCountdown();
		}

		@Override
		public void onSignedIn() {
			getFragmentManager().popBackStack();
			EventBus.post(new TextEvent(phoneEdit.getText().toString()));
		}

		@Override
		public void onSignedUp() {
		}

		@Override
		public void onPasswordReset() {
		}
	}
}
