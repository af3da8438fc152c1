// Stand-in for Google AdMob (com.google.android.gms:play-services-ads, not served). The ad's assets are
// placeholders: "Ad" texts and a grey image.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(Color.DKGRAY);
        }
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image());
    }

    public Image getIcon() {
        return new Image();
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Ad";
    }

    public Double getStarRating() {
        // Always null here; AdMob gives a rating when the ad has one.
        return null;
    }

    /**
     * Releases nothing here.
     */
    public void destroy() {
    }
}
