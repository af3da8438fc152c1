/*
 * Runs a banner ad waterfall inside one FrameLayout. Construction calls loadAds, which first shows
 * the config's local image item if there is one, then rolls a chance to go on to the network list.
 * loadNextAds takes the entry at currentLoadAdsNum, rolls against its percent and starts that
 * network. Each network's failure callback calls loadNextAds again, while its success callback
 * sets LoadedAdtype, stores a load time in shared preferences and calls showBannerContainer so
 * only that view is seen. SDK callbacks are posted to the main looper so view and field changes
 * happen on the UI thread, and onPause and onResume reach only the AdMob view.
 */
package galdevio.camera.com.adslib.banneradnew;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.unity3d.services.banners.UnityBanners;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import unnamed.DimenUtil;
import unnamed.ItemCollection;
import unnamed.AdLog;
import unnamed.AdItem;
import unnamed.LinkOpener;
import unnamed.AdConfigProvider;
import unnamed.AdConfigManager;
import unnamed.SharedPrefUtils;
import unnamed.AdAnalytics;
import unnamed.ErrorLogger;
import com.bumptech.glide.Glide;
import unnamed.AppLovinAdListener;
import unnamed.AppLovinBannerAd;
import unnamed.AppLovinAdHelper;

import galdevio.camera.com.adslib.AdType;
import galdevio.camera.com.adslib.sharebridge.AdStyleType;
import galdevio.camera.com.commonlib.BaseApplication;

/**
 * Banner container that runs an ad waterfall. It shows a local image ad at once, then tries the
 * configured networks in list order until one loads. Every network view stays a child of this
 * layout until destoryAllAds, and only the winner is left visible.
 */
public class BannerAdNewView extends FrameLayout {

    public String TAG = "BannerAdNewView";

    /**
     * Created once by checkInitAdmob and attached to this layout right then, before any load
     * succeeds, so a later success only has to make it visible.
     */
    public AdView admobAdView;

    /**
     * Image view for the config-driven local ad; it is created and shown before any network
     * request, so something is on screen while the waterfall runs.
     */
    public ImageView localadView;

    /**
     * AppLovin handle made by checkInitApplovin and passed back to AppLovinAdHelper for init,
     * load, view lookup and destroy; the ad view itself is never kept in a field.
     */
    public AppLovinBannerAd mApplovinBannerAdHelpr;

    /**
     * The listener is rebuilt on each AdColony request; curAdColonyAdView holds the view delivered
     * by the latest fill.
     */
    public AdColonyAdViewListener curAdcolonyListener;
    public AdColonyAdView curAdColonyAdView;

    /**
     * Built once by checkInitUnityAd, but attached to the layout only after its load callback
     * reports success.
     */
    public BannerView unityBannerView;

    /**
     * The Vungle banner is fetched lazily in addAdViewToContainerWithType; vungleCallback is the
     * play callback handed to Banners.getBanner and is made by checkInitVungleAd.
     */
    public VungleBanner vungleBanner;
    public PlayAdCallback vungleCallback;

    /**
     * Network whose success callback ran last; it is None before any success and after
     * loadFirstAds or destoryAllAds.
     */
    public AdType LoadedAdtype = AdType.None;

    /**
     * Index of the next config entry loadNextAds will read. It is advanced before a network is
     * started, so that network's failure callback moves on to the following entry.
     */
    public int currentLoadAdsNum = 0;

    public boolean AdmobDebug = false;

    public BannerAdNewView(Context context) {
        super(context);
        // Java runs field initializers such as LoadedAdtype and AD_LOADEDTIME after super returns
        // and before this call, so loading from the constructor sees them set.
        loadAds();
    }

