// Stand-in for Unity Ads 3.x (com.unity3d.ads:unity-ads, not served). Placements are ready unless a
// test sets testFailLoads; a shown ad reports its start and a completed finish to the listeners.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {
    public static boolean testFailLoads = false;
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static boolean isReady(String placementId) {
        return !testFailLoads;
    }

    public static void show(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener l : new ArrayList<>(listeners)) {
                l.onUnityAdsStart(placementId);
                l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
