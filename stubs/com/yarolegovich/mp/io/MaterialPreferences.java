// Stand-in for MaterialPreferences' storage (com.yarolegovich:mp, not served): the storage module
// keeps the values in the app's default SharedPreferences.
package com.yarolegovich.mp.io;

import android.content.Context;
import android.content.SharedPreferences;

public class MaterialPreferences {
    public static StorageModule getStorageModule(Context context) {
        return new StorageModule(context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE));
    }

    /**
     * Only int and boolean values can be saved and read here; the library's storage module also
     * keeps strings and string sets.
     */
    public static class StorageModule {
        private final SharedPreferences prefs;

        StorageModule(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void saveInt(String key, int value) {
            prefs.edit().putInt(key, value).apply();
        }

        public int getInt(String key, int defaultValue) {
            return prefs.getInt(key, defaultValue);
        }

        public void saveBoolean(String key, boolean value) {
            prefs.edit().putBoolean(key, value).apply();
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return prefs.getBoolean(key, defaultValue);
        }
    }
}
