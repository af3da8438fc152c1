// Stand-in for Unity Ads 3.x (com.unity3d.ads:unity-ads, not served).
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public final String errorMessage;

    public BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
