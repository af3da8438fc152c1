/*
 * Loads one full-screen interstitial through a waterfall of ad networks and later shows whichever
 * network holds a ready ad. requestNextAd walks the configured items by networkIndex and rolls a
 * random number against each item's percent to decide whether to load that network. The
 * load-failure callbacks call requestNextAd again, so the walk continues asynchronously until a
 * network loads or the list runs out and the listener gets onAllAdsFailed. All networks share the
 * loading flag, networkIndex and the single ScreenAdListener, and each keeps its own pending ad
 * field. Callers obtain the singleton, set a listener, call startLoadIfNeeded, then call showAd
 * with an activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;


import galdevio.camera.com.adslib.AdType;
import galdevio.camera.com.adslib.sharebridge.AdStyleType;
import galdevio.camera.com.commonlib.BaseApplication;

/**
 * Each network keeps its own pending ad. hasAdAvailable and showAd check those ads in the same
 * fixed order: AdMob, AdColony, AppLovin, Unity, InMobi, Vungle.
 */
public class ScreenAdManager {
    /**
     * Set when AdColony fills a request and cleared on close or expiry. It only counts as
     * available while isExpired() is false.
     */
    public AdColonyInterstitial adColonyAd;
    /**
     * Set by the AdMob load success callback and cleared on dismiss or show failure, so a non-null
     * value means a loaded ad that has not been shown.
     */
    public InterstitialAd admobAd;
    /**
     * Created once by setupAppLovinListener and reused for every later load. Readiness comes from
     * AppLovinAdHelper.isReady rather than a null check.
     */
    public AppLovinBannerAd appLovinAd;
    /**
     * Lazily created by getInstance and shared by every caller.
     */
    public static ScreenAdManager instance;
    /**
     * Sole receiver of events from every network. Every callback null-checks it, so it may be left
     * unset.
     */
    public ScreenAdListener listener;
    public InMobiInterstitial inMobiAd;
    /**
     * Set true just before a network request is sent, and cleared by the network callbacks and by
     * showAd. startLoadIfNeeded will not start a new waterfall while it is true.
     */
    public boolean loading = false;
    /**
     * Used by loadUnityAds for the readiness check and to match finish events. hasAdAvailable and
     * showAd use the same "screenad" literal directly.
     */
    public String placementId = "screenad";
    /**
     * Set only when loadUnityAds finds the placement ready, and cleared by showAd after a Unity ad
     * is shown.
     */
    public boolean unityReady = false;

    public static ScreenAdManager getInstance() {
        if (instance == null) {
            instance = new ScreenAdManager();
        }
        return instance;
    }

    /**
     * Returns true only when it actually started a new waterfall. The user must not have
     * purchased, no request may be in flight, and no network may hold a ready ad. Starting always
     * begins again at the first configured network.
     */
    public boolean startLoadIfNeeded() {
        if (AdStatusHelper.isPurchased(getContext())) {
            return false;
        }
        if (loading) {
            return false;
        }
        if (hasAdAvailable()) {
            return false;
        }
        resetAndLoadNext();
        return true;
    }

    /**
     * Attaches the full-screen callback to the current admobAd. The load success callback calls
     * this right after assigning the field, so the ad being configured is the one just loaded.
     */
    public final void setupAdmobCallbacks() {
        try {
            if (admobAd == null) return;
            if (getContext() == null) {
                return;
            }
            admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    try {
                        super.onAdDismissedFullScreenContent();
                        // Clearing the ad makes hasAdAvailable report false, which lets the next
                        // startLoadIfNeeded call start a fresh waterfall.
                        admobAd = null;
                        loading = false;
                        AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.SCREEN_AD, "DISMISS");
                        AdLog.log("admob adslib screenad close");
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                    }

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A failed show also drops the ad, so showAd will not try the same object
                    // twice. The listener is not told about it.
                    admobAd = null;
                }

