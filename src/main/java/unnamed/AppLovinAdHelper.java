package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdkUtils;

import galdevio.camera.com.adslib.sharebridge.AdStyleType;

/**
 * The app's wrapper around the AppLovin SDK, which is not here: a banner shows a plain "Ad" panel,
 * a load answers through the ad's listener on the main thread (failing when a test sets
 * AppLovinSdkUtils.testFailLoads), and a shown full-screen ad reports display and close.
 */
public class AppLovinAdHelper {
    public static AppLovinBannerAd createAd() {
        return new AppLovinBannerAd();
    }

    public static void initAd(AppLovinBannerAd ad, Context context, AdStyleType style) {
        ad.style = style;
        if (style == AdStyleType.AppLovinBannerAd) {
            TextView view = new TextView(context);
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            ad.view = view;
        }
    }

    public static android.view.View getAdView(AppLovinBannerAd ad, AdStyleType style) {
        return ad == null ? null : ad.view;
    }

    public static void loadAd(AppLovinBannerAd ad, Context context) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (ad.listener == null) return;
            if (AppLovinSdkUtils.testFailLoads) {
                ad.listener.onAdFailedToLoad();
            } else {
                ad.loaded = true;
                ad.listener.onAdLoaded();
            }
        });
    }

    public static boolean isReady(AppLovinBannerAd ad) {
        return ad != null && ad.loaded;
    }

    public static void showAd(AppLovinBannerAd ad, Activity activity) {
        if (!isReady(ad)) return;
        ad.loaded = false;
        AppLovinSdkUtils.runOnUiThread(() -> {
            if (ad.listener == null) return;
            ad.listener.onAdDisplayed();
            ad.listener.onAdHidden();
        });
    }

    public static void destroyAd(AppLovinBannerAd ad) {
        ad.listener = null;
        ad.view = null;
        ad.loaded = false;
    }
}
