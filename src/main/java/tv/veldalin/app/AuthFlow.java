/*
 * Runs login, sign-up and password reset against the server as a small state machine. prepare
 * stores the credentials and calls handleState with the starting state, which sends the first
 * request. Each reply arrives through onSuccess and handleResponse, and on err 0 its cnt goes back
 * into handleState to move to the next step. Network failures and nonzero errors go to finish,
 * which resets the state to None and reports to the listener. Sign-up and reset both end by
 * logging in, and the login step saves uid, session cookie, phone and device id in SettingsStore.
 */
package tv.veldalin.app;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.utilities.HttpCallback;
import tv.veldalin.app.utilities.HttpCallbackAdapter;
import tv.veldalin.app.utilities.HttpRequest;
import tv.veldalin.app.utilities.Logger;

public class AuthFlow implements HttpCallback {
	/**
	 * Names the step whose server reply comes next; handleState reads it to choose what to do,
	 * then moves it on.
	 */
	private AuthState state = AuthState.None;
	private String phone;
	private String password;
	private String vcode;
	private HttpRequest request;
	
	AuthListener listener;
	
	public AuthFlow(AuthState state, AuthListener listener) {
		this.state = state;
		this.listener = listener;
	}
	
	public void prepare(String phone, String password, String vcode) {
		this.phone = phone;
		this.password = password;
		this.vcode = vcode;
		// Null content is passed because the To_ states only send a request and never read it.
		handleState(null);
	}
	
	public static boolean isLoggedIn() {
		return !TextUtils.isEmpty(SettingsStore.getInstance().getString("session"));
	}
	
	/**
	 * The reply goes to a FeedbackResponseListener, not to this flow, so the state does not
	 * advance; register must be called afterwards with the received code.
	 */
	public void requestVcode(final String phone) {
		new HttpRequest(ApiUrls.buildRawUrl(ApiEndpoint.USER_VCODE)).post(
				new JsonPostData().put("cell", phone).toString(),
				new HttpCallbackAdapter(), new FeedbackResponseListener(this));
	}
	
	public String getPhone() {
		return phone;
	}
	
	public void register(String vcode) {
		HttpRequest httpRequest = new HttpRequest(ApiUrls.buildRawUrl(ApiEndpoint.USER_REG));
		JsonPostData param = new JsonPostData();
		param.put("cell", phone);
		param.put("password", password);
		param.put("vcode", vcode);
		// With Waiting_SignUp, a successful reply reports onSignedUp and then logs in with the
		// same phone and password.
		state = AuthState.Waiting_SignUp;
		httpRequest.post(param.toString(), new HttpCallbackAdapter(), this);
	}
	
	public void resetPassword() {
		HttpRequest httpRequest = new HttpRequest(ApiUrls.buildRawUrl(ApiEndpoint.USER_FINDPWD));
		JsonPostData param = new JsonPostData();
		param.put("cell", phone);
		param.put("password", password);
		param.put("vcode", vcode);
		httpRequest.post(param.toString(), new HttpCallbackAdapter(), this);
	}
	
	private void login() {
		// Kept in a field because the Waiting_SignIn step reads the session cookie from this
		// request.
		request = new HttpRequest(ApiUrls.buildRawUrl(ApiEndpoint.USER_LOGIN));
		JsonPostData jsonPostData = new JsonPostData();
		jsonPostData.put("cell", phone);
		jsonPostData.put("password", password);
		request.post(jsonPostData.toString(), new HttpCallbackAdapter(), this);
	}
	
	@Override
	public void onSuccess(Object result) {
		String content = (String) result;
		handleResponse(content);
	}
	
	@Override
	public void onFailure(Exception ex) {
		finish(ResultCode.NetWork, null);
	}
	
	final void finish(ResultCode result, String msg) {
		state = AuthState.None;
		if (listener != null) {
			listener.onResult(result, msg);
		}
	}
	
