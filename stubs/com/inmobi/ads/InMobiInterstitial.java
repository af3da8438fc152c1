// Stand-in for the InMobi SDK (com.inmobi.monetization:inmobi-ads, not served). load() answers through the
// listener; a shown ad reports that it was displayed.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

public class InMobiInterstitial {
    private final InterstitialAdEventListener listener;
    private boolean ready = false;

    /**
     * The context and placement id are ignored.
     */
    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (InMobiSdk.testFailLoads) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill"));
            } else {
                ready = true;
                listener.onAdLoadSucceeded(this, new AdMetaInfo());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        // Only onAdDisplayed fires; InMobi also reports the dismissal when the ad is closed.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdDisplayed(this, new AdMetaInfo()));
    }
}
