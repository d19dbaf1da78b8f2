/*
 * Static holder for one Context that init overwrites. Helpers derive the Application, the current
 * Activity and the package version from it. Every getter needs init to have run first.
 */
package tv.veldalin.app.utilities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Holds the context given last: the Application first, then the Activity once it is created.
 */
public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return (Application) context.getApplicationContext();
    }

    /** Null while the held context is no Activity. */
    public static Activity getCurrentActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public static String getVersion() {
        // versionCode as a decimal string; for example, 12 becomes "12".
        return Integer.toString(getPackageInfo().versionCode);
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is expected to be found; a miss is rethrown unchecked rather
            // than returned.
            throw new IllegalStateException(e);
        }
    }
}
