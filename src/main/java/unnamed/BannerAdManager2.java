/*
 * Shows one banner ad inside a container supplied by the caller, choosing among AdMob, AdColony,
 * Unity, AppLovin and a locally configured image ad. loadBanner records the activity and container
 * and tears down earlier ads. It then shows the local ad and either requests AdMob directly or
 * walks the configured network list through loadNextFallback, where each entry is tried with its
 * own percentage chance. Failure callbacks call loadNextFallback again, so fallbackIndex carries
 * the chain forward. Fill callbacks set currentType, attach the view with prepareView and show it
 * with showAd, which hides the other banner views. Load times are kept in shared preferences for
 * each network so that expiry can be judged.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import galdevio.camera.com.adslib.AdType;
import galdevio.camera.com.adslib.sharebridge.AdStyleType;
import galdevio.camera.com.commonlib.BaseApplication;

public class BannerAdManager2 {

    /**
     * Single shared instance, created on the first getInstance call and reused after that.
     */
    public static BannerAdManager2 instance;
    /**
     * Held weakly so the manager does not keep a finished activity alive; getActivity then returns
     * null, and most loaders and callbacks do nothing.
     */
    public WeakReference<Activity> activityRef;
    public AdView admobView;
    /**
     * ImageView for the local ad, created once by createLocalView and reused until destroyAds
     * clears it.
     */
    public ImageView localAdView;
    public AdColonyAdViewListener adColonyListener;
    public AdColonyAdView adColonyView;
    public View unityView;
    public UnityListener unityListener;
    public AppLovinBannerAd appLovinAd;
    /**
     * Prefix for the shared-preference keys; each network's key is this prefix plus its
     * curString(), written by saveLoadTime and read by isAdExpired.
     */
    public String loadedTimeKey = "Banner_AD_LOADEDTIME";
    /**
     * Network whose banner last filled; it is None after destroyAds or resetFallback.
     */
    public AdType currentType = AdType.None;
    /**
     * Index into the configured item list of the next network loadNextFallback will try; it is
     * incremented before each attempt.
     */
    public int fallbackIndex = 0;
    /**
     * When true, loadBanner requests AdMob alone and skips both the percentage gate and the
     * fallback chain.
     */
    public boolean admobPreferred = false;

    // Container that holds the banner views
    public WeakReference<ViewGroup> containerRef;

    public static BannerAdManager2 getInstance() {
        if (instance == null) {
            instance = new BannerAdManager2();
        }
        return instance;
    }

    /**
     * Stores time in milliseconds under the network's key. Callers pass the current time on fill
     * and 0 on click or teardown, and 0 makes isAdExpired report true at the next check.
     */
    public final void saveLoadTime(AdType adType, long time) {
        SharedPrefUtils.putLong(BaseApplication.appContext, loadedTimeKey + adType.curString(), time);
    }

    /**
     * Makes the given network's view visible and raises it above its siblings, and sets the other
     * four banner views to GONE. A type with no view here, such as None, hides all of them. The
     * AdMob view is also resumed when it is the one shown. Exceptions are logged, not thrown, so a
     * failing view does not break the caller.
     */
    public final void updateVisibility(AdType adType) {
        try {
            if (adType == AdType.Admob) {
                if (admobView != null) {
                    admobView.setVisibility(View.VISIBLE);
                    admobView.bringToFront();
                    admobView.resume();
                }
            } else if (admobView != null) {
                admobView.setVisibility(View.GONE);
            }

            // The AppLovin view is fetched from the helper each time rather than kept in a field,
            // and both branches below check it for null.
            View appLovinView = AppLovinAdHelper.getAdView(appLovinAd,AdStyleType.AppLovinBannerAd);
            if (adType == AdType.AppLovin) {
                if (appLovinView != null) {
                    appLovinView.setVisibility(View.VISIBLE);
                    appLovinView.bringToFront();
                }
            } else if (appLovinView != null) {
                appLovinView.setVisibility(View.GONE);
            }

            if (adType == AdType.LocalAd) {
                if (localAdView != null) {
                    localAdView.setVisibility(View.VISIBLE);
                    localAdView.bringToFront();
                }
            } else if (localAdView != null) {
                localAdView.setVisibility(View.GONE);
            }

            if (adType == AdType.Adcolony) {
                if (adColonyView != null) {
                    adColonyView.setVisibility(View.VISIBLE);
                    adColonyView.bringToFront();
                }
            } else if (adColonyView != null) {
                adColonyView.setVisibility(View.GONE);
            }

            if (adType == AdType.UnityAD) {
                if (unityView != null) {
                    unityView.setVisibility(View.VISIBLE);
                    unityView.bringToFront();
                }
            } else if (unityView != null) {
                unityView.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

    /**
     * The container is made visible first because loadBanner may have set it to GONE, and
     * updateVisibility touches only the banner views.
     */
    public final void showAd(AdType adType) {
        if (containerRef != null && containerRef.get() != null) {
            containerRef.get().setVisibility(View.VISIBLE);
        }
        updateVisibility(adType);
    }

    /**
     * Requests an AdColony banner; the outcome arrives in the listener built by
     * createAdColonyListener, which is rebuilt for every request. With no activity nothing is
     * requested and the chain stops here, while a thrown exception moves on to the next configured
     * network.
     */
    public final void loadAdColony() {
        try {
            createAdColonyListener();
            if (getActivity() != null) {
                String zoneId = AdConfigProvider.getAdColonyBannerId(getActivity());
                AdLog.log("Adcolony adslib banner start load : " + zoneId);
                AdAnalytics.logEvent(AdAnalytics.ADCOLONY, AdAnalytics.BANNER, AdAnalytics.REQUEST);
                AdColonyAdOptions opt = new AdColonyAdOptions();
                AdColony.requestAdView(zoneId, adColonyListener,
                        AdColonyAdSize.BANNER, opt);
            }
        } catch (Throwable t) {
            loadNextFallback();
            ErrorLogger.log(t);
        }

    }

    /**
     * createAdmobView builds the view only once, so repeated calls reuse it. prepareView attaches
     * the view to the container before loadAd, and the result comes back through the AdListener
     * set in createAdmobView. A null view ends the chain without a fallback; an exception advances
     * it.
     */
    public final void loadAdmob() {
        try {
            createAdmobView();
            if (admobView != null) {
                AdLog.log("admob adslib banner start load ");
                AdRequest.Builder builder = new AdRequest.Builder();
                prepareView(AdType.Admob);
                admobView.loadAd(builder.build());
                AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.BANNER, AdAnalytics.REQUEST);
            }
        } catch (Throwable t) {
            loadNextFallback();
            ErrorLogger.log(t);
        }
    }

    /**
     * Same pattern as loadAdmob for AppLovin: create once, attach, then load. onAdLoaded and
     * onAdFailedToLoad in createAppLovinView decide whether the banner shows or the chain
     * advances.
     */
    public final void loadAppLovin() {
        try {
            createAppLovinView();
            if (appLovinAd != null && getActivity() != null) {
                AdLog.log("Applovin adslib banner start load ");
                AdAnalytics.logEvent(AdAnalytics.APPLOVIN, AdAnalytics.BANNER, AdAnalytics.REQUEST);
                prepareView(AdType.AppLovin);
                AppLovinAdHelper.loadAd(appLovinAd,getActivity());

            }
        } catch (Throwable t) {
            loadNextFallback();
            ErrorLogger.log(t);
        }
    }

    /**
     * Local ads have no fill callback. The view is attached and shown at once, the image arrives
     * later through Glide, and a click opens the item's click URL. Failures are only logged, so
     * this loader never advances fallbackIndex. A null item, which getLocalAdConfig returns when
     * no local entry exists, does nothing.
     */
    public final void loadLocalAd(final AdItem adItem) {
        if (adItem == null) {
            return;
        }
        try {
            createLocalView();
            if (localAdView != null) {
                AdLog.log("local adslib banner start load ");

                prepareView(AdType.LocalAd);
                showAd(AdType.LocalAd);

                // The image and the click handler are each skipped when their URL is null or
                // empty, which leaves an empty but visible ImageView.
                if (adItem.getImageUrl() != null && adItem.getImageUrl().length() > 0 && getActivity() != null) {
                    Glide.with(getActivity()).load(adItem.getImageUrl()).into(localAdView);
                }
                if (adItem.getClickUrl() != null
                        && adItem.getClickUrl().length() > 0) {
                    localAdView.setOnClickListener(view -> LinkOpener.open(adItem.getClickUrl(), view.getContext()));
                }
                AdAnalytics.logEvent(AdAnalytics.LOCAL_AD, AdAnalytics.BANNER, AdAnalytics.REQUEST);

            }
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }

    }

    /**
     * Unity banners use the fixed placement "banner". The listener is registered only on the first
     * call, and load results arrive in UnityListener.
     */
    public final void loadUnityAd() {
        try {
            if (getActivity() != null) {
                AdLog.log("UnityAd adslib banner start load");

                initUnityListener();
                // The loaded view is attached later by UnityListener.onUnityBannerLoaded, not
                // here.
                UnityBanners.loadBanner(getActivity(), "banner");

            }
        } catch (Throwable e) {
            loadNextFallback();
            ErrorLogger.log(e);
        }
    }

    /**
     * Moves the given network's view into the current container. A View can have only one parent,
     * and ViewGroup.addView throws if it already has one, so the view is first removed from any
     * old parent, such as an earlier activity's container. The final else branch covers LocalAd
     * and any other type, including None.
     */
    public final void prepareView(AdType type) {
        try {

            if (type == AdType.Admob) {
                if (admobView != null) {
                    if (admobView.getParent() != null) {
                        ((ViewGroup) admobView.getParent()).removeView(admobView);
                    }
                    addToContainer(admobView);
                    admobView.resume();
                }
            } else if (type == AdType.Adcolony) {
                if (adColonyView != null) {
                    if (adColonyView.getParent() != null) {
                        ((ViewGroup) adColonyView.getParent()).removeView(adColonyView);
                    }
                    addToContainer(adColonyView);
                }
            } else if (type == AdType.UnityAD) {
                if (unityView != null) {
                    if (unityView.getParent() != null) {
                        ((ViewGroup) unityView.getParent()).removeView(unityView);
                    }
                    addToContainer(unityView);
                }
            } else if (type == AdType.AppLovin) {
                View adView = AppLovinAdHelper.getAdView(appLovinAd,AdStyleType.AppLovinBannerAd);
                if (adView != null) {
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    addToContainer(adView);
                }
            } else {
                if (localAdView != null) {
                    localAdView.setClickable(true);
                    if (localAdView.getParent() != null) {
                        ((ViewGroup) localAdView.getParent()).removeView(localAdView);
                    }
                    addToContainer(localAdView);
                }
            }
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }


    /**
     * Adds the view so that it fills the container and is centred. Only FrameLayout and
     * RelativeLayout containers are handled; with any other container type, or a container that
     * has been collected, the view is not added.
     */
    public final void addToContainer(View view) {
        if (containerRef != null) {
            if (containerRef.get() instanceof FrameLayout) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                containerRef.get().addView(view, lp);
            } else  if (containerRef.get() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                containerRef.get().addView(view, lp);
            }
        }
    }


    /**
     * Builds the AdColony callback object used by loadAdColony. Fill and no-fill are posted to the
     * UI thread because they touch views. If the activity has been collected by then, the event is
     * dropped and neither the banner nor the fallback runs.
     */
    public final void createAdColonyListener() {
        try {
            adColonyListener = new AdColonyAdViewListener() {
                @Override
                public void onClicked(AdColonyAdView banner) {
                    super.onClicked(banner);
                    AdLog.log("Adcolony adslib banner onClicked");
                    // A click zeroes the stored load time, so this banner counts as expired at the
                    // next loadBanner.
                    saveLoadTime(AdType.Adcolony, 0);
                    AdAnalytics.logEvent(AdAnalytics.ADCOLONY, AdAnalytics.BANNER, AdAnalytics.CLICKED);
                }

                @Override
                public void onClosed(AdColonyAdView banner) {
                    super.onClosed(banner);
                    AdLog.log("Adcolony adslib banner onClosed");
                }

                @Override
                public void onLeftApplication(AdColonyAdView banner) {
                    super.onLeftApplication(banner);
                    AdLog.log("Adcolony adslib banner onLeftApplication");
                }

                @Override
                public void onOpened(AdColonyAdView banner) {
                    super.onOpened(banner);
                    AdLog.log("Adcolony adslib banner onOpened");
                }

                @Override
                public void onRequestFilled(AdColonyAdView adColonyAdView) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {

                            AdLog.log("Adcolony adslib banner has filled");
                            AdAnalytics.logEvent(AdAnalytics.ADCOLONY, AdAnalytics.BANNER, AdAnalytics.FILLED);

                            // currentType is set before saveLoadTime below, so the time is stored
                            // under AdColony's key.
                            currentType = AdType.Adcolony;
                            adColonyView = adColonyAdView;
                            prepareView(AdType.Adcolony);
                            showAd(AdType.Adcolony);
                            saveLoadTime(currentType, System.currentTimeMillis());
                        });
                    }
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    super.onRequestNotFilled(zone);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {

                            AdLog.log("Adcolony adslib banner not filled");
                            loadNextFallback();
                            AdAnalytics.logEvent(AdAnalytics.ADCOLONY, AdAnalytics.BANNER, AdAnalytics.NOT_FILLED);
                        });
                    }
                }
            };
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

    /**
     * Creates the AdMob view only while admobView is null (destroyAds nulls it), with the
     * configured unit id and the standard BANNER size. It also installs the listener that decides
     * between showing the banner and falling back.
     */
    public final void createAdmobView() {

        try {
            Activity act = getActivity();
            if (admobView == null && act != null) {
                admobView = new AdView(act);
                String id = AdConfigProvider.getAdmobBannerId(act);
                AdSize adSize = AdSize.BANNER;
                admobView.setAdUnitId(id);
                admobView.setAdSize(adSize);
                admobView.setAdListener(new AdListener() {
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        super.onAdClicked();
                        AdLog.log("admob adslib banner click ");
                        AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.BANNER, AdAnalytics.CLICKED);

                    }

                    public void onAdClosed() {
                        super.onAdClosed();

                    }

                    // A failure is posted to the UI thread and then moves on to the next
                    // configured network.
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Code to be executed when an ad request fails.
                        super.onAdFailedToLoad(loadAdError);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                AdLog.log("admob adslib banner failed " + loadAdError.getMessage());
                                AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.BANNER, AdAnalytics.NOT_FILLED);
                                loadNextFallback();
                            });
                        }
                    }

                    public void onAdImpression() {
                        super.onAdImpression();

                    }

                    // loadAdmob has already placed the view in the container, so on load only
                    // visibility and the saved time change.
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                AdLog.log("admob adslib banner loaded ");
                                AdAnalytics.logEvent(AdAnalytics.ADMOB, AdAnalytics.BANNER, AdAnalytics.FILLED);
                                currentType = AdType.Admob;
                                showAd(AdType.Admob);
                                saveLoadTime(currentType, System.currentTimeMillis());
                            });
                        }
                    }

                    public void onAdOpened() {
                        super.onAdOpened();

                    }
                });
            }
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

    /**
     * Creates the AppLovin ad object once, wires its listener, then initializes it for the banner
     * style. The listener captures act, so its callbacks run on the activity from creation time
     * instead of re-reading activityRef.
     */
    public final void createAppLovinView(){
        try {
            Activity act = getActivity();
            if(appLovinAd == null && act != null) {
                appLovinAd = AppLovinAdHelper.createAd();
                appLovinAd.setAdListener(new AppLovinAdListener() {
                    @Override
                    public void onAdFailedToLoad() {
                        act.runOnUiThread(() -> loadNextFallback());

                    }

                    @Override
                    public void onAdLoaded() {
                        act.runOnUiThread(() -> {
                            currentType = AdType.AppLovin;
                            showAd(AdType.AppLovin);
                            saveLoadTime(currentType, System.currentTimeMillis());
                        });

                    }

                    @Override
                    public void onAdClicked() {
                        // As with AdColony clicks, a zero time marks this banner as expired.
                        saveLoadTime(AdType.AppLovin, 0);

                    }

                    @Override
                    public void onAdExpanded() {

                    }

                    @Override
                    public void onAdDisplayed() {

                    }

                    @Override
                    public void onAdHidden() {

                    }
                });
                AppLovinAdHelper.initAd(appLovinAd,act,AdStyleType.AppLovinBannerAd);

            }
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

    /**
     * Creates the ImageView once; FIT_CENTER scales the whole image to fit the banner area, keeps
     * its aspect ratio and centres it.
     */
    public final void createLocalView() {
        try {
            if (localAdView == null && getActivity() != null) {
                localAdView = new ImageView(getActivity(), null);
                localAdView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }


    /**
     * Registers the Unity listener and the TOP_CENTER position only while unityListener is still
     * null.
     */
    public final void initUnityListener() {
        try {
            if (unityListener == null) {
                unityListener = new UnityListener();
                UnityBanners.setBannerListener(unityListener);
                UnityBanners.setBannerPosition(BannerPosition.TOP_CENTER);
            }
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

    /**
     * Only the activity the banner was loaded for triggers teardown, so destroying any other
     * activity leaves the current banner alone.
     */
    public void onActivityDestroy(Activity activity) {
        if (getActivity() == activity) {
            destroyAds();
        }
    }

    /**
     * Clears the saved load times for Facebook, AdMob and UPLTV, then empties and forgets the
     * container. It destroys the AdMob, AppLovin and AdColony objects, drops the local and Unity
     * views, shuts down Unity banners and sets currentType to None. Because containerRef is
     * nulled, a container has to be stored again afterwards, as loadBanner does.
     */
    public void destroyAds() {
        AdLog.log(" adslib banner destory ads");
        saveLoadTime(AdType.Facebook, 0);
        saveLoadTime(AdType.Admob, 0);
        saveLoadTime(AdType.UPLTV, 0);
        currentType = AdType.None;
        if (containerRef != null && containerRef.get() != null) {
            containerRef.get().removeAllViews();
            containerRef = null;
        }
        if (admobView != null) {
            admobView.destroy();
            admobView = null;
        }
        if (appLovinAd != null) {
            AppLovinAdHelper.destroyAd(appLovinAd);
            appLovinAd = null;
        }
        localAdView = null;
        if (adColonyView != null) {
            adColonyView.destroy();
            adColonyView = null;
        }
        unityView = null;
        UnityBanners.setBannerListener(null);
        UnityBanners.destroy();
    }

    /**
     * Null before any loadBanner call or once the activity has been collected.
     */
    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Returns the remote banner config, or a default when it or its item list is missing: position
     * 100 and the order facebook, admob, adcolony, AppLovin, localad. With position 100 the gate
     * in loadBanner always passes, since nextInt(100) is at most 99. No percentages are set on the
     * default items. If anything throws, an empty ItemCollection is returned.
     */
    public final ItemCollection getAdConfig() {
        try {
            ItemCollection collection = AdConfigManager.getInstance().getBannerAdConfig();
            if (collection == null || collection.getItems() == null) {
                collection = new ItemCollection();
                collection.setPosition(100);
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



                AdItem item5 = new AdItem();
                item5.setName("localad");

                items.add(item5);


                collection.setItems(items);

            }
            return collection;

        } catch (Throwable t) {
            ErrorLogger.log(t);

        }
        return new ItemCollection();
    }


    /**
     * Returns the first item whose name equals LocalAd.curString(), ignoring case, or null when
     * none matches or the lookup throws.
     */
    public final AdItem getLocalAdConfig() {
        try {
            ArrayList<AdItem> list = getAdConfig().getItems();
            for (int i = 0; i < list.size(); i++) {
                AdItem item = list.get(i);
                if (item.getName().equalsIgnoreCase(AdType.LocalAd.curString())) {
                    return item;
                }
            }
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
        return null;
    }


    /**
     * Entry point for a screen, and its order matters. The old container is emptied, the new
     * activity is recorded, then destroyAds wipes earlier state, including containerRef, so the
     * new container is stored only after that. Purchased users get a hidden container and no
     * requests. Otherwise the local ad is shown first as a base, and network banners are requested
     * over it.
     */
    public void loadBanner(Activity activity, ViewGroup containerView) {
        try {
            if (containerRef != null && containerRef.get() != null) {
                containerRef.get().removeAllViews();
            }
            this.activityRef = new WeakReference<>(activity);
            destroyAds();
            if (containerView != null) {
                containerRef = new WeakReference<>(containerView);
                if (AdStatusHelper.isPurchased(activity)) {
                    containerRef.get().setVisibility(View.GONE);
                    return;
                }
            }
            loadLocalAd(getLocalAdConfig());
            // This path does not reset fallbackIndex, so an AdMob failure continues the chain from
            // whatever index it already holds.
            if (this.admobPreferred) {
                loadAdmob();

                return;
            }
            // Gate example: with position 70, draws 0 to 69 (70 of 100) continue, and draws 70 to
            // 99 leave only the local ad.
            int rndMatch = new Random().nextInt(100);
            if (rndMatch >= getAdConfig().getPosition()) {
                return;
            }
            // Reuses the current network's view when one other than the local ad is set and was
            // loaded within the last 30 seconds; otherwise the chain restarts from the first item.
            if (currentType != AdType.None && currentType != AdType.LocalAd && !isAdExpired(currentType)) {
                prepareView(currentType);
                showAd(currentType);
            } else {
                resetFallback();
            }
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

    /**
     * Starts the chain again from the first configured item, with no network marked as shown.
     */
    public final void resetFallback() {
        this.fallbackIndex = 0;
        this.currentType = AdType.None;
        loadNextFallback();
    }

    // Tries the configured networks in order, each with its own probability
    public final void loadNextFallback() {
        try {
            ItemCollection collection = getAdConfig();
            if (collection.getItems() == null) {
                return;
            }
            // The chain ends once every item has been tried, and the last view shown, possibly the
            // local ad, stays.
            if (this.fallbackIndex >= collection.getItems().size()) {

                return;
            }
            AdItem item = getAdConfig().getItems().get(this.fallbackIndex);
            // The index is incremented before loading, so an asynchronous failure callback
            // continues with the following item.
            this.fallbackIndex++;
            // Each item gets its own draw from 0 to 99, so a percent of 100 always loads, 0 never
            // does, and 40 loads on draws 0 to 39. Example: with admob at 40 and adcolony at 100,
            // a draw of 55 skips AdMob, and the recursive call loads AdColony.
            int rndMatch = new Random().nextInt(100);

            if (item.getName().equalsIgnoreCase(AdType.Admob.curString())) {
                if (rndMatch < item.getPercent()) {
                    loadAdmob();
                } else {
                    loadNextFallback();
                }

            } else if (item.getName().equalsIgnoreCase(AdType.LocalAd.curString())) {
                if (rndMatch < item.getPercent()) {
                    loadLocalAd(item);
                } else {
                    loadNextFallback();
                }

            } else if (item.getName().equalsIgnoreCase(AdType.Adcolony.curString())) {
                if (rndMatch < item.getPercent()) {
                    loadAdColony();
                } else {
                    loadNextFallback();
                }

            } else if (item.getName().equalsIgnoreCase(AdType.UnityAD.curString())) {
                if (rndMatch < item.getPercent()) {
                    loadUnityAd();
                } else {
                    loadNextFallback();
                }

            } else  if(item.getName().equalsIgnoreCase(AdType.AppLovin.curString())){
                if (rndMatch < item.getPercent()) {
                    loadAppLovin();
                } else {
                    loadNextFallback();
                }
            }else {
                // Names that match no network, such as "facebook" in the default list, are
                // skipped; the recursion is bounded by the number of items left.
                loadNextFallback();
            }
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }


    /**
     * A type is expired when more than 30 000 ms have passed since its stored time, and a missing
     * key reads as 0, so it is always expired. Example: stored 1 000 000 and now 1 025 000 gives
     * 25 000, not expired; now 1 031 000 gives 31 000, expired.
     */
    public final boolean isAdExpired(AdType type) {
        long lastLoadTime = SharedPrefUtils.getLong2(BaseApplication.appContext, loadedTimeKey
                + type.curString(), 0);
        return System.currentTimeMillis() - lastLoadTime > 1000 * 30;
    }


    /**
     * Unity banner callbacks. View changes are posted to the UI thread, and nothing happens once
     * the activity is gone.
     */
    public class UnityListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerLoaded(final String placementId, View view) {
            if (getActivity() != null) {

                getActivity().runOnUiThread(() -> {
                    unityView = view;
                    AdLog.log("unityad adslib banner loaded ");
                    AdAnalytics.logEvent(AdAnalytics.UNITY, AdAnalytics.BANNER, AdAnalytics.FILLED);

                    currentType = AdType.UnityAD;
                    prepareView(AdType.UnityAD);
                    showAd(AdType.UnityAD);
                    saveLoadTime(currentType, System.currentTimeMillis());
                });
            }
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // An unloaded banner clears the view and moves on to the next configured
                    // network.
                    unityView = null;
                    AdLog.log("unityad adslib banner failed unloaded");
                    AdAnalytics.logEvent(AdAnalytics.UNITY, AdAnalytics.BANNER, AdAnalytics.NOT_FILLED);
                    loadNextFallback();

                });

            }
        }

        @Override
        public void onUnityBannerShow(String placementId) {
        }

        @Override
        public void onUnityBannerClick(String placementId) {

        }

        @Override
        public void onUnityBannerHide(String placementId) {

        }

        @Override
        public void onUnityBannerError(String message) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // An error starts the fallback only while no banner has filled (currentType is
                    // None), so a late Unity error does not replace a banner already shown.
                    if (currentType == AdType.None) {
                        unityView = null;
                        AdLog.log("unityad adslib banner failed error");
                        AdAnalytics.logEvent(AdAnalytics.UNITY, AdAnalytics.BANNER, AdAnalytics.NOT_FILLED);
                        loadNextFallback();
                    }
                });
            }
        }
    }
}
