package unnamed;

import android.util.Log;

/**
 * Debug log of the ad code.
 */
public class AdLog {
    public static void log(String message) {
        Log.d("adslib", message);
    }
}
