package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in SharedPreferences: by group (one preferences file each) or in the default
 * config file.
 */
public class ConfigStore {
    private static final String DEFAULT_FILE = "config";

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** Writes the value only when the group has none under the key yet. */
    public static void initValue(Context context, String file, String key, String value) {
        SharedPreferences sp = prefs(context, file);
        if (!sp.contains(key)) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context, DEFAULT_FILE).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context, DEFAULT_FILE).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context, DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context, DEFAULT_FILE).getBoolean(key, defValue);
    }
}