    public BannerAdNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAds();
    }

    /**
     * Stored load times for Facebook, Admob and UPLTV are reset to 0, so they count as due again.
     * The AdMob and AppLovin handles are released and nulled so their checkInit methods build new
     * ones on the next load, and every network view is taken out of this layout.
     */
    public void destoryAllAds() {
        try {
            AdLog.log(" adslib newbannerad destory ads");
            // Only these three types are reset here; stored times for AdColony, AppLovin, UnityAD
            // and Vungle keep their values.
            setAdLoadedTime(AdType.Facebook, 0);
            setAdLoadedTime(AdType.Admob, 0);
            setAdLoadedTime(AdType.UPLTV, 0);
            LoadedAdtype = AdType.None;
            if (admobAdView != null) {
                admobAdView.destroy();
                admobAdView = null;
            }

            if (mApplovinBannerAdHelpr != null) {
                AppLovinAdHelper.destroyAd(mApplovinBannerAdHelpr);
                mApplovinBannerAdHelpr = null;
            }

            localadView = null;
            // With every child gone, a later loadAds starts from an empty container;
            // currentLoadAdsNum is not touched here but is reset to 0 by loadFirstAds.
            removeAllViews();

            // Unity is also released through its static UnityBanners API, clearing the listener
            // first.
            UnityBanners.setBannerListener(null);
            UnityBanners.destroy();
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

    /**
     * Attaches the view for one network, taken from the field that network's loader filled. A type
     * whose view is still null adds nothing, and any type not named in a branch, LocalAd included,
     * falls through to the local image view.
     */
    private void addAdViewToContainerWithType(AdType adType) {
        try {
            if (adType == AdType.Admob) {
                if (admobAdView != null) {
                    addViewToContainerView(admobAdView);
                    // resume is called as the AdMob view is attached, matching the resume done
                    // when it is shown.
                    admobAdView.resume();
                }
            } else if (adType == AdType.Adcolony) {
                if (curAdColonyAdView != null) {
                    addViewToContainerView(curAdColonyAdView);
                }
            } else if (adType == AdType.UnityAD) {
                if (unityBannerView != null) {
                    addViewToContainerView(unityBannerView);
                }
            } else if (adType == AdType.AppLovin) {
                // The AppLovin view is asked from the helper each time rather than stored, so it
                // follows whatever ad the handle currently holds.
                View AppLovinBannerAdView = AppLovinAdHelper.getAdView(mApplovinBannerAdHelpr, AdStyleType.AppLovinBannerAd);
                if (AppLovinBannerAdView != null) {
                    addViewToContainerView(AppLovinBannerAdView);
                }
            } else if (adType == AdType.Vungle) {
                String placementId = AdConfigProvider.getVungleBannerId(BaseApplication.appContext);
                // The banner is fetched only when the SDK says this placement can play, and only
                // once. checkInitVungleAd runs first so vungleCallback is not null when handed to
                // getBanner.
                if (Banners.canPlayAd(placementId, AdConfig.AdSize.BANNER)) {
                    if (vungleBanner == null) {
                        checkInitVungleAd();
                        vungleBanner = Banners.getBanner(placementId, AdConfig.AdSize.BANNER, vungleCallback);
                    }
                }
                if (vungleBanner != null) {
                    addViewToContainerView(vungleBanner);
                }
            } else {
                if (localadView != null) {
                    localadView.setClickable(true);
                    addViewToContainerView(localadView);
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    private void addViewToContainerView(View banner) {
        try {
            // Every banner gets WRAP_CONTENT width and a fixed height of 50 dp converted to pixels
            // by DimenUtil, centred in the frame. Children overlap, and showBannerContainer
            // decides which one is seen.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(getContext(), 50f));
            layoutParams.gravity = Gravity.CENTER;
            addView(banner, layoutParams);
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    /**
     * Unlike the other checkInit methods, this builds a fresh listener on every call, so each
     * AdColony request has its own callbacks.
     */
    private void checkInitAdcolony() {
        try {
            curAdcolonyListener = new AdColonyAdViewListener() {
                @Override
                public void onClicked(AdColonyAdView ad) {
                    super.onClicked(ad);
                    AdLog.log("Adcolony adslib newbannerad onClicked");
                    // A click resets the stored AdColony time to 0, which needReloadAd would treat
                    // as due at once.
                    setAdLoadedTime(AdType.Adcolony, 0);
                    AdAnalytics.logEvent(AdAnalytics.ADCOLONY, AdAnalytics.BANNER, AdAnalytics.EVENT_CLICK);
                }

                @Override
                public void onClosed(AdColonyAdView ad) {
                    super.onClosed(ad);
                    AdLog.log("Adcolony adslib newbannerad onClosed");
                }

                @Override
                public void onLeftApplication(AdColonyAdView ad) {
                    super.onLeftApplication(ad);
                    AdLog.log("Adcolony adslib newbannerad onLeftApplication");
                }

                @Override
                public void onOpened(AdColonyAdView ad) {
                    super.onOpened(ad);
                    AdLog.log("Adcolony adslib newbannerad onOpened");
                }

                @Override
                public void onRequestFilled(AdColonyAdView ad) {
                    // The fill is posted to the main looper so the view is stored, attached and
                    // revealed on the UI thread. curAdColonyAdView is set before
                    // addAdViewToContainerWithType reads it.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        AdLog.log("Adcolony adslib newbannerad has filled");
                        AdAnalytics.logEvent(AdAnalytics.ADCOLONY, AdAnalytics.BANNER, AdAnalytics.EVENT_LOADED);
                        LoadedAdtype = AdType.Adcolony;
                        curAdColonyAdView = ad;
                        addAdViewToContainerWithType(AdType.Adcolony);
                        showBannerContainer(AdType.Adcolony);
                        setAdLoadedTime(LoadedAdtype, System.currentTimeMillis());
                    });

                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    super.onRequestNotFilled(zone);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        AdLog.log("Adcolony adslib newbannerad not filled");
                        // A not-filled result moves the waterfall to the next configured entry.
                        loadNextAds();
                        AdAnalytics.logEvent(AdAnalytics.ADCOLONY, AdAnalytics.BANNER, AdAnalytics.EVENT_FAILED);
                    });
                }
            };

        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }

    }

    private void checkInitAdmob() {
        try {
            if (admobAdView == null) {
                admobAdView = new AdView(getContext());
                String adUnitId = AdConfigProvider.getAdmobBannerId(getContext());

                // The request uses the fixed AdSize.BANNER, not the size getAdSize computes.
                AdSize adSize = AdSize.BANNER;
                admobAdView.setAdUnitId(adUnitId);

                admobAdView.setAdSize(adSize);

                admobAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        super.onAdClicked();
                        AdLog.log("admob adslib newbannerad click ");
                        AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.BANNER, AdAnalytics.EVENT_CLICK);
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Code to be executed when an ad request fails.
                        super.onAdFailedToLoad(adError);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            AdLog.log("admob adslib newbannerad failed " + adError.getMessage());
                            AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.BANNER, AdAnalytics.EVENT_FAILED);
                            // Failure advances the waterfall. The AdMob view stays attached and is
                            // set GONE once another network's success calls showBannerContainer.
                            loadNextAds();
                        });

                    }

                    @Override
                    public void onAdImpression() {
                        // Code to be executed when an impression is recorded
                        // for an ad.
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        super.onAdLoaded();
                        new Handler(Looper.getMainLooper()).post(() -> {
                            AdLog.log("admob adslib newbannerad loaded ");
                            AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.BANNER, AdAnalytics.EVENT_LOADED);
                            // No view is added here because checkInitAdmob attached it at
                            // creation; showBannerContainer only has to reveal it.
                            LoadedAdtype = AdType.Admob;
                            showBannerContainer(AdType.Admob);
                            setAdLoadedTime(LoadedAdtype, System.currentTimeMillis());
                        });
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        super.onAdOpened();
                        AdLog.log("admob adslib newbannerad onAdOpened");
                    }
                });
                // The view is attached right after it is built, before any load is requested.
                addAdViewToContainerWithType(AdType.Admob);
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    private void checkInitApplovin() {
        try {
            if (mApplovinBannerAdHelpr == null) {
                mApplovinBannerAdHelpr = AppLovinAdHelper.createAd();
                mApplovinBannerAdHelpr.setAdListener(new AppLovinAdListener() {
                    @Override
                    public void onAdFailedToLoad() {
                        // during loading failde
                        new Handler(Looper.getMainLooper()).post(() -> {
                            AdLog.log("applovin adslib newbannerad failed");
                            loadNextAds();
                        });

                    }

                    @Override
                    public void onAdLoaded() {
                        // on succ loaded
                        new Handler(Looper.getMainLooper()).post(() -> {
                            AdLog.log("applovin adslib newbannerad loaded");
                            LoadedAdtype = AdType.AppLovin;
                            showBannerContainer(AdType.AppLovin);
                            setAdLoadedTime(LoadedAdtype, System.currentTimeMillis());
                        });
                    }

                    @Override
                    public void onAdDismissed() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClicked() {
                        // on click callback
                        AdLog.log("applovin adslib newbannerad click");
                        // A click resets the stored AppLovin time to 0, the same as the AdColony
                        // click handler.
                        setAdLoadedTime(AdType.AppLovin, 0);
                    }

                    @Override
                    public void onAdRevenuePaid() {

                    }
                });
                // initAd needs an Activity, so this view must be created with an Activity context;
                // any other context makes the cast throw, and the catch logs it.
                AppLovinAdHelper.initAd(mApplovinBannerAdHelpr, (Activity) getContext(), AdStyleType.AppLovinBannerAd);
                // Like AdMob, the AppLovin view is attached at creation, before its load result is
                // known.
                addAdViewToContainerWithType(AdType.AppLovin);

            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    private void checkInitLocalAds() {
        try {
            if (localadView == null) {
                localadView = new ImageView(getContext(), null);
                localadView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // LocalAd reaches the final branch of addAdViewToContainerWithType, which attaches
                // the image view.
                addAdViewToContainerWithType(AdType.LocalAd);
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    private void checkInitUnityAd() {
        try {
            if (unityBannerView == null) {
                // The placement id is the literal "banner" at a fixed 320 by 50 size. The context
                // is cast to Activity, so a non-Activity context throws here and the catch logs
                // it.
                unityBannerView = new BannerView((Activity) getContext(), "banner", new UnityBannerSize(320, 50));
                unityBannerView.setListener(new BannerView.IListener() {
                    @Override
                    public void onBannerLoaded(BannerView bannerView) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            AdLog.log("unityad adslib newbannerad loaded ");
                            AdAnalytics.logEvent(AdAnalytics.UNITY, AdAnalytics.BANNER, AdAnalytics.EVENT_LOADED);
                            LoadedAdtype = AdType.UnityAD;
                            // The Unity view is attached only at this point, on its first
                            // successful load.
                            addAdViewToContainerWithType(LoadedAdtype);
                            showBannerContainer(LoadedAdtype);
                            setAdLoadedTime(LoadedAdtype, System.currentTimeMillis());
                        });

                    }

                    @Override
                    public void onBannerClick(BannerView bannerView) {


                    }

                    @Override
                    public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            AdLog.log("unityad adslib newbannerad failed unloaded");
                            AdAnalytics.logEvent(AdAnalytics.UNITY, AdAnalytics.BANNER, AdAnalytics.EVENT_FAILED);
                            loadNextAds();
                        });

                    }

                    @Override
                    public void onBannerLeftApplication(BannerView bannerView) {
                    }
                });
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    private void checkInitVungleAd() {
        if (vungleCallback == null) {
            // Only onAdClick does any work. onError here does not move the waterfall; loading
            // progress is reported by the LoadAdCallback in startLoadVungleAds instead.
            vungleCallback = new PlayAdCallback() {
                @Override
                public void onAdStart(String id) {

                }

                @Override
                public void onAdEnd(String id) {

                }

                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {

                }

                @Override
                public void onAdClick(String id) {
                    // call when user click cta button
                    AdLog.log("Vungle adslib newbannerad click ");
                    AdAnalytics.logEvent(AdAnalytics.VUNGLE, AdAnalytics.BANNER, AdAnalytics.EVENT_CLICK);
                }

                @Override
                public void onAdRewarded(String id) {

                }

                @Override
                public void onAdLeftApplication(String id) {

                }

                @Override
                public void onError(String id, VungleException cause) {

                }

                @Override
                public void onAdViewed(String id) {

                }
            };
        }
    }

    private ItemCollection getAdItemModel() {
        try {
            // Config is read from AdConfigManager on every call, so loadNextAds follows any change
            // between steps.
            ItemCollection curItemCollection = AdConfigManager.getInstance().getBannerAdConfig();
            if (curItemCollection == null || curItemCollection.getItems() == null) {
                // The fallback has position 100, so loadAds always goes on to request networks,
                // since nextInt(100) never reaches 100.
                curItemCollection = new ItemCollection();
                curItemCollection.setPosition(100);
                ArrayList<AdItem> aditems = new ArrayList<>();
                AdItem tempAdItem = new AdItem();
                // The fallback order is facebook, admob, adcolony, AppLovin, localad. An entry
                // whose name matches no branch in loadNextAds is skipped. Each entry keeps
                // whatever percent a fresh AdItem has.
                tempAdItem.setName("facebook");
                aditems.add(tempAdItem);
                AdItem tempAdItem2 = new AdItem();
                tempAdItem2.setName("admob");
                aditems.add(tempAdItem2);
                AdItem tempAdItem3 = new AdItem();
                tempAdItem3.setName("adcolony");
                aditems.add(tempAdItem3);
                AdItem tempAdItem4 = new AdItem();
                tempAdItem4.setName("AppLovin");
                aditems.add(tempAdItem4);
                AdItem tempAdItem5 = new AdItem();
                tempAdItem5.setName("localad");
                aditems.add(tempAdItem5);
                curItemCollection.setItems(aditems);
            }
            return curItemCollection;
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }

        // On an exception the caller gets an empty collection; loadNextAds returns early when its
        // items are null.
        return new ItemCollection();
    }

    private AdSize getAdSize() {

        // The context is cast to Activity to reach its window manager.
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // The display's heightPixels is divided by density to get dp. For example, 2400 px at
        // density 3.0 gives 800, which is passed as the width for an inline adaptive size in the
        // current orientation.
        int adWidth = (int) (outMetrics.heightPixels / density);

        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(
                getContext(), adWidth);
    }

    private AdItem getLocalAdModel() {
        try {
            ItemCollection curItemCollection = getAdItemModel();
            ArrayList<AdItem> aditems = curItemCollection.getItems();
            // Returns the first item whose name equals LocalAd's string, ignoring case. It returns
            // null when there is none or on an error, and startLoadLocalAds ignores null.
            for (int i = 0; i < aditems.size(); i++) {
                AdItem tempAdItem = aditems.get(i);
                if (tempAdItem.getName().equalsIgnoreCase(AdType.LocalAd.curString())) {
                    return tempAdItem;
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }

        return null;
    }

    public void loadAds() {
        try {
            // The local ad is shown before the roll, so it appears even when no network is
            // requested.
            startLoadLocalAds(getLocalAdModel());
            // position works as a percent chance. nextInt(100) yields 0 to 99, so position 30
            // requests networks for 30 of the 100 values, 0 never does, and 100 or more always
            // does.
            boolean shouldRequestAds = new Random().nextInt(100) < getAdItemModel().getPosition();
            if (!shouldRequestAds) return;
            loadFirstAds();
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    private void loadFirstAds() {
        // The index and loaded type are reset so a new run starts at entry 0, even after an
        // earlier run went through the list.
        currentLoadAdsNum = 0;
        LoadedAdtype = AdType.None;
        loadNextAds();
    }

    private void loadNextAds() {
        try {
            ItemCollection curItemCollection = getAdItemModel();
            ArrayList<AdItem> aditems = curItemCollection.getItems();
            if (aditems == null) return;
            // Past the last entry the waterfall ends, and whatever view is currently visible
            // stays.
            if (currentLoadAdsNum >= aditems.size()) return;
            AdItem tempAdItem = aditems.get(currentLoadAdsNum);
            // The index grows before the network starts. This bounds the recursion below by the
            // list size and makes a failure callback read the following entry.
            currentLoadAdsNum += 1;
            // There is one roll per entry. With percent 60 the entry loads when the roll is 0 to
            // 59, 60 of 100 values; otherwise the method recurses straight to the next entry.
            int curRandomValue = new Random().nextInt(100);
            if (tempAdItem.getName().equalsIgnoreCase(AdType.Admob.curString())) {
                if (curRandomValue < tempAdItem.getPercent()) {
                    startLoadAdmobAds();
                } else {
                    loadNextAds();
                }
            } else if (tempAdItem.getName().equalsIgnoreCase(AdType.LocalAd.curString())) {
                if (curRandomValue < tempAdItem.getPercent()) {
                    // A local entry loads synchronously and posts no callback, so the waterfall
                    // stops at it.
                    startLoadLocalAds(tempAdItem);
                } else {
                    loadNextAds();
                }
            } else if (tempAdItem.getName().equalsIgnoreCase(AdType.Adcolony.curString())) {
                if (curRandomValue < tempAdItem.getPercent()) {
                    startLoadAdcolonyAds();
                } else {
                    loadNextAds();
                }
            } else if (tempAdItem.getName().equalsIgnoreCase(AdType.UnityAD.curString())) {
                if (curRandomValue < tempAdItem.getPercent()) {
                    startLoadUnityAds();
                } else {
                    loadNextAds();
                }
            } else if (tempAdItem.getName().equalsIgnoreCase(AdType.AppLovin.curString())) {
                if (curRandomValue < tempAdItem.getPercent()) {
                    startLoadApplovinAds();
                } else {
                    loadNextAds();
                }
            } else if (tempAdItem.getName().equalsIgnoreCase(AdType.Vungle.curString())) {
                if (curRandomValue < tempAdItem.getPercent()) {
                    startLoadVungleAds();
                } else {
                    loadNextAds();
                }
            } else {
                // Names that match no known type are skipped without a roll.
                loadNextAds();
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    private boolean needReloadAd(AdType adType) {
        // The key is AD_LOADEDTIME followed by the type's string, the same key setAdLoadedTime
        // writes.
        long lastLoadTime = SharedPrefUtils.getLong2(BaseApplication.appContext, AD_LOADEDTIME + adType.curString(), 0L);
        long cureTime = System.currentTimeMillis();
        // This is true when more than 30 000 ms have passed. A stored 0, from a reset or the
        // default, is always due because the current time is far beyond 30 s.
        return cureTime - lastLoadTime > 30 * 1000;
    }

    /**
     * Key prefix for stored load times; each network's curString is appended, giving one
     * preference per type.
     */
    public String AD_LOADEDTIME = "Banner_AD_LOADEDTIME";

    private void setAdLoadedTime(AdType adType, long time) {
        // This is written with the current time on each success, and with 0 on AdColony and
        // AppLovin clicks and in destoryAllAds.
        SharedPrefUtils.putLong(BaseApplication.appContext, AD_LOADEDTIME + adType.curString(), time);
    }

    private void showBannerContainer(AdType targetShowAdType) {
        try {
            // Each of the six views is checked in turn. The target is made visible and brought to
            // the front, and every other existing view is set GONE. Null views are skipped, so
            // this can run before most networks exist.
            if (targetShowAdType == AdType.Admob) {
                if (admobAdView != null) {
                    admobAdView.setVisibility(View.VISIBLE);
                    admobAdView.bringToFront();
                    // resume restarts the AdMob view whenever it becomes the shown banner.
                    admobAdView.resume();
                }
            } else {
                if (admobAdView != null) {
                    admobAdView.setVisibility(View.GONE);
                }
            }

            View AppLovinBannerAdView = AppLovinAdHelper.getAdView(mApplovinBannerAdHelpr, AdStyleType.AppLovinBannerAd);
            if (targetShowAdType == AdType.AppLovin) {
                if (AppLovinBannerAdView != null) {
                    AppLovinBannerAdView.setVisibility(View.VISIBLE);
                    AppLovinBannerAdView.bringToFront();
                }
            } else {
                if (AppLovinBannerAdView != null) {
                    AppLovinBannerAdView.setVisibility(View.GONE);
                }
            }

            if (targetShowAdType == AdType.LocalAd) {
                if (localadView != null) {
                    localadView.setVisibility(View.VISIBLE);
                    localadView.bringToFront();
                }
            } else {
                if (localadView != null) {
                    localadView.setVisibility(View.GONE);
                }
            }


            if (targetShowAdType == AdType.Adcolony) {
                if (curAdColonyAdView != null) {
                    curAdColonyAdView.setVisibility(View.VISIBLE);
                    curAdColonyAdView.bringToFront();
                }
            } else {
                if (curAdColonyAdView != null) {
                    curAdColonyAdView.setVisibility(View.GONE);
                }
            }

            if (targetShowAdType == AdType.UnityAD) {
                if (unityBannerView != null) {
                    unityBannerView.setVisibility(View.VISIBLE);
                    unityBannerView.bringToFront();
                }
            } else {
                if (unityBannerView != null) {
                    unityBannerView.setVisibility(View.GONE);
                }
            }

            if (targetShowAdType == AdType.Vungle) {
                if (vungleBanner != null) {
                    vungleBanner.setVisibility(View.VISIBLE);
                    vungleBanner.bringToFront();
                }
            } else {
                if (vungleBanner != null) {
                    vungleBanner.setVisibility(View.GONE);
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    private void startLoadAdcolonyAds() {
        try {
            // Each request gets the fresh listener that checkInitAdcolony builds, so a late result
            // from an earlier request uses its own listener.
            checkInitAdcolony();
            String zoneId = AdConfigProvider.getAdColonyBannerId(getContext());
            AdLog.log("Adcolony adslib newbannerad start load : " + zoneId);
            AdAnalytics.logEvent(AdAnalytics.ADCOLONY, AdAnalytics.BANNER, AdAnalytics.EVENT_START_LOAD);
            // The result arrives later through curAdcolonyListener's fill or not-filled callbacks.
            AdColony.requestAdView(zoneId, curAdcolonyListener, AdColonyAdSize.BANNER, new AdColonyAdOptions());
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    private void startLoadAdmobAds() {
        try {
            checkInitAdmob();
            // checkInitAdmob can leave the view null if building it threw, so the load is guarded.
            if (admobAdView != null) {
                AdLog.log("admob adslib newbannerad start load ");
                AdRequest.Builder builder = new AdRequest.Builder();
                // The test-device list is set through MobileAds, which applies to every AdMob
                // request in the process, not only this banner.
                MobileAds.setRequestConfiguration(
                        new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("684A7CCE7B956BB335F998623DF79DB8")).build()
                );
                admobAdView.loadAd(builder.build());
                AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.BANNER, AdAnalytics.EVENT_START_LOAD);
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    private void startLoadApplovinAds() {
        try {
            // The handle may be null if creation threw, hence the check before loading.
            checkInitApplovin();
            if (mApplovinBannerAdHelpr != null) {
                AdLog.log("Applovin adslib newbannerad start load ");
                AdAnalytics.logEvent(AdAnalytics.APPLOVIN, AdAnalytics.BANNER, AdAnalytics.EVENT_START_LOAD);
                AppLovinAdHelper.loadAd(mApplovinBannerAdHelpr, getContext());
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    private void startLoadLocalAds(AdItem tempAdItem) {
        // A missing local item is a no-op, which covers a config with no localad entry.
        if (tempAdItem == null) return;
        try {
            checkInitLocalAds();
            if (localadView != null) {
                AdLog.log("local adslib newbannerad start load ");
                // The view is shown before the image arrives. Glide loads the URL into it
                // asynchronously, and a null or empty URL leaves the view as it is.
                showBannerContainer(AdType.LocalAd);
                if (tempAdItem.getImageUrl() != null && tempAdItem.getImageUrl().length() > 0) {
                    Glide.with(getContext()).load(tempAdItem.getImageUrl()).into(localadView);
                }

                if (tempAdItem.getClickUrl() != null && tempAdItem.getClickUrl().length() > 0) {
                    // A tap opens the item's click URL through LinkOpener with the tapped view's
                    // context. Without a click URL this call sets no listener.
                    localadView.setOnClickListener(view -> LinkOpener.open(tempAdItem.getClickUrl(), view.getContext()));
                }
                AdAnalytics.logEvent(AdAnalytics.LOCAL_AD, AdAnalytics.BANNER, AdAnalytics.EVENT_START_LOAD);
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }

    }

    private void startLoadUnityAds() {
        try {
            AdLog.log("UnityAd adslib newbannerad start load");
            checkInitUnityAd();
            // The result comes back through the listener set in checkInitUnityAd.
            unityBannerView.load();
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    private void startLoadVungleAds() {
        try {
            checkInitVungleAd();

            // When Vungle is not initialized nothing is logged and no callback is posted, so
            // loadNextAds is not called from here.
            if (Vungle.isInitialized()) {
                AdAnalytics.logEvent(AdAnalytics.VUNGLE, AdAnalytics.BANNER, AdAnalytics.EVENT_START_LOAD);

                // A placement the SDK can already play counts as loaded at once. Otherwise
                // loadBanner fetches it, and its callback reports success or failure.
                if (Vungle.canPlayAd(AdConfigProvider.getVungleBannerId(BaseApplication.appContext))) {
                    vungleAdLoaded();
                } else {
                    Banners.loadBanner(AdConfigProvider.getVungleBannerId(BaseApplication.appContext), AdConfig.AdSize.BANNER, new LoadAdCallback() {
                        @Override
                        public void onAdLoad(String id) {
                            vungleAdLoaded();
                        }

                        @Override
                        public void onError(String id, VungleException cause) {
                            vungleAdLoadFaild();
                        }
                    });
                }
            }
        } catch (Throwable throwable) {
            // Any exception is treated as a failure, so the waterfall still moves on.
            vungleAdLoadFaild();
            ErrorLogger.log(throwable);
        }
    }

    private void vungleAdLoadFaild() {
        // Posting to the main looper keeps loadNextAds and any view work it starts on the UI
        // thread, whichever thread reported the failure.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdLog.log("Vungle adslib newbannerad failed ");
            AdAnalytics.logEvent(AdAnalytics.VUNGLE, AdAnalytics.BANNER, AdAnalytics.EVENT_FAILED);
            loadNextAds();
        });
    }

    private void vungleAdLoaded() {
        // On success addAdViewToContainerWithType fetches the banner through Banners.getBanner if
        // none is held, then attaches it before it is shown.
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadedAdtype = AdType.Vungle;
            AdLog.log("Vungle adslib newbannerad loaded ");
            AdAnalytics.logEvent(AdAnalytics.VUNGLE, AdAnalytics.BANNER, AdAnalytics.EVENT_LOADED);
            addAdViewToContainerWithType(LoadedAdtype);
            showBannerContainer(LoadedAdtype);
            setAdLoadedTime(LoadedAdtype, System.currentTimeMillis());
        });
    }

    public void onPause() {
        try {
            if (admobAdView != null) {
                // Only the AdMob view is paused here; the other networks' views are not touched.
                admobAdView.pause();
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    public void onResume() {
        try {
            if (admobAdView != null) {
                // Only the AdMob view is resumed; showBannerContainer also resumes it whenever
                // AdMob becomes the shown type.
                admobAdView.resume();
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }
}