                @Override
                public void onAdImpression() {
                    // An impression is forwarded to the listener as onAdClicked and logged as
                    // CLICKED. The open itself is reported separately by
                    // onAdShowedFullScreenContent.
                    try {
                        super.onAdImpression();
                        loading = false;
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.SCREEN_AD, AdAnalytics.CLICKED);
                        AdLog.log("admob adslib screenad clicked");
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    try {
                        super.onAdShowedFullScreenContent();
                        loading = false;
                        if (listener != null) {
                            listener.onAdOpened();
                        }
                        AdLog.log("admob adslib screenad open");
                        AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.SCREEN_AD, AdAnalytics.OPENED);
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                    }
                }
            });
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }


    public AdColonyInterstitialListener adColonyListener;

    /**
     * Builds a new listener on every call. loadAdColony calls it before each request, so each
     * request gets its own listener instance.
     */
    public final void setupAdColonyListener() {
        try {
            adColonyListener = new AdColonyInterstitialListener() {
                @Override
                public void onRequestFilled(AdColonyInterstitial ad) {
                    loading = false;
                    ScreenAdListener listener = ScreenAdManager.this.listener;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    adColonyAd = ad;
                    // Records this network's load time under its own key; see saveLastLoadTime.
                    saveLastLoadTime(BaseApplication.appContext, AdType.Adcolony);
                    AdAnalytics.logEvent(AdAnalytics.ADCOLONY, AdAnalytics.SCREEN_AD, AdAnalytics.LOADED);
                    AdLog.log("Adcolony adslib screenad laoded");
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    // A request with no fill moves the waterfall on to the next configured item.
                    AdLog.log("Adcolony adslib screenad loadfailed ");
                    loading = false;
                    AdAnalytics.logEvent(AdAnalytics.ADCOLONY, AdAnalytics.SCREEN_AD, AdAnalytics.LOAD_FAILED);
                    requestNextAd();
                }

                @Override
                public void onOpened(AdColonyInterstitial ad) {
                    loading = false;
                    ScreenAdListener listener = ScreenAdManager.this.listener;
                    if (listener != null) {
                        listener.onAdOpened();
                    }
                    AdLog.log("Adcolony adslib screenad open");
                    AdAnalytics.logEvent(AdAnalytics.ADCOLONY, AdAnalytics.SCREEN_AD, AdAnalytics.OPENED);
                }

                @Override
                public void onClosed(AdColonyInterstitial ad) {
                    super.onClosed(ad);
                    ScreenAdListener listener = ScreenAdManager.this.listener;
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    // Dropping the closed ad lets hasAdAvailable fall through to the other
                    // networks.
                    adColonyAd = null;
                }

                // Expiry is treated like a close: the listener gets onAdClosed, the ad is dropped
                // and loading is cleared, so a new load can start.
                @Override
                public void onExpiring(AdColonyInterstitial ad) {
                    ScreenAdListener listener = ScreenAdManager.this.listener;
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    adColonyAd = null;
                    loading = false;
                    AdAnalytics.logEvent(AdAnalytics.ADCOLONY, AdAnalytics.SCREEN_AD, "DISMISS");
                    AdLog.log("Adcolony adslib screenad close");
                }
            };
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public final void setupAppLovinListener() {
        try {
            // After the first successful setup this returns at once, so the same AppLovin ad
            // object and listener serve every later load.
            if (appLovinAd != null) return;
            if (getContext() == null) {
                return;
            }
            appLovinAd = AppLovinAdHelper.createAd();
            appLovinAd.setAdListener(new AppLovinAdListener() {
                @Override
                public void onAdLoaded() {
                    loading = false;
                    ScreenAdListener listener = ScreenAdManager.this.listener;
                    if (listener != null) {
                        listener.onAdLoaded();

                    }
                    AdLog.log("AD_APPLOVIN adslib screenad SUCCESS");
                    saveLastLoadTime(BaseApplication.appContext, AdType.AppLovin);
                }

                @Override
                public void onAdFailedToLoad() {
                    // A failed AppLovin load moves the waterfall on to the next configured item.
                    loading = false;
                    AdLog.log("AD_APPLOVIN adslib screenad FAILED");
                    requestNextAd();
                }

                @Override
                public void onAdDisplayFailed() {

                }

                @Override
                public void onAdClicked() {
                    loading = false;
                    ScreenAdListener listener = ScreenAdManager.this.listener;
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onAdDisplayed() {
                    loading = false;
                    ScreenAdListener listener = ScreenAdManager.this.listener;
                    if (listener != null) {
                        listener.onAdOpened();
                    }
                }

                @Override
                public void onAdHidden() {
                    ScreenAdListener listener = ScreenAdManager.this.listener;
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    loading = false;
                }
            });


            // The ad is initialised with the screen-ad style only after its listener is attached.
            AppLovinAdHelper.initAd(appLovinAd, getContext(), AdStyleType.AppLovinScreenAdMunal);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

    }

    public final void setupInMobiListener() {
        try {
            // As with AppLovin, the InMobi interstitial is built once and reused. Its placement id
            // comes from AdConfigProvider at creation time.
            if (inMobiAd != null) return;
            if (getContext() == null) {
                return;
            }

            inMobiAd = new InMobiInterstitial(getContext(), AdConfigProvider.getInMobiPlacementId(getContext()), new InterstitialAdEventListener() {

                @Override
                public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
                    super.onAdLoadSucceeded(ad, info);
                    loading = false;
                    ScreenAdListener listener = ScreenAdManager.this.listener;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    AdLog.log("Inmobi adslib screenad SUCCESS");
                    saveLastLoadTime(BaseApplication.appContext, AdType.Inmobi);
                    AdAnalytics.logEvent(AdAnalytics.INMOBI, AdAnalytics.SCREEN_AD, AdAnalytics.LOADED);
                }

                @Override
                public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                    super.onAdLoadFailed(ad, status);
                    loading = false;
                    AdLog.log("Inmobi adslib screenad FAILED");
                    // The waterfall advances before the failure is logged to analytics.
                    requestNextAd();
                    AdAnalytics.logEvent(AdAnalytics.INMOBI, AdAnalytics.SCREEN_AD, AdAnalytics.LOAD_FAILED);
                }

                @Override
                public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
                    super.onAdDisplayed(ad, info);
                    loading = false;
                    ScreenAdListener listener = ScreenAdManager.this.listener;
                    if (listener != null) {
                        listener.onAdOpened();
                    }
                    AdAnalytics.logEvent(AdAnalytics.INMOBI, AdAnalytics.SCREEN_AD, AdAnalytics.OPENED);
                }

                @Override
                public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> map) {
                    super.onAdClicked(ad, map);
                    loading = false;
                    ScreenAdListener listener = ScreenAdManager.this.listener;
                    if (listener != null) {
                        listener.onAdClicked();
                    }

                    AdAnalytics.logEvent(AdAnalytics.INMOBI, AdAnalytics.SCREEN_AD, AdAnalytics.CLICKED);
                }

            });

        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public PlayAdCallback vungleCallback;

    public final void setupVungleCallback() {
        // The callback is created once. Its existence is also a condition in hasAdAvailable, so a
        // loaded Vungle ad only counts after loadVungle or showAd has run this.
        if (vungleCallback != null) return;
        vungleCallback = new PlayAdCallback() {
            @Override
            public void onAdStart(String placementId) {

            }

            @Override
            public void onAdEnd(String placementId) {

            }

            // The close is reported from this three-argument end event. The one-argument onAdEnd
            // and onAdStart do nothing.
            @Override
            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                try {
                    loading = false;
                    AdAnalytics.logEvent(AdAnalytics.VUNGLE, AdAnalytics.SCREEN_AD, "DISMISS");
                    AdLog.log("Vungle adslib screenad close");
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onError(String placementId, VungleException e) {

            }

            @Override
            public void onAdViewed(String placementId) {

                // A viewed Vungle ad is reported to the listener as opened.
                loading = false;
                ScreenAdListener listener = ScreenAdManager.this.listener;
                if (listener != null) {
                    listener.onAdOpened();
                }
                AdLog.log("Vungle adslib screenad open");
                AdAnalytics.logEvent(AdAnalytics.VUNGLE, AdAnalytics.SCREEN_AD, AdAnalytics.OPENED);
            }

            @Override
            public void onAdClick(String placementId) {
                try {
                    loading = false;
                    ScreenAdListener listener = ScreenAdManager.this.listener;
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                    AdAnalytics.logEvent(AdAnalytics.VUNGLE, AdAnalytics.SCREEN_AD, AdAnalytics.CLICKED);
                    AdLog.log("Vungle adslib screenad clicked");
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onAdRewarded(String placementId) {

            }

            @Override
            public void onAdLeftApplication(String placementId) {

            }


        };
    }

    /**
     * Takes the waterfall from AdConfigManager. When the config or its item list is null, it
     * builds a local list of four networks by name, leaving every other field at its default. Any
     * exception returns an empty ItemCollection instead.
     */
    public final ItemCollection getAdConfig() {
        try {
            ItemCollection config = AdConfigManager.getInstance().getWaterfallConfig();
            if (config == null || config.getItems() == null) {
                config = new ItemCollection();
                config.setPosition(100);
                ArrayList<AdItem> items = new ArrayList<>();

                AdItem item1 = new AdItem();
                item1.setName("facebook");
                items.add(item1);

                AdItem item2 = new AdItem();
                item2.setName("admob");
                items.add(item2);

                AdItem item3 = new AdItem();
                item3.setName("adcolony");
                items.add(item3);

                AdItem item4 = new AdItem();
                item4.setName("AppLovin");
                items.add(item4);

                config.setItems(items);

            }
            return config;
        } catch (Throwable e) {
            // An exception while reading the config yields an empty collection rather than
            // propagating.
            return new ItemCollection();
        }
    }

    /**
     * Application context from BaseApplication. Every setup and load method returns early when it
     * is null.
     */
    public Context getContext() {
        return BaseApplication.appContext;
    }

    /**
     * Mirrors the order used by showAd. Unity also needs the unityReady flag, and Vungle needs its
     * play callback to exist. Any exception is logged and counts as no ad available.
     */
    public boolean hasAdAvailable() {
        try {
            if (admobAd != null) {
                return true;
            }

            // An expired AdColony ad is ignored even though the field is still set.
            if (adColonyAd != null && !adColonyAd.isExpired()) {
                return true;
            }

            if (AppLovinAdHelper.isReady(appLovinAd)) {
                return true;
            }

            // The Unity placement only counts after loadUnityAds found it ready. showAd clears the
            // flag after showing a Unity ad.
            if (unityReady) {
                if (UnityAds.isReady("screenad")) {
                    return true;
                }
            }

            // The InMobi object exists after its first setup, so isReady decides whether it
            // counts.
            if (inMobiAd != null && inMobiAd.isReady()) {
                return true;
            }

            // The Vungle readiness check uses the placement id for the application context.
            if (vungleCallback != null && Vungle.canPlayAd(AdConfigProvider.getVunglePlacementId(BaseApplication.appContext))) {
                return true;
            }

            return false;
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public final void loadAdColony() {
        try {
            setupAdColonyListener();
            // Guards the request in case building the listener threw inside setupAdColonyListener.
            if (adColonyListener == null) return;
            if (getContext() == null) {
                return;
            }
            String zoneId = AdConfigProvider.getAdColonyZoneId(getContext());

            AdLog.log("Adcolony adslib screenad start:" + zoneId);
            AdAnalytics.logEvent(AdAnalytics.ADCOLONY, AdAnalytics.SCREEN_AD, AdAnalytics.START);
            // The flag is raised just before the request; onRequestFilled or onRequestNotFilled
            // lowers it again.
            loading = true;
            AdColony.requestInterstitial(zoneId, adColonyListener);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

    }

    public final void loadAdmob() {
        try {
            // Cleared first, so an early return for a missing context leaves the manager not
            // loading.
            loading = false;
            if (getContext() == null) return;

            // The load runs asynchronously. Success stores the ad and attaches the full-screen
            // callback; failure clears the field and advances the waterfall.
            InterstitialAd.load(getContext(),AdConfigProvider.getAdmobUnitId(getContext()), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    try {
                        admobAd = interstitialAd;
                        // Must follow the assignment above, because setupAdmobCallbacks reads
                        // admobAd and returns when it is null.
                        setupAdmobCallbacks();
                        loading = false;
                        ScreenAdListener listener = ScreenAdManager.this.listener;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        saveLastLoadTime(BaseApplication.appContext, AdType.Admob);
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
                        requestNextAd();
                        AdLog.log("admob adslib screenad loadfailed ");

                        loading = false;
                        // The LoadAdError text is appended to the failure event name, separated by
                        // two underscores.
                        AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.SCREEN_AD, AdAnalytics.LOAD_FAILED+"__"+loadAdError.toString());
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                    }
                }
            });

            AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.SCREEN_AD, AdAnalytics.START);
            AdLog.log("admob adslib screenad startload");
            // Marked as loading only after InterstitialAd.load has been dispatched; the callbacks
            // clear it when the result arrives.
            loading = true;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

    }

    public final void loadAppLovin() {
        try {
            setupAppLovinListener();
            // A null ad here means setup returned early or threw, so nothing is loaded.
            if (appLovinAd == null) return;
            if (getContext() == null) {
                return;
            }
            AdLog.log("AD_APPLOVIN adslib screenad start");
            AdAnalytics.logEvent(AdAnalytics.APPLOVIN, AdAnalytics.SCREEN_AD, AdAnalytics.START);
            loading = true;
            AppLovinAdHelper.loadAd(appLovinAd, getContext());
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Index of the next waterfall item to try. requestNextAd advances it before acting on an item,
     * and resetAndLoadNext puts it back to 0.
     */
    public int networkIndex = 0;

    public final void resetAndLoadNext() {
        // Restarting at the first item means every load attempt walks the whole configured list
        // again.
        networkIndex = 0;
        requestNextAd();
    }

    public final void loadInMobi() {

        try {
            // The InMobi SDK log level is set to DEBUG on every load attempt.
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
            setupInMobiListener();
            if (inMobiAd == null) return;
            if (getContext() == null) {
                return;
            }
            AdLog.log("AD_INMOBI adslib screenad start");
            AdAnalytics.logEvent(AdAnalytics.INMOBI, AdAnalytics.SCREEN_AD, AdAnalytics.START);
            loading = true;
            // The load result arrives through the listener built in setupInMobiListener.
            inMobiAd.load();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    // Walks the configured networks in order; each one is tried with its weight as a percent chance,
    // otherwise the next one is tried.
    public final void requestNextAd() {
        try {
            // If there is no config or item list, the listener is told every ad failed and nothing
            // is loaded.
            if (getAdConfig() == null || getAdConfig().getItems() == null) {

                ScreenAdListener listener = ScreenAdManager.this.listener;
                if (listener != null) {
                    listener.onAllAdsFailed();
                }
                return;
            }

            // Running past the last item ends the waterfall. This is how a walk that skipped or
            // failed every network reports onAllAdsFailed.
            if (networkIndex >= getAdConfig().getItems().size()) {
                ScreenAdListener listener = ScreenAdManager.this.listener;
                if (listener != null) {
                    listener.onAllAdsFailed();
                }
                return;
            }
            AdItem item = getAdConfig().getItems().get(networkIndex);
            // The index advances before loading, so a later failure callback calling requestNextAd
            // moves on to the following item.
            networkIndex++;
            // nextInt(100) gives 0 to 99. With a percent of 30, rolls 0 to 29 (30 of 100) load the
            // network and 30 to 99 skip it. A percent of 100 or more always loads, and 0 or less
            // never does.
            int random = new Random().nextInt(100);
            if (item.getName().equalsIgnoreCase(AdType.Admob.curString())) {
                if (random < item.getPercent()) {
                    loadAdmob();
                } else {
                    // Skipping recurses at once. Because networkIndex has already advanced, the
                    // recursion depth is bounded by the number of items.
                    requestNextAd();
                }
            } else if (item.getName().equalsIgnoreCase(AdType.Adcolony.curString())) {
                if (random < item.getPercent()) {
                    loadAdColony();
                } else {
                    requestNextAd();
                }
            } else if (item.getName().equalsIgnoreCase(AdType.UnityAD.curString())) {
                if (random < item.getPercent()) {
                    loadUnityAds();
                } else {
                    requestNextAd();
                }
            } else if (item.getName().equalsIgnoreCase(AdType.AppLovin.curString())) {
                if (random < item.getPercent()) {
                    loadAppLovin();
                } else {
                    requestNextAd();
                }
            } else if (item.getName().equalsIgnoreCase(AdType.Inmobi.curString())) {
                if (random < item.getPercent()) {
                    loadInMobi();
                } else {
                    requestNextAd();
                }
            } else if (item.getName().equalsIgnoreCase(AdType.Vungle.curString())) {
                if (random < item.getPercent()) {
                    loadVungle();
                } else {
                    requestNextAd();
                }
            } else {
                // A name that matches none of the six AdType values above is skipped and the next
                // item is tried.
                requestNextAd();
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public final void loadUnityAds() {

        // Registers a listener used only for finish events of the placement. No Unity request is
        // made here.
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String finishedPlacementId, UnityAds.FinishState finishState) {
                // Only finish events for this manager's placement are handled. A COMPLETED finish
                // is reported to the listener as onAdOpened.
                if (finishedPlacementId.equals(placementId)) {
                    if (finishState == UnityAds.FinishState.COMPLETED) {

                        loading = false;
                        ScreenAdListener listener = ScreenAdManager.this.listener;
                        if (listener != null) {
                            listener.onAdOpened();
                        }
                        AdLog.log("UnityAD adslib screenad open");
                        AdAnalytics.logEvent(AdAnalytics.UNITY, AdAnalytics.SCREEN_AD, AdAnalytics.OPENED);
                    }
                }
            }

            @Override
            public void onUnityAdsReady(String placementId) {

            }
        });
        // Readiness is checked immediately. If the placement is not already ready, the waterfall
        // moves on without waiting for Unity.
        if (UnityAds.isReady(placementId)) {
            loading = false;
            // This flag is what lets hasAdAvailable count the Unity placement.
            unityReady = true;
            ScreenAdManager.this.saveLastLoadTime(BaseApplication.appContext, AdType.UnityAD);
            AdAnalytics.logEvent(AdAnalytics.UNITY, AdAnalytics.SCREEN_AD, AdAnalytics.LOADED);
            ScreenAdListener listener = ScreenAdManager.this.listener;
            if (listener != null) {
                listener.onAdLoaded();
            }
            AdLog.log("UnityAD adslib screenad laoded");

        } else {
            AdLog.log("UnityAD adslib screenad loadfailed");
            loading = false;
            AdAnalytics.logEvent(AdAnalytics.UNITY, AdAnalytics.SCREEN_AD, AdAnalytics.LOAD_FAILED);
            // A Unity placement that is not ready is handled like any other network failure.
            requestNextAd();
        }


    }

    public final void loadVungle() {

        try {
            // The play callback is prepared up front so hasAdAvailable can count the ad once
            // Vungle reports it playable.
            setupVungleCallback();
            AdLog.log("Vungle adslib screenad start load");
            if (getContext() == null) return;
            // A load is attempted only when the Vungle SDK is already initialised.
            if (Vungle.isInitialized()) {
                Vungle.loadAd(AdConfigProvider.getVunglePlacementId(getContext()), new LoadAdCallback() {
                    @Override
                    public void onAdLoad(String placementId) {
                        loading = false;
                        ScreenAdListener listener = ScreenAdManager.this.listener;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        // Records the Vungle load time under its own key.
                        saveLastLoadTime(BaseApplication.appContext, AdType.Vungle);
                        AdAnalytics.logEvent(AdAnalytics.VUNGLE, AdAnalytics.SCREEN_AD, AdAnalytics.LOADED);
                        AdLog.log("Vungle adslib screenad laoded");
                    }

                    @Override
                    public void onError(String placementId, VungleException e) {

                        AdLog.log("Vungle adslib screenad loadfailed ");
                        loading = false;
                        AdAnalytics.logEvent(AdAnalytics.VUNGLE, AdAnalytics.SCREEN_AD, AdAnalytics.LOAD_FAILED);
                        // A Vungle load error advances the waterfall to the next item.
                        requestNextAd();
                    }
                });
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public ScreenAdManager setListener(ScreenAdListener listener) {
        // Replaces any previous listener. Returning this allows chaining after getInstance().
        this.listener = listener;
        return this;
    }

    public void saveLastLoadTime(Context context, AdType adType) {
        // Each network gets its own key: the fixed prefix followed by that network's curString(),
        // with the current time in milliseconds as the value.
        SharedPrefUtils.putLong(context, "watchadloading_lasttime" + adType.curString(), System.currentTimeMillis());
    }

    public void showAd(Activity activity) {
        try {
            // Cleared first so that a load can be started again after showing.
            loading = false;

            // Only the first ready ad in this order is shown; the others stay loaded for later
            // calls.
            if (admobAd != null) {
                admobAd.show(activity);
            } else if (adColonyAd != null && !adColonyAd.isExpired()) {
                adColonyAd.show();
            } else if (AppLovinAdHelper.isReady(appLovinAd)) {
                AppLovinAdHelper.showAd(appLovinAd, activity);
            } else if (UnityAds.isReady("screenad")) {
                // Unlike hasAdAvailable, this branch checks only UnityAds.isReady and not the
                // unityReady flag.
                UnityAds.show(activity, "screenad");

                // Clearing the flag makes hasAdAvailable stop counting Unity until loadUnityAds
                // finds the placement ready again.
                unityReady = false;
            } else if (inMobiAd != null && inMobiAd.isReady()) {
                inMobiAd.show();
            } else {
                // Playability is checked with the application context's placement id, while the ad
                // is played with the id resolved from the activity.
                if (Vungle.canPlayAd(AdConfigProvider.getVunglePlacementId(BaseApplication.appContext))) {
                    setupVungleCallback();
                    // setupVungleCallback makes sure the shared callback exists, since playAd
                    // reports its events through it.
                    Vungle.playAd(AdConfigProvider.getVunglePlacementId(activity), new AdConfig(), vungleCallback);
                }
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }


    }
}
