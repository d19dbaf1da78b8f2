/*
 * Handles the reply to UpdateChecker's request. The manual flag marks a user-started check: it
 * closes the loading dialog on every outcome and adds a toast when no update exists. A reply fails
 * when it is not JSON, has a nonzero err, or lacks cnt. A newer latest_ver with a non-empty
 * download_url opens the update dialog.
 */
package tv.veldalin.app.utilities;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.R;
import tv.veldalin.app.custom_views.ToastMaker;

final class UpdateResponseHandler implements HttpCallback {
    final boolean manual;

    UpdateResponseHandler(boolean manual) {
        this.manual = manual;
    }

    @Override
    public void onSuccess(Object o) {
        // The HTTP result is expected to be the response body as a String; any other type throws
        // ClassCastException here.
        handleResponse((String) o);
    }

    @Override
    public void onFailure(Exception exception) {
        ToastMaker.makeToast(R.string.conn_failure).show();
        if (manual) {
            LoadingDialog.getInstance().dismiss();
        }
    }

    public void handleResponse(String resp) {
        if (manual) {
            // Dismissed before parsing, so the dialog closes even when parsing then fails.
            LoadingDialog.getInstance().dismiss();
        }

        boolean failed = false;
        try {
            JSONObject data = new JSONObject(resp);
            if (data.optInt("err") != 0 || data.isNull("cnt")) {
                failed = true;
            } else {
                JSONObject cnt = data.getJSONObject("cnt");
                String newVer = cnt.optString("latest_ver");
                String url = cnt.optString("download_url");
                // Versions are compared part by part, as numbers. An empty download_url
                // suppresses the dialog.
                if (compareVersions(AppContext.getVersionName(), newVer) < 0 && !TextUtils.isEmpty(url)) {
                    UpdateChecker.showUpdateDialog(newVer, url);
                } else if (manual) {
                    ToastMaker.makeToast(R.string.no_update).show();
                }
            }
        } catch (JSONException e) {
            failed = true;
        }
        if (failed) {
            ToastMaker.makeToast(R.string.check_update_failed).show();
        }
    }

    /** A part with more digits is the larger one, so 1.10 is newer than 1.9. */
    private static int compareVersions(String installed, String latest) {
        // Parts with different digit counts are ordered by count, and equal-length parts are
        // compared as strings. When every shared part matches, the version with more parts wins,
        // so "2.3" against "2.3.1" returns -1 and an update is offered.
        String[] a = installed.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < a.length && i < b.length; i++) {
            int c = a[i].length() != b[i].length() ? a[i].length() - b[i].length() : a[i].compareTo(b[i]);
            if (c != 0) {
                return c;
            }
        }
        return a.length - b.length;
    }
}
