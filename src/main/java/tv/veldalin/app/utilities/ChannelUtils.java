/*
 * Static helpers that read install and device facts: the channel meta-data, a device id with a
 * fallback, and whether a network is connected.
 */
package tv.veldalin.app.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class ChannelUtils {

    /** The UMENG_CHANNEL meta-data of the application. */
    public static String getChannel(Context context) {
        try {
            // A missing UMENG_CHANNEL key yields null from getString.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The telephony device id, "" when it can't be read (new Android refuses it to apps). */
    public static String getDeviceId() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getFallbackDeviceId() {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDevice() {
        String id = getDeviceId();
        // Prefers the telephony id and falls back to ANDROID_ID when it is empty, so the result is
        // "" only if both are.
        return TextUtils.isEmpty(id) ? getFallbackDeviceId() : id;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
