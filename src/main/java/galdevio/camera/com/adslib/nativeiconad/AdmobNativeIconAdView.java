/*
 * Loads a Google Mobile Ads native ad and shows it as one picture and one line of text inside a
 * NativeAdView. startLoadNativeAd builds a single AdLoader on its first call and reuses it for
 * every later request; its listeners report loads, clicks, opens, closes and failures to the base
 * class callbacks and to AdAnalytics. A successful load replaces the held nativeAd, destroying the
 * previous one, and then tells the base class through onViewAdLoaded. inflateAd later binds the
 * held ad's image or icon and its text into the NativeAdView, and destoryAd releases the ad.
 */
package galdevio.camera.com.adslib.nativeiconad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import unnamed.AdAnalytics;
import unnamed.AdConfigProvider;
import unnamed.AdLog;
import unnamed.ErrorLogger;

import galdevio.camera.com.adslib.R;

public class AdmobNativeIconAdView extends NativeBaseIconAdView {
    public static String TAG = "AdmobNativeAdView";

    /**
     * Built on the first startLoadNativeAd call and kept, so the load and ad listeners are
     * registered once and each later call only sends a new request.
     */
    public AdLoader adLoader;
    /**
     * Looked up in init; which child acts as its image view or icon view is decided again for each
     * ad in inflateAd.
     */
    public NativeAdView admobnativeadview;
    /**
     * The ad currently shown; null before the first load finishes and after destoryAd, which is
     * what isLoadAd reports.
     */
    public NativeAd nativeAd;

    public AdmobNativeIconAdView(Context context) {
        super(context);
        init();
    }

    public AdmobNativeIconAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Destroys the held ad and clears the field, so inflateAd does nothing and isLoadAd returns
     * false until the next load arrives.
     */
    public void destoryAd() {
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void inflateAd() {
        // Nothing can be bound before a load has finished, so the base inflateAd is not run
        // either.
        if (nativeAd == null) {
            return;
        }

        super.inflateAd();

        try {
            // One ImageView serves both roles: it is registered as the image view when the ad has
            // images, otherwise as the icon view.
            ImageView iconview = (ImageView) findViewById(R.id.ad_icon);

            // The first large image wins over the icon; for example, an ad with two images and an
            // icon shows images.get(0) and never uses the icon. With neither, the view keeps
            // whatever it showed before.
            if (nativeAd.getImages().size() > 0) {
                admobnativeadview.setImageView(iconview);
                ((ImageView) admobnativeadview.getImageView()).setImageDrawable(nativeAd.getImages().get(0).getDrawable());
                admobnativeadview.getImageView().setVisibility(VISIBLE);
            } else {
                if (nativeAd.getIcon() != null) {
                    admobnativeadview.setIconView(iconview);
                    ((ImageView) admobnativeadview.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    admobnativeadview.getIconView().setVisibility(VISIBLE);
                }
            }

            // Text falls back from headline to body to the empty string; for example, an empty
            // headline with body "Try it" gives "Try it".
            String adtext = "";
            if (nativeAd.getHeadline() != null && nativeAd.getHeadline().length() > 0) {
                adtext = nativeAd.getHeadline();
            } else {
                if (nativeAd.getBody() != null && nativeAd.getBody().length() > 0) {
                    adtext = nativeAd.getBody();
                }
            }

            // Stores the text in the base class and passes it to any IconTextListener, which
            // decides where it appears.
            updateNativeAdText(admobnativeadview, adtext);

            // Called after the asset views are registered, so the SDK links the ad to the views
            // just set.
            admobnativeadview.setNativeAd(nativeAd);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Both constructors call this, so the NativeAdView is found as soon as the layout is inflated
     * and before any ad can load.
     */
    public void init() {
        init(R.layout.view_nativead_admob_icon);

        admobnativeadview = (NativeAdView) findViewById(R.id.admobnativeadview);
    }

    public boolean isLoadAd() {
        try {
            return nativeAd != null;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void startLoadNativeAd() {
        super.startLoadNativeAd();

        try {
            AdAnalytics.logEvent(AdAnalytics.CATEGORY_AD, AdAnalytics.TYPE_NATIVE_ICON, AdAnalytics.ACTION_LOAD);

            if (this.adLoader == null) {
                AdLoader.Builder builder = new AdLoader.Builder(getContext(), AdConfigProvider.getAdUnitId(getContext()));
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd loadedAd) {
                        // Destroys the old ad before keeping the new one, so only one loaded ad is
                        // held at a time.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = loadedAd;

                        AdLog.log("admob icon nativead loaded");
                        AdAnalytics.logEvent(AdAnalytics.CATEGORY_AD, AdAnalytics.TYPE_NATIVE_ICON, AdAnalytics.ACTION_LOADED);
                        // Notifies the base class first, then records the load time through
                        // setCurrentLoadNativeAdTime.
                        onViewAdLoaded(AdmobNativeIconAdView.this);
                        setCurrentLoadNativeAdTime();
                    }
                });

                // Video assets start muted.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                builder.withNativeAdOptions(adOptions);

                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdmobNativeIconAdView.this.onViewAdClicked(AdmobNativeIconAdView.this);
                        AdLog.log("admob icon nativead clicked :");
                        AdAnalytics.logEvent(AdAnalytics.CATEGORY_AD, AdAnalytics.TYPE_NATIVE_ICON, AdAnalytics.ACTION_CLICKED);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        AdmobNativeIconAdView.this.onViewAdClosed(AdmobNativeIconAdView.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AdAnalytics.logEvent(AdAnalytics.CATEGORY_ERROR, AdAnalytics.TYPE_NATIVE_ICON, AdAnalytics.ACTION_FAILED);

                        try {
                            onViewAdFailedToLoad(loadAdError.toString(), AdmobNativeIconAdView.this);
                            AdLog.log("admob icon nativead error :" + loadAdError.toString());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        AdmobNativeIconAdView.this.onViewAdOpened(AdmobNativeIconAdView.this);
                    }
                };
                this.adLoader = builder.withAdListener(adListener).build();
            }
            this.adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}
