/*
 * Reads and writes ints and booleans in one private SharedPreferences file, reached through the
 * application context so no caller needs a Context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import galdevio.camera.com.commonlib.BaseApplication;

/**
 * The app's default preferences, reached through the application context.
 */
public class PrefsStore {
    private static final String FILE = "app_prefs";

    private static SharedPreferences prefs() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return BaseApplication.appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getInt sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
