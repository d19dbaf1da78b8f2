/*
 * Keeps user settings as ints and strings in the private "user_settings" SharedPreferences. The
 * eager singleton needs init before any getter or setter, because prefs and defaults start null.
 * Reads fall back to the defaults Bundle. Writes compare with the old value and post a
 * PrefChangedEvent on EventBus only when the value changed and the caller is on the main thread.
 */
package tv.veldalin.app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import tv.veldalin.app.EventBus;
import tv.veldalin.app.utilities.PreferenceUtils;

public class SettingsStore {
    private static SettingsStore instance = new SettingsStore();
    private SharedPreferences prefs;
    private Bundle defaults;

    public static SettingsStore getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        prefs = ctx.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        defaults = new Bundle();
        // Only "uid" gets a default, and it is 0, the same value getInt would use without it. No
        // string defaults exist, so getString falls back to "".
        defaults.putInt("uid", 0);

    }

    public int getInt(String key) {
        int dft = defaults.getInt(key, 0);
        return prefs.getInt(key, dft);
    }

    public void putInt(String key, int val) {
        // Read before the write so the change check below compares against the previous stored
        // value.
        int oldVal = getInt(key);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        PreferenceUtils.apply(editor);
        if (val != oldVal) {
            if (isMainThread()) {
                EventBus.post(new PrefChangedEvent(key));
            }
        }
    }

    public String getString(String key) {
        String dft = defaults.getString(key);
        if (dft == null) {
            dft = "";
        }
        return prefs.getString(key, dft);
    }

    public void putString(String key, String val) {
        String oldVal = getString(key);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        PreferenceUtils.apply(editor);
        if (isMainThread()) {
            // Posts when exactly one side is null or both differ. For example, null written over a
            // stored "x" posts, while "x" written over "x" does not.
            if (val == null && val != oldVal ||
                    val != null && !val.equals(oldVal)) {
                EventBus.post(new PrefChangedEvent(key));
            }
        }
    }

    public int getUid() {
        return getInt("uid");
    }

    public void setUid(int uid) {
        putInt("uid", uid);
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
