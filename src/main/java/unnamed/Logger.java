package unnamed;

import android.util.Log;

/** Log helper of the media pieces. */
public final class Logger {

    private Logger() {}

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
