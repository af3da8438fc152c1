/*
 * Callback interface for NativeAdLocalBaseView events: closed, failed to load, loaded, opened and
 * clicked, each receiving the view, and failure also receiving a message.
 */
package unnamed;

import galdevio.camera.com.adslib.nativead.NativeAdLocalBaseView;

public interface NativeAdLocalListener {

    void onViewAdClosed(NativeAdLocalBaseView nativeBannerAdLocalView);

    void onViewAdFailedToLoad(String message, NativeAdLocalBaseView nativeBannerAdLocalView);

    void onViewAdLoaded(NativeAdLocalBaseView nativeBannerAdLocalView);

    void onViewAdOpened(NativeAdLocalBaseView nativeBannerAdLocalView);

    void onViewAdClicked(NativeAdLocalBaseView nativeBannerAdLocalView);
}
