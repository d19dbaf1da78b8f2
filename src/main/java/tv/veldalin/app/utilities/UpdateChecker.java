/*
 * Checks for a newer app version and offers it to the user. checkUpdate sends a GET to the
 * CHECK_UPDATE endpoint with the stored session as a cookie and leaves the reply to
 * UpdateResponseHandler. In manual mode it also shows the loading dialog, which that handler
 * dismisses. showUpdateDialog and openUrl are the handler's path to the download link.
 */
package tv.veldalin.app.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import tv.veldalin.app.ApiEndpoint;
import tv.veldalin.app.ApiUrls;
import tv.veldalin.app.R;
import tv.veldalin.app.settings.SettingsStore;

public class UpdateChecker {

    public static void checkUpdate(boolean manual) {
        String url = ApiUrls.buildUrl(ApiEndpoint.CHECK_UPDATE);

        HttpRequest req = new HttpRequest(url);
        // SettingsStore must already be initialized here; the cookie carries whatever session
        // string it holds.
        String ssid = SettingsStore.getInstance().getString("session");
        req.addHeader("Cookie", "session=" + ssid);
        req.get(new HttpCallbackAdapter(), new UpdateResponseHandler(manual));
        if (manual) {
            LoadingDialog.getInstance().show(R.string.please_wait);
        }
    }

    private static Resources getResources() {
        return AppContext.getApplication().getResources();
    }

    public static void showUpdateDialog(String ver, String url) {
        Context ctx = AppContext.getContext();
        // The cancelable dialog's OK button opens the download URL through OpenUrlListener, while
        // Cancel only dismisses it.
        new AlertDialog.Builder(ctx)
                .setMessage(getResources().getString(R.string.update_message, ver))
                .setTitle(getResources().getString(R.string.app_name))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.dialog_ok), new OpenUrlListener(url))
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), new DismissListener())
                .show();
    }

    public static void openUrl(String url) {
        Intent intent = new Intent()
                .setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse(url));
        Context ctx = AppContext.getContext();
        ctx.startActivity(intent);
    }
}
