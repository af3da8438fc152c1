package unnamed;

import android.view.View;

import galdevio.camera.com.adslib.sharebridge.AdStyleType;

/**
 * Handle of one AppLovin ad: its kind, its view once initialised, its listener and whether an ad
 * is loaded.
 */
public class AppLovinBannerAd {
    public AppLovinAdListener listener;
    public AdStyleType style;
    public View view;
    public boolean loaded = false;

    public void setAdListener(AppLovinAdListener listener) {
        this.listener = listener;
    }
}
