package unnamed;

import android.util.Log;

/**
 * Logs a caught Throwable; the crash service it reported to is not part of this build.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(Throwable t) {
        Log.e(TAG, "caught", t);
    }
}
