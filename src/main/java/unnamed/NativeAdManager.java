/*
 * A lazily created singleton that loads one native ad and forwards its events to a single
 * listener. loadAd starts an AdMob view with this manager as its listener. If AdMob fails, a MoPub
 * view is tried, and only a MoPub failure reaches the listener. The loaded view is kept in adView
 * until destroy, and showAd can move it between containers.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import galdevio.camera.com.adslib.nativead.AdmobNativeAdView;
import galdevio.camera.com.adslib.nativead.MopubNativeAdView;
import galdevio.camera.com.adslib.nativead.NativeAdLocalBaseView;

/**
 * The home and share screens' native ad: an AdMob native ad, with MoPub as the fallback when AdMob
 * does not fill. A purchased app loads none.
 */
public class NativeAdManager implements NativeAdLocalListener {
    private static NativeAdManager instance;
    public NativeAdLocalBaseView adView;
    public NativeAdLocalListener listener;
    public boolean adEnabled = true;
    /**
     * True from loadAd until a load succeeds or the MoPub fallback fails, so calls made during a
     * load, including the fallback step, start nothing new. destroy also resets it.
     */
    public boolean loading = false;

    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public void setAdEnabled(boolean enabled) {
        this.adEnabled = enabled;
    }

    public void setListener(NativeAdLocalListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        // A null adView fails both instanceof checks, so nothing loaded gives false.
        if (adView instanceof AdmobNativeAdView) return ((AdmobNativeAdView) adView).isLoadAd();
        if (adView instanceof MopubNativeAdView) return ((MopubNativeAdView) adView).isLoadAd();
        return false;
    }

    public void loadAd(Activity activity) {
        // Does nothing while disabled, while a load is in flight or once the app is purchased.
        if (!adEnabled || loading || AdStatusHelper.isPurchased(activity)) return;
        loading = true;
        AdmobNativeAdView view = new AdmobNativeAdView(activity);
        view.setAdListener(this);
        view.startLoadNativeAd();
    }

    /** Moves the loaded ad into the container, in place of whatever it held. */
    public void showAd(ViewGroup container) {
        if (container == null || !isAdLoaded()) return;
        // A view can have only one parent, so it is detached from its old container before being
        // added. Otherwise addView would throw.
        if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
        container.removeAllViews();
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void destroy() {
        if (adView instanceof AdmobNativeAdView) ((AdmobNativeAdView) adView).destoryAd();
        if (adView instanceof MopubNativeAdView) ((MopubNativeAdView) adView).destoryAd();
        adView = null;
        listener = null;
        loading = false;
    }

    @Override
    public void onViewAdLoaded(NativeAdLocalBaseView view) {
        loading = false;
        // The new view replaces adView, and the listener is told after the view is stored.
        adView = view;
        if (listener != null) listener.onViewAdLoaded(view);
    }

    @Override
    public void onViewAdFailedToLoad(String message, NativeAdLocalBaseView view) {
        // Only an AdMob failure triggers the MoPub attempt, and loading stays true through it. A
        // failed MoPub view ends the chain.
        if (view instanceof AdmobNativeAdView) {
            MopubNativeAdView fallback = new MopubNativeAdView(view.getContext());
            fallback.setAdListener(this);
            fallback.startLoadNativeAd();
            return;
        }
        loading = false;
        if (listener != null) listener.onViewAdFailedToLoad(message, view);
    }

    @Override
    public void onViewAdOpened(NativeAdLocalBaseView view) {
        if (listener != null) listener.onViewAdOpened(view);
    }

    @Override
    public void onViewAdClicked(NativeAdLocalBaseView view) {
        if (listener != null) listener.onViewAdClicked(view);
    }

    @Override
    public void onViewAdClosed(NativeAdLocalBaseView view) {
        if (listener != null) listener.onViewAdClosed(view);
    }
}
