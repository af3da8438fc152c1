// Stand-in for Unity Ads 3.x (com.unity3d.ads:unity-ads, not served).
package com.unity3d.services.banners.view;

public enum BannerPosition { TOP_CENTER, BOTTOM_CENTER }
