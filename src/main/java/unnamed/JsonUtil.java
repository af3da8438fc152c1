package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/** Null-safe reads from the resource lists' JSON: a missing or mistyped value gives the default. */
public class JsonUtil {

    public static JSONArray getJSONArray(JSONObject object, String key) {
        return object == null ? null : object.optJSONArray(key);
    }

    /** The entry at index, or null past the end. */
    public static JSONObject getJSONObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        return object == null || object.isNull(key) ? defaultValue : object.optString(key, defaultValue);
    }

    public static String getStringOrNull(JSONObject object, String key) {
        return getString(object, key, null);
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        return object == null ? defaultValue : object.optInt(key, defaultValue);
    }

    /** Whether the key is present at all. */
    public static boolean getBoolean(JSONObject object, String key) {
        return object != null && object.has(key);
    }

    public static boolean getBooleanOr(JSONObject object, String key, boolean defaultValue) {
        return object == null ? defaultValue : object.optBoolean(key, defaultValue);
    }
}
