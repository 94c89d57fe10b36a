/*
 * Each call to getInstance wraps a new object around the same named private file, so values saved
 * through one are read through any other. Saves use apply, which updates memory at once and writes
 * the file later.
 */
package dm.ringtone.bestringtone.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file; a key never saved reads as false.
 */
public class SharedPreferencesUtils {
    private final SharedPreferences prefs;

    private SharedPreferencesUtils(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPreferencesUtils getInstance(Context context, String name) {
        return new SharedPreferencesUtils(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
