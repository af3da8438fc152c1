// Stand-in for Unity Ads 3.x (com.unity3d.ads:unity-ads, not served).
package com.unity3d.services.banners;

public class UnityBannerSize {
    public final int width;
    public final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
