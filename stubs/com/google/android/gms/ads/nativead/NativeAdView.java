// Stand-in for Google AdMob (com.google.android.gms:play-services-ads, not served). Holds the asset views
// the app registers; setNativeAd puts the main image in the media view.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View imageView, iconView, headlineView, bodyView, callToActionView, starRatingView, advertiserView;
    private MediaView mediaView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only copies the first image into the media view; AdMob also registers the ad with this view
     * for click and impression tracking.
     */
    public void setNativeAd(NativeAd ad) {
        if (mediaView != null && !ad.getImages().isEmpty()) {
            mediaView.imageView.setImageDrawable(ad.getImages().get(0).getDrawable());
        }
    }

    public void setMediaView(MediaView view) { mediaView = view; }
    public View getImageView() { return imageView; }
    public void setImageView(View view) { imageView = view; }
    public View getIconView() { return iconView; }
    public void setIconView(View view) { iconView = view; }
    public View getHeadlineView() { return headlineView; }
    public void setHeadlineView(View view) { headlineView = view; }
    public View getBodyView() { return bodyView; }
    public void setBodyView(View view) { bodyView = view; }
    public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public View getStarRatingView() { return starRatingView; }
    public void setStarRatingView(View view) { starRatingView = view; }
    public View getAdvertiserView() { return advertiserView; }
    public void setAdvertiserView(View view) { advertiserView = view; }
}
