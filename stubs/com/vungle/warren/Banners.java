// Stand-in for the Vungle SDK 6.x (com.vungle:publisher-sdk-android, not served). Banner placements load like
// full-screen ones; getBanner hands out the placeholder view of a loaded placement.
package com.vungle.warren;

import android.content.Context;

public class Banners {
    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return Vungle.canPlayAd(placementId);
    }

    public static void loadBanner(String placementId, AdConfig.AdSize size, LoadAdCallback callback) {
        Vungle.load(placementId, callback);
    }

    public static VungleBanner getBanner(String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        if (!Vungle.canPlayAd(placementId)) return null;
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return new VungleBanner(app);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
