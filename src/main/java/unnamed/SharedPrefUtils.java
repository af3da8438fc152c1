/*
 * Static helpers read and write booleans, longs, strings and string sets in the single preferences
 * file named by prefsName, which is opened with MODE_MULTI_PROCESS on every call. Each reader
 * returns the caller's default when the key is missing. It also logs and returns the default when
 * any Throwable is thrown, for example a ClassCastException when the key holds another type. Each
 * writer stages one value and commits it with apply(), so disk failures are not reported and only
 * exceptions thrown before apply() are logged.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharedPrefUtils {
    /**
     * Not final, so reassigning it sends every later read and write to another file.
     */
    public static String prefsName = "new_galdevio";

    public static boolean getBoolean2(Context context, String key, boolean deafultValue) {
        try {
            return context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS).getBoolean(key, deafultValue);
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return deafultValue;
        }
    }

    public static long getLong2(Context context, String key, long defaultValue) {
        try {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
            return sp.getLong(key, defaultValue);
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return defaultValue;
        }
    }

    public static String getString2(Context context, String key, String deafultValue) {
        try {
            return context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS).getString(key, deafultValue);
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return deafultValue;
        }
    }

    /**
     * The stored set comes back typed as Set. If it is not a HashSet, the cast throws and the
     * catch returns the default. By the SharedPreferences contract, callers must not modify the
     * returned set.
     */
    public static HashSet<String> getStringSet2(Context context, String key, HashSet<String> deafultValue) {
        try {
            return (HashSet<String>) context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS).getStringSet(key, deafultValue);
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return deafultValue;
        }
    }

    public static void putBoolean(Context context, String key, boolean isTrue) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS).edit();
            editor.putBoolean(key, isTrue);
            // apply() updates the in-memory values at once, so an immediate getBoolean2 sees the
            // new value, while the disk write runs in the background.
            editor.apply();
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }

    public static void putLong(Context context, String key, long value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS).edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }

    public static void putString(Context context, String key, String value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS).edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }

    public static void putStringSet(Context context, String key, Set<String> values) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS).edit();
            editor.putStringSet(key, values);
            editor.apply();
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }

}
