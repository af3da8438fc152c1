package unnamed;

import android.app.Activity;

/**
 * Shows the screen ad when one is ready; otherwise starts loading one for the next time.
 */
public class InterstitialAdHelper {
    public static void showInterstitial(Activity activity) {
        ScreenAdManager manager = ScreenAdManager.getInstance();
        if (manager.hasAdAvailable()) {
            manager.showAd(activity);
        } else {
            manager.startLoadIfNeeded();
        }
    }
}
