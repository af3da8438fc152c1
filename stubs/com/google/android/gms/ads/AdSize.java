// Stand-in for Google AdMob (com.google.android.gms:play-services-ads, not served).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed at 50, where AdMob computes the adaptive height.
        return new AdSize(width, 50);
    }
}
