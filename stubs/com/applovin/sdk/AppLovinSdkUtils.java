// Stand-in for the AppLovin SDK (com.applovin:applovin-sdk, not served): its main-thread helper, and
// the switch a test sets to make AppLovin loads fail (read by the app's AppLovinAdHelper).
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinSdkUtils {
    public static boolean testFailLoads = false;

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }
}
