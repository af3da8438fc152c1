/*
 * Loads and shows one full-screen ad through a waterfall of ad networks, AdMob interstitials and
 * Vungle placements, taken from a remote config or a built-in fallback list. A caller first
 * invokes maybeRequestAd(context), which stores a weak context and starts the waterfall unless the
 * user has purchased, a load is running or an ad is already ready. tryNextNetwork then walks the
 * shared adIndex, rolling a random number against each entry's percent; a load failure calls it
 * again, so one request can try several networks. After the listener hears onAdLoaded,
 * showAd(activity) plays the loaded ad, and show-time callbacks report open, click and close to
 * the same ScreenAdListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import galdevio.camera.com.adslib.AdType;
import galdevio.camera.com.commonlib.BaseApplication;

public class FullScreenAdManager {

    /**
     * Created lazily by getInstance and then shared by every caller of that method.
     */
    public static FullScreenAdManager instance;
    /**
     * Holds the loaded AdMob interstitial; set in onAdLoaded and cleared on dismiss, failed show
     * or failed load, so non-null is what isAdReady treats as ready.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobAd;
    /**
     * Weak so the manager does not keep a screen alive; once the context is collected, getContext
     * returns null and both load methods do nothing.
     */
    public WeakReference<Context> contextRef;
    public ScreenAdListener adListener;
    /**
     * Built once by initVungleCallback and reused for every play; isAdReady also treats a non-null
     * value as the sign that Vungle was tried.
     */
    public PlayAdCallback vunglePlayCallback;


    /**
     * Set to true by loadAdmobAd once a request is issued, and cleared by load results, show
     * events and showAd; maybeRequestAd refuses to start a new waterfall while it is true.
     */
    public boolean isLoading = false;

    /**
     * Index of the next waterfall entry to try; startWaterfall resets it to 0 and tryNextNetwork
     * advances it before each attempt.
     */
    public int adIndex = 0;

    public static FullScreenAdManager getInstance() {
        if (instance == null) {
            instance = new FullScreenAdManager();
        }
        return instance;
    }


    /**
     * Registers the show-time callbacks on the current AdMob ad; onAdLoaded calls it right after
     * storing the ad, and it does nothing when there is no ad or the context is gone.
     */
    public final void attachAdmobCallback() {
        try {
            if (admobAd != null && getContext() != null) {
                admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdShowedFullScreenContent() {
                        try {
                            super.onAdShowedFullScreenContent();
                            isLoading = false;
                            if (adListener != null) {
                                adListener.onAdOpened();
                            }
                            AdLog.log("admob adslib screenad open");
                            AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.SCREEN_AD, AdAnalytics.OPEN);

                        } catch (Throwable e) {
                            ErrorLogger.log(e);
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        try {
                            super.onAdDismissedFullScreenContent();
                            // Dropping the shown ad makes isAdReady false, so the next
                            // maybeRequestAd starts a fresh waterfall instead of reusing a
                            // consumed ad.
                            admobAd = null;
                            isLoading = false;
                            AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.SCREEN_AD, "DISMISS");
                            AdLog.log("admob adslib screenad close");
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } catch (Throwable e) {
                            ErrorLogger.log(e);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // A failed show discards the ad without telling the listener or changing
                        // isLoading.
                        admobAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                        try {
                            super.onAdImpression();
                            isLoading = false;
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                            AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.SCREEN_AD, AdAnalytics.CLICK);
                            AdLog.log("admob adslib screenad clicked");
                        } catch (Throwable e) {
                            ErrorLogger.log(e);
                        }
                    }

                });

            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Creates the Vungle play callback at most once per manager; showAd passes this same object to
     * every playAd.
     */
    public final void initVungleCallback() {
        if (vunglePlayCallback == null) {
            vunglePlayCallback = new PlayAdCallback() {

                @Override
                public void onAdViewed(String placementReferenceId) {
                    isLoading = false;
                    if (adListener != null) {
                        adListener.onAdOpened();
                    }
                    AdLog.log("Vungle adslib screenad open");
                    AdAnalytics.logEvent(AdAnalytics.VUNGLE, AdAnalytics.SCREEN_AD, AdAnalytics.OPEN);
                }

                @Override
                public void onAdStart(String placementReferenceId) {

                }

                @Override
                public void onAdEnd(String placementReferenceId) {

                }

                // The three-argument onAdEnd is where Vungle closes are reported to the listener;
                // the one-argument overloads above leave it untouched.
                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    try {
                        isLoading = false;
                        AdAnalytics.logEvent(AdAnalytics.VUNGLE, AdAnalytics.SCREEN_AD, "DISMISS");
                        AdLog.log("Vungle adslib screenad close");
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                    }
                }

                @Override
                public void onAdClick(String placementReferenceId) {
                    try {
                        isLoading = false;
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        AdAnalytics.logEvent(AdAnalytics.VUNGLE, AdAnalytics.SCREEN_AD, AdAnalytics.CLICK);
                        AdLog.log("Vungle adslib screenad clicked");
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                    }
                }

                @Override
                public void onAdRewarded(String placementReferenceId) {

                }

                @Override
                public void onAdLeftApplication(String placementReferenceId) {

                }

                @Override
                public void onError(String placementReferenceId, VungleException exception) {
                }
            };
        }
    }

    /**
     * Starts an asynchronous AdMob interstitial load; the result arrives in the callback, which
     * either stores the ad or moves the waterfall to its next entry.
     */
    public final void loadAdmobAd() {

        try {
            isLoading = false;
            if (getContext() != null) {
                AdRequest request = new AdRequest.Builder().build();
                InterstitialAd.load(getContext(), AdConfigProvider.getAdmobUnitId(getContext()), request,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                try {
                                    admobAd = interstitialAd;
                                    attachAdmobCallback();
                                    isLoading = false;
                                    if (adListener != null) {
                                        adListener.onAdLoaded();
                                    }

                                    AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.SCREEN_AD, AdAnalytics.LOADED);
                                    AdLog.log("admob adslib screenad laoded");
                                } catch (Throwable e) {
                                    ErrorLogger.log(e);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                try {
                                    admobAd = null;
                                    // Continues with the next waterfall entry, using the adIndex
                                    // already advanced when this entry was chosen.
                                    tryNextNetwork();
                                    AdLog.log("admob adslib screenad loadfailed ");
                                    isLoading = false;
                                    AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.SCREEN_AD, AdAnalytics.LOAD_FAILED + "__" + loadAdError.toString());
                                } catch (Throwable e) {
                                    ErrorLogger.log(e);
                                }
                            }
                        });
                AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.SCREEN_AD, AdAnalytics.START_LOAD);
                AdLog.log("admob adslib screenad startload");

                // Marked as loading only after the request has been handed to the SDK; if the
                // context is gone, the flag stays false from the start of the method.
                isLoading = true;
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Starts a new pass over the waterfall from its first entry.
     */
    public final void startWaterfall() {
        adIndex = 0;
        tryNextNetwork();
    }

    /**
     * Tries the entry at adIndex, or tells the listener that all ads failed when the list is
     * missing or used up. For items [admob 30, vungle 100], a roll of 45 skips admob and recurses;
     * a roll of 12 for vungle then starts a Vungle load. Names are matched case-insensitively, and
     * entries with unknown names are skipped.
     */
    public final void tryNextNetwork() {
        try {
            if (getWaterfallConfig() == null || getWaterfallConfig().getItems() == null) {
                if (adListener != null) {
                    adListener.onAllAdsFailed();
                }
                return;
            }
            if (adIndex >= getWaterfallConfig().getItems().size()) {
                if (adListener != null) {
                    adListener.onAllAdsFailed();
                }
                return;
            }
            AdItem item = getWaterfallConfig().getItems().get(adIndex);
            adIndex++;
            // The roll is 0 to 99, so a percent of 100 or more always loads that network and a
            // percent of 0 or less never does.
            int randomNumber = new Random().nextInt(100); // [0, 100)
            if (item.getName().equalsIgnoreCase(AdType.Admob.curString())) {
                if (randomNumber < item.getPercent()) {
                    loadAdmobAd();
                } else {
                    tryNextNetwork();
                }
            } else if (item.getName().equalsIgnoreCase(AdType.Vungle.curString())) {
                if (randomNumber < item.getPercent()) {
                    loadVungleAd();
                } else {
                    tryNextNetwork();
                }
            } else {
                tryNextNetwork();
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Loads the configured Vungle placement only when the SDK is initialized and a context is
     * available; otherwise no load starts and no listener method is called.
     */
    public final void loadVungleAd() {
        try {
            initVungleCallback();
            AdLog.log("Vungle adslib screenad start load");
            if (getContext() != null) {
                if (Vungle.isInitialized()) {
                    Vungle.loadAd(AdConfigProvider.getVunglePlacementId(getContext()), new LoadAdCallback() {
                        @Override
                        public void onAdLoad(String id) {
                            isLoading = false;
                            if (adListener != null) {
                                adListener.onAdLoaded();
                            }
                            AdAnalytics.logEvent(AdAnalytics.VUNGLE, AdAnalytics.SCREEN_AD, AdAnalytics.LOADED);
                            AdLog.log("Vungle adslib screenad laoded");
                        }

                        @Override
                        public void onError(String id, VungleException e) {
                            AdLog.log("Vungle adslib screenad loadfailed ");
                            isLoading = false;
                            AdAnalytics.logEvent(AdAnalytics.VUNGLE, AdAnalytics.SCREEN_AD, AdAnalytics.LOAD_FAILED);
                            // A Vungle load error moves the waterfall on, like an AdMob failure.
                            tryNextNetwork();
                        }
                    });

                }
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

    }

    /**
     * Returns this manager so the listener can be set and a request made in one chained
     * expression.
     */
    public FullScreenAdManager setListener(ScreenAdListener listener) {
        adListener = listener;
        return this;
    }


    public Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        }
        return null;
    }

    /**
     * Returns true only when a new waterfall was started. The context is stored before the
     * purchase check, so later loads use the most recent context even when this call returns
     * early.
     */
    public boolean maybeRequestAd(Context context) {
        boolean ret = false;
        if (context == null) {
            return ret;
        }
        contextRef = new WeakReference<>(context);

        if (AdStatusHelper.isPurchased(context)) {
            return ret;
        }

        if (isLoading) {
            return ret;
        }

        if (isAdReady()) {
            return ret;
        } else {
            startWaterfall();
            ret = true;
        }
        return ret;
    }

    /**
     * Returns the remote waterfall, or a fallback of admob then vungle with position 100 when it
     * or its item list is missing; the fallback items have no percent set, so the roll in
     * tryNextNetwork compares against whatever AdItem defaults to. Any exception yields an empty
     * ItemCollection.
     */
    public final ItemCollection getWaterfallConfig() {
        ItemCollection ret;
        try {
            ret = AdConfigManager.getInstance().getWaterfallConfig();
            if (ret == null || ret.getItems() == null) {
                ret = new ItemCollection();
                ret.setPosition(100);
                ArrayList<AdItem> items = new ArrayList<>();

                AdItem item = new AdItem();
                item.setName("admob");
                items.add(item);

                AdItem item2 = new AdItem();
                item2.setName("vungle");
                items.add(item2);

                ret.setItems(items);
            }
        } catch (Throwable t) {
            return new ItemCollection();
        }
        return ret;
    }

    /**
     * Counts a stored AdMob ad as ready first; Vungle is asked only once its play callback exists,
     * that is after loadVungleAd or showAd has run, using the application context for the
     * placement id.
     */
    public boolean isAdReady() {
        try {
            if (admobAd == null) {
                if (vunglePlayCallback == null) {
                    return false;
                } else {
                    return com.vungle.warren.Vungle.canPlayAd(AdConfigProvider.getVunglePlacementId(BaseApplication.appContext));
                }
            } else {
                return true;
            }
        }catch (Throwable e) {
            ErrorLogger.log(e);
            return false;
        }

    }

    /**
     * Prefers a loaded AdMob ad; otherwise plays Vungle if the SDK reports the placement playable,
     * and does nothing when neither is ready.
     */
    public void showAd(Activity activity) {
        try {
            isLoading = false;
            if (admobAd != null) {
                admobAd.show(activity);
            } else if (com.vungle.warren.Vungle.canPlayAd(AdConfigProvider.getVunglePlacementId(BaseApplication.appContext))) {
                initVungleCallback();
                Vungle.playAd(AdConfigProvider.getVunglePlacementId(activity), new AdConfig(),
                        vunglePlayCallback);
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}
