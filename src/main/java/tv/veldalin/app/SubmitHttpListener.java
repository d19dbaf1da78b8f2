/*
 * Handles the reply to SubmitFragment's submission. err 0 closes the form with onCancel, passes
 * pendingText and the reply to the fragment's callback, then clears pendingText. Any other err
 * toasts the server message. A connection failure or bad JSON calls onViewReady instead. The
 * loading indicator is hidden on every path.
 */
package tv.veldalin.app;

import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.custom_views.ToastMaker;
import tv.veldalin.app.utilities.HttpCallback;

class SubmitHttpListener implements HttpCallback {
   
    final SubmitFragment fragment;

    SubmitHttpListener(final SubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final Object s) {
        handleResponse((String)s);
    }

    @Override
    public void onFailure(final Exception e) {
        ToastMaker.makeToast(R.string.toast_connection_error).show();
        fragment.onViewReady();
        fragment.hideLoading();
    }

    public void handleResponse(final String response) {
        try {
            final JSONObject json = new JSONObject(response);
            if (json.optInt("err") == 0) {
                fragment.onCancel();
                if (fragment.callback != null) {
                    fragment.callback.onResult(fragment.pendingText, json);
                }
                fragment.pendingText = null;
            } else {
                ToastMaker.makeToast(
                        json.optString("msg")
                ).show();
            }
        } catch (JSONException e) {
            fragment.onViewReady();
        }
        fragment.hideLoading();
    }
}
