// Stand-in for Google AdMob (com.google.android.gms:play-services-ads, not served).
package com.google.android.gms.ads;

/**
 * Lacks AdMob's onAdClicked hook.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