	/**
	 * Returns the value of the first cookie named exactly session, or an empty string when the
	 * list is null, empty or has none; storing an empty value makes isLoggedIn false.
	 */
	private String findSession(List<Cookie> cookies) {
		String session = "";
		if (cookies != null && !cookies.isEmpty()) {
			for (Cookie cookie : cookies) {
				if ("session".equals(cookie.getName())) {
					session = cookie.getValue();
					break;
				}
			}
		}
		return session;
	}

	/**
	 * Only a non-OK result calls finish. On err 0 the flow goes on through handleState, which
	 * either sends the next request or ends with a listener callback and no finish call. A body
	 * that is not JSON, or that lacks an integer err, reports BadData with an empty msg.
	 */
	public void handleResponse(String response) {
		ResultCode result = ResultCode.OK;
		String msg = "";
		
		Logger.debug("Authentication", String.format("onHttpSuccess<<<<<<,result=%s, state=%s", response, state.name()));
		
		try {
			JSONObject jResponse = new JSONObject(response);
			int err = jResponse.getInt("err");
			
			// Every nonzero code, listed or not, falls through to the -401 branch, so each one
			// reports SeverReply with the server msg.
			switch (err) {
			case 0:
				JSONObject jContent = jResponse.optJSONObject("cnt");
				result = handleState(jContent);
				break;
			case -400:
				result = ResultCode.SeverReply;
			case -500:
				result = ResultCode.SeverReply;
			case -403:
				result = ResultCode.SeverReply;
			case -8964:
				result = ResultCode.SeverReply;
			default:
			case -401:
				result = ResultCode.SeverReply;
				msg = jResponse.optString("msg");
				break;
			}
			
		} catch (JSONException e) {
			result = ResultCode.BadData;
		}
		
		Logger.debug("Authentication", String.format("onHttpSuccess>>>>>>, err=%s, msg=%s", result.name(), msg));
		if (result != ResultCode.OK) {
			finish(result, msg);
		}

	}
	
	/**
	 * Every branch returns OK. A successful sign-up or reset reply leads into login and leaves the
	 * state at Waiting_SignIn, and only the login reply reaches SignIn_Finished.
	 */
	private ResultCode handleState(JSONObject jContent) {
		Logger.debug("Authentication", "onHandleContent<<<<<<" + state.name());
		ResultCode result = ResultCode.OK;
		switch (state) {
		case To_SignIn:
			login();
			state = AuthState.Waiting_SignIn;
			break;
		case Waiting_SignIn:
			SettingsStore.getInstance().setUid(jContent.optInt("uid"));
			// isLoggedIn checks the session saved here and FriendsManager sends it as a cookie;
			// FriendsManager also uses uname to drop the user's own entry from the friend list.
			SettingsStore.getInstance().putString("session", findSession(request.getCookies()));
			SettingsStore.getInstance().putString("uname", phone);
			String deviceId = jContent.optString("device", "");
			// The device id is kept only when it is non-empty and not the text null in any letter
			// case; otherwise the earlier last_device_id stays.
			if (!TextUtils.isEmpty(deviceId) && !deviceId.toLowerCase().equals("null")) {
				SettingsStore.getInstance().putString("last_device_id",  deviceId);
			}
			
			Logger.debug("Authentication", "Login success");
			if (listener != null) {
				listener.onSignedIn();
			}
			state = AuthState.SignIn_Finished;
			break;
		case To_SignUp:
			requestVcode(phone);
			state = AuthState.Waiting_SignUp;
			break;
		case Waiting_SignUp:
			if (listener != null) {
				listener.onSignedUp();
			}
			state = AuthState.SignUp_Finished;
			login();
			state = AuthState.Waiting_SignIn;
			break;
		case To_RstPwd:
			state = AuthState.Waiting_RstPwd;
			resetPassword();
			break;
		case Waiting_RstPwd:
			if (listener != null) {
				listener.onPasswordReset();
			}
			state = AuthState.RstPwd_Finished;
			login();
			state = AuthState.Waiting_SignIn;
			break;
		}
		Logger.debug("Authentication", "onHandleContent>>>>>>" + state.name());
		return result;	
	}
}
