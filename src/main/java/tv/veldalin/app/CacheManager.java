/*
 * Stores and reads string payloads in a private SharedPreferences file named "cached_data", with
 * one entry per CacheType keyed by that type's toString value. A single instance, created when the
 * class loads and returned by getInstance, holds the preferences handle. Reads and writes log how
 * many milliseconds they took.
 */
package tv.veldalin.app;

import android.content.Context;
import android.content.SharedPreferences;

import tv.veldalin.app.utilities.AppContext;
import tv.veldalin.app.utilities.Logger;
import tv.veldalin.app.utilities.PreferenceUtils;

public class CacheManager {
    /**
     * Built when the class loads, so AppContext must already return a context the first time
     * CacheManager is touched.
     */
    private static CacheManager INSTANCE = new CacheManager();
    
    private SharedPreferences prefs;
    
    
    public String getCachedData(CacheType type) {
        long start = System.currentTimeMillis();
        // Returns the empty string, never null, when nothing is cached for the type.
        String data = prefs.getString(type.toString(), "");
        Logger.log("CachManager", "getCachedData, type = " + type + ", used time = " + (System.currentTimeMillis() - start) + "ms");
        return data;
    }
    
    public void cacheData(CacheType type, String data) {
        long start = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(type.toString(), data);
        PreferenceUtils.apply(editor);
        Logger.log("CachManager", "cacheData, type = " + type + ", used time = " + (System.currentTimeMillis() - start) + "ms");
    }
    
    
    public static CacheManager getInstance() {
        return INSTANCE;
    }
    
    private CacheManager() {
        prefs = AppContext.getContext().getSharedPreferences("cached_data", Context.MODE_PRIVATE);
    }


    public void clearAll() {
        // commit writes synchronously on the calling thread and removes the entries of every cache
        // type at once.
        prefs.edit().clear().commit();
    }
}
