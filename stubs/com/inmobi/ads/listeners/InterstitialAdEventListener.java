// Stand-in for the InMobi SDK (com.inmobi.monetization:inmobi-ads, not served).
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

/**
 * Lacks InMobi's onAdDismissed and other lifecycle hooks.
 */
public abstract class InterstitialAdEventListener {
    public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
    }

    public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
    }

    public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
    }

    public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
    }
}
