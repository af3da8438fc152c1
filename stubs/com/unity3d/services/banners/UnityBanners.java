// Stand-in for Unity Ads 3.x (com.unity3d.ads:unity-ads, not served). The old static banner API: a
// load hands the listener a placeholder banner, or an error when a test sets UnityAds.testFailLoads.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.view.BannerPosition;

public class UnityBanners {
    private static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener l) {
        listener = l;
    }

    public static void setBannerPosition(BannerPosition position) {
    }

    public static void loadBanner(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (UnityAds.testFailLoads) listener.onUnityBannerError("No fill");
            else listener.onUnityBannerLoaded(placementId, new BannerView(activity, placementId, new UnityBannerSize(320, 50)));
        });
    }

    public static void destroy() {
    }
}
