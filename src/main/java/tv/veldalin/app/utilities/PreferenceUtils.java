package tv.veldalin.app.utilities;

import android.content.SharedPreferences;

public class PreferenceUtils {
    /** Writes in the background; the in-memory preferences change at once. */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
