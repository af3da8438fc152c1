/*
 * Wraps one AdMob interstitial at a time. load requests it and keeps it in admobAd, show displays
 * it, and the full-screen callback clears admobAd so the next load can fetch another. loading and
 * admobAd together stop a second request while one is pending or held. Each outcome goes to the
 * optional listener: loaded; rewarded then closed when the ad is dismissed; or failed when loading
 * or showing fails.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The app's rewarded full-screen ad, over an AdMob interstitial: watching it to its close earns the
 * reward.
 */
public class InterstitialAd {
    public interface Listener {
        default void onAdLoaded(InterstitialAd ad) {
        }

        void onAdRewarded(InterstitialAd ad);

        void onAdUnlocked(InterstitialAd ad);

        void onAdClosed(InterstitialAd ad);

        void onAdFailed(InterstitialAd ad);
    }

    public com.google.android.gms.ads.interstitial.InterstitialAd admobAd;
    public Listener listener;
    public boolean loading = false;

    public void load(Context context) {
        // Does nothing while a request is out or an ad is already held, so repeated calls make at
        // most one request.
        if (loading || admobAd != null) return;
        loading = true;
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, AdConfigProvider.getAdmobUnitId(context),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        loading = false;
                        admobAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared before notifying, so a listener may call load again for
                                // the next ad.
                                admobAd = null;
                                if (listener != null) {
                                    // Dismissal always counts as a reward, even when the ad is
                                    // closed early, so onAdRewarded comes before onAdClosed.
                                    listener.onAdRewarded(InterstitialAd.this);
                                    listener.onAdClosed(InterstitialAd.this);
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                admobAd = null;
                                AdLog.log("rewarded ad failed to show " + error.getMessage());
                                if (listener != null) listener.onAdFailed(InterstitialAd.this);
                            }
                        });
                        if (listener != null) listener.onAdLoaded(InterstitialAd.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // loading is reset so that a later load call can retry.
                        loading = false;
                        AdLog.log("rewarded ad failed " + error.getMessage());
                        if (listener != null) listener.onAdFailed(InterstitialAd.this);
                    }
                });
    }

    public boolean isLoaded() {
        return admobAd != null;
    }

    public void show(Activity activity) {
        // Does nothing when no ad is loaded.
        if (admobAd != null) admobAd.show(activity);
    }
}
