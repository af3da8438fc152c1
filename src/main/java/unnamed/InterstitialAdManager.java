/*
 * Lazily creates one manager that holds one InterstitialAd and forwards the listener, load and
 * show to it; loadAd does nothing for a purchased app.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The one rewarded ad of the app ("watch a video to unlock"). A purchased app loads none.
 */
public class InterstitialAdManager {
    private static InterstitialAdManager instance;
    public final InterstitialAd ad = new InterstitialAd();

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void setListener(InterstitialAd.Listener listener) {
        ad.listener = listener;
    }

    public boolean isAdLoaded() {
        return ad.isLoaded();
    }

    public void loadAd(Context context) {
        if (AdStatusHelper.isPurchased(context)) return;
        ad.load(context);
    }

    public void showAd(Activity activity) {
        ad.show(activity);
    }

    public void destroy() {
        // Dropping the held ad along with the listener makes isAdLoaded report false until a new
        // load.
        ad.listener = null;
        ad.admobAd = null;
    }
}
