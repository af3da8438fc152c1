// Stand-in for Google AdMob (com.google.android.gms:play-services-ads, not served). Loads answer through the
// listeners on the main thread: they fill, unless a test sets testFailLoads, then they fail "No fill".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    public static boolean testFailLoads = false;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.");
    }
}
