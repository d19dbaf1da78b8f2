/*
 * Handles the reply to a request sent from SettingPasswordFragment. The loading dialog is
 * dismissed on every outcome. err 0 posts a LogoutEvent, then runs the fragment's onPageShown
 * again. Any other err toasts the server message, unreadable JSON toasts a generic error, and a
 * connection failure toasts a connection error.
 */
package tv.veldalin.app;

import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.custom_views.ToastMaker;
import tv.veldalin.app.utilities.HttpCallback;
import tv.veldalin.app.utilities.LoadingDialog;

class SettingPasswordHttpListener implements HttpCallback {

    final SettingPasswordFragment fragment;

    SettingPasswordHttpListener(final SettingPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final Object s) {
        handleResponse((String)s);
    }

    @Override
    public void onFailure(final Exception e) {
        LoadingDialog.getInstance().dismiss();
        ToastMaker.makeToast(R.string.toast_connection_error).show();
    }

    public void handleResponse(final String response) {
        LoadingDialog.getInstance().dismiss();
        try {
            final JSONObject json = new JSONObject(response);
            // optInt yields 0 when err is missing, so such a reply counts as success.
            if (json.optInt("err") == 0) {
                EventBus.post(new LogoutEvent());
                fragment.onPageShown();
            } else {
                ToastMaker.makeToast(
                        json.optString("msg")
                ).show();
            }
        } catch (final JSONException e) {
            ToastMaker.makeToast(R.string.toast_unknown_error).show();
        }
    }
}
