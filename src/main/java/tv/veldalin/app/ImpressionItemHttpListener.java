/*
 * Handles the server reply to a like sent from an impression item view. err 0 applies the like to
 * the view. Other replies toast the server message, and unreadable JSON toasts a data error. Every
 * outcome, connection failure included, resets the view's liking flag.
 */
package tv.veldalin.app;

import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.custom_views.ToastMaker;
import tv.veldalin.app.utilities.HttpCallback;

class ImpressionItemHttpListener implements HttpCallback {
    
    final ImpressionItemView view;

    ImpressionItemHttpListener(final ImpressionItemView itemView) {
        view = itemView;
    }

    @Override
    public void onSuccess(final Object s) {
        handleResponse((String)s);
    }

    @Override
    public void onFailure(final Exception e) {
        ToastMaker.makeToast(R.string.toast_connection_error).show();
        view.liking = false;
    }

    public void handleResponse(final String response) {
        try {
            final JSONObject json = new JSONObject(response);
            // optInt yields 0 when err is missing, so a reply without err counts as success.
            if (json.optInt("err") == 0) {
                view.like();
            } else {
                ToastMaker.makeToast(
                        json.optString("msg")
                ).show();
            }
        } catch (JSONException e) {
            ToastMaker.makeToast(R.string.toast_data_error).show();
        }
        view.liking = false;
    }
}
