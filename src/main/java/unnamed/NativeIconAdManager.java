/*
 * Singleton that loads one native icon ad at a time by walking an ordered list of ad networks
 * taken from configuration, or from a built-in list when none is configured. requestAd is the
 * entry point: it stores a weak Context, then returns early if the user has purchased, a load is
 * running or an unexpired ad is held; otherwise it restarts the walk at index 0. loadNextNetwork
 * takes the next entry and loads only an Admob entry, and only when a random draw from 0 to 99 is
 * below its percent; otherwise it moves on, and running past the end reports failure to
 * adListener. As the ad view's listener, the manager records load times in shared preferences,
 * forwards events to adListener and iconTextListener, tries the next network on failure and
 * reloads when the ad is closed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import galdevio.camera.com.adslib.AdType;
import galdevio.camera.com.adslib.nativead.NativeAdLocalBaseView;
import galdevio.camera.com.adslib.nativeiconad.AdmobNativeIconAdView;
import galdevio.camera.com.adslib.nativeiconad.NativeBaseIconAdView;
import galdevio.camera.com.commonlib.BaseApplication;

public class NativeIconAdManager implements NativeAdLocalListener, IconTextListener {
    /**
     * Key prefix. The AdType string is appended so each network gets its own last-load timestamp.
     */
    private final static String KEY_WATCHAD_ICON_LOADINGTIME = "nativeadicon_watchadloading_lasttime";
    // A loaded ad counts as expired after 1 min.
    private static final long AD_EXPIRY_MS = 1000 * 60 * 1;
    public AdmobNativeIconAdView admobIconAd;
    public NativeBaseIconAdView nativeIconAd;
    /**
     * Held weakly so the static singleton does not keep a Context alive. Once the Context is
     * collected, getContext returns null and loadAdmobAd does nothing.
     */
    public WeakReference<Context> contextRef;
    /**
     * Set after startLoadNativeAd and cleared by the ad callbacks. While it is true, requestAd
     * returns false.
     */
    public boolean isLoading = false;

    public NativeAdLocalListener adListener;
    /**
     * Index of the next configuration entry to try. startLoading resets it to 0.
     */
    public int adIndex = 0;
    public IconTextListener iconTextListener;

    public static NativeIconAdManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Preference key holding the time of the last successful load. onViewAdOpened writes 0 here,
     * which makes the ad count as expired.
     */
    public String loadedTimeKey = "AD_LOADEDTIME_ICON";

    /**
     * The instance is created when this holder class is first initialized.
     */
    public static class SingletonHolder {
        public static NativeIconAdManager instance = new NativeIconAdManager();


        public static NativeIconAdManager getInstance() {
            return instance;
        }
    }

    @Override
    public void onIconText(View view, String text) {
        if (iconTextListener != null) {
            iconTextListener.onIconText(view, text);
        }
    }

    /**
     * Destroys and drops the Admob view and detaches adListener. nativeIconAd is left as it is, so
     * getAdView can still return the last loaded view.
     */
    public void releaseAd() {
        try {
            isLoading = false;
            if (admobIconAd != null) {
                admobIconAd.destoryAd();
                admobIconAd = null;
            }
            adListener = null;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public final ItemCollection getAdConfig() {
        try {
            ItemCollection adConfig = AdConfigManager.getInstance().getAdConfig();
            // With no usable configuration, a default three-entry list with position 100 is built
            // instead.
            if (adConfig == null || adConfig.getItems() == null) {
                adConfig = new ItemCollection();
                adConfig.setPosition(100);
                ArrayList<AdItem> adItems = new ArrayList<>();
                AdItem adItem = new AdItem();
                adItem.setName("facebook");
                adItems.add(adItem);

                adItem = new AdItem();
                adItem.setName("admob");
                adItems.add(adItem);

                adItem = new AdItem();
                adItem.setName("AppLovin");
                adItems.add(adItem);

                adConfig.setItems(adItems);
            }
            return adConfig;
        } catch (Throwable e) {
        }
        return new ItemCollection();
    }

    public final Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        }
        return null;
    }

    public String getTitle() {
        // Returns the empty string when there is no Admob view or its title is empty.
        if (admobIconAd != null && admobIconAd.getIconTitle() != null && admobIconAd.getIconTitle().length() > 0) {
            return admobIconAd.getIconTitle();
        }
        return "";
    }

    /**
     * Returns the view from the most recent onViewAdLoaded, not admobIconAd.
     */
    public FrameLayout getAdView() {
        try {
            return nativeIconAd;
        } catch (Throwable e) {
        }
        return null;
    }

    public void showAd() {
        try {
            if (nativeIconAd != null) {
                nativeIconAd.inflateAd();
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public void resetLoading() {
        this.isLoading = false;
    }

    public boolean isAdLoaded() {
        try {
            boolean adAvailable = (admobIconAd != null && admobIconAd.isLoadAd());
            if (adAvailable) {
                // A loaded ad older than AD_EXPIRY_MS is reported as not loaded, so requestAd
                // fetches a fresh one. For example, an ad loaded at time t is treated as missing
                // when checked at t plus 61 s.
                if (isLoadedTimeExpired()) {
                    return false;
                }
            }
            return adAvailable;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Destroys any previous Admob view before creating its replacement. If creation or the load
     * start throws, the error is logged and the walk moves to the next network.
     */
    public final void loadAdmobAd() {
        try {
            Context context = getContext();
            if (context != null) {
                if (admobIconAd != null) {
                    admobIconAd.destoryAd();
                }
                admobIconAd = new AdmobNativeIconAdView(context, null);
                admobIconAd.setAdListener(this);
                admobIconAd.setIconTextListener(this);
                admobIconAd.startLoadNativeAd();
                isLoading = true;
            }

        } catch (Throwable e) {
            ErrorLogger.log(e);
            loadNextNetwork();
        }
    }

    public final void startLoading() {
        // Start loading first network
        adIndex = 0;
        loadNextNetwork();
    }

    public final void loadNextNetwork() {
        try {

            if (getAdConfig() == null || getAdConfig().getItems() == null) {
                if (adListener != null) {
                    adListener.onViewAdFailedToLoad("", null);
                }
                return;
            }

            if (adIndex >= getAdConfig().getItems().size()) {
                if (adListener != null) {
                    adListener.onViewAdFailedToLoad("", null);
                }
                return;
            }

            AdItem adItem = getAdConfig().getItems().get(adIndex);
            // Advanced before loading so that a failure callback continues from the following
            // entry.
            adIndex++;
            // For example, with percent 30 the draws 0 to 29 load the ad (30 of 100), and the
            // draws 30 to 99 skip to the next entry.
            int random = new Random().nextInt(100);

            if (adItem.getName().equalsIgnoreCase(AdType.Admob.curString())) {
                if (random < adItem.getPercent()) {
                    loadAdmobAd();
                } else {
                    loadNextNetwork();
                }
            } else {
                // Names other than Admob are skipped. The recursion is at most as deep as the list
                // is long.
                loadNextNetwork();
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public boolean isLoadedTimeExpired() {
        long loadedTime = SharedPrefUtils.getLong2(BaseApplication.appContext, loadedTimeKey, 0);
        // A stored value of 0 always counts as expired against the current clock.
        return System.currentTimeMillis() - loadedTime > AD_EXPIRY_MS;
    }

    public void refreshAd() {
        try {
            // Clearing the flag keeps requestAd's isLoading check from blocking the reload.
            // requestAd can still return early for its other reasons.
            isLoading = false;
            if (admobIconAd != null) {
                admobIconAd.destoryAd();
            }

            requestAd(getContext());
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onViewAdClicked(NativeAdLocalBaseView adView) {
        isLoading = false;
    }

    @Override
    public void onViewAdClosed(NativeAdLocalBaseView adView) {
        isLoading = false;
        refreshAd();
    }

    @Override
    public void onViewAdFailedToLoad(String errType, NativeAdLocalBaseView adView) {
        isLoading = false;
        // Failover: the walk continues with the entry after the one that failed.
        loadNextNetwork();
    }

    @Override
    public void onViewAdLoaded(NativeAdLocalBaseView adView) {
        // The cast requires every loaded view passed here to be a NativeBaseIconAdView.
        nativeIconAd = (NativeBaseIconAdView) adView;
        if (adListener != null) {
            adListener.onViewAdLoaded(adView);
        }
        isLoading = false;

        // This timestamp is what isLoadedTimeExpired measures against.
        saveLoadedTime(System.currentTimeMillis());
        if (adView instanceof AdmobNativeIconAdView) {
            saveLoadingTime(BaseApplication.appContext, AdType.Admob);
        } else {
            saveLoadingTime(BaseApplication.appContext, AdType.None);
        }
    }

    @Override
    public void onViewAdOpened(NativeAdLocalBaseView adView) {
        isLoading = false;
        if (adListener != null) {
            adListener.onViewAdOpened(adView);
        }
        // Writing 0 marks the ad as expired, so the next requestAd loads a new one.
        saveLoadedTime(0);
    }

    public void saveLoadedTime(long nLoadedTime) {
        SharedPrefUtils.putLong(BaseApplication.appContext, loadedTimeKey, nLoadedTime);
    }

    public void setAdListener2(NativeAdLocalListener listener) {
        adListener = listener;
    }

    public void setIconTextListener(IconTextListener iconTextListener) {
        this.iconTextListener = iconTextListener;
    }

    public void saveLoadingTime(Context context, AdType adType) {
        SharedPrefUtils.putLong(context, KEY_WATCHAD_ICON_LOADINGTIME + adType.curString(), System.currentTimeMillis());
    }

    /**
     * Returns true only when a new network walk was started. contextRef is updated even when a
     * later check makes the method return false.
     */
    public boolean requestAd(Context cxt) {
        if (cxt == null) {
            return false;
        }
        this.contextRef = new WeakReference<Context>(cxt);
        if (AdStatusHelper.isPurchased(cxt)) {
            return false;
        }

        if (isLoading) {
            return false;
        }

        if (isAdLoaded()) {
            return false;
        }

        startLoading();
        return true;
    }
}
