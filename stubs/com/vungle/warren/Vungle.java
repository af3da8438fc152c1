// Stand-in for the Vungle SDK 6.x (com.vungle:publisher-sdk-android, not served). The SDK counts as initialized;
// a load fills the placement (or fails when a test sets testFailLoads) and a played ad reports
// start, view, reward and end, after which the placement is empty again.
package com.vungle.warren;

import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    public static boolean testFailLoads = false;
    static final Set<String> loaded = new HashSet<>();

    public static boolean isInitialized() {
        return true;
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        load(placementId, callback);
    }

    static void load(String placementId, LoadAdCallback callback) {
        post(() -> {
            if (testFailLoads) {
                callback.onError(placementId, new VungleException("No fill"));
            } else {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!loaded.remove(placementId)) return;
        post(() -> {
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId, true, false);
            callback.onAdEnd(placementId);
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
