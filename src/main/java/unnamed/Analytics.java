package unnamed;

import android.util.Log;

/**
 * App events and caught exceptions; the analytics service they went to is not part of this build,
 * so they go to the log.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    public static void logEventDetail(String event, String key, String value) {
        Log.i(TAG, event + " " + key + "=" + value);
    }

    public static void logException(Throwable t) {
        Log.w(TAG, "exception", t);
    }

    /** Records the session's data when a photo goes to the share screen. */
    public static void record(String data) {
        Log.i(TAG, "share " + data);
    }
}
