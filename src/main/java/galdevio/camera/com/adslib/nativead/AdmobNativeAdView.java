/*
 * Loads a Google Mobile Ads native ad and binds its fields into a layout that is inflated when the
 * view is built. A load request runs `startLoadNativeAd(String)`, which clears the base class's
 * inflated flag. It builds an `AdLoader` only when none is held and then sends a fresh request.
 * When an ad arrives, the callback destroys any previous ad and stores the new one. It then calls
 * `onViewAdLoaded`, which runs `inflateAd` and notifies the listener, and finally records the load
 * time. `destoryAd` drops both the ad and the loader, so the next load builds a new loader. Errors
 * are caught and passed to `ErrorLogger`.
 */
package galdevio.camera.com.adslib.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import unnamed.AdAnalytics;
import unnamed.AdConfigProvider;
import unnamed.AdLog;
import unnamed.ErrorLogger;

import galdevio.camera.com.adslib.R;

public class AdmobNativeAdView  extends NativeAdLocalBaseView {

    public static String TAG = "AdmobNativeAdView";
    public NativeAd nativeAd;
    public AdLoader adLoader;
    /**
     * Destroys the held ad and drops the loader, so the next `startLoadNativeAd` builds a new
     * loader with the id it is given. A second call is harmless because the null check skips
     * `destroy`.
     */
    public void destoryAd() {

        try
        {
            if(null != nativeAd)
            {
                nativeAd.destroy();
                nativeAd = null;
            }
            adLoader = null;
        }
        catch (Throwable ed)
        {
            ErrorLogger.log(ed);

        }

    }

    @Override
    public void inflateAd()
    {
        // Returning before `super.inflateAd()` leaves `hasinflateAd` false, so the base
        // `onViewAdLoaded` still inflates once an ad is stored.
        if(null == nativeAd)
            return;
        try {
            // Marks the view inflated so the base `onViewAdLoaded` does not bind the same ad a
            // second time.
            super.inflateAd();
            NativeAdView adView=(NativeAdView)findViewById(R.id.admobnativeadview);

            MediaView mediaView=(MediaView)findViewById(R.id.ad_media);
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            adView.setMediaView(mediaView);

            TextView headlineView = (TextView) findViewById(R.id.ad_headline);
            TextView advertiserView = (TextView) findViewById(R.id.ad_advertiser);

            TextView bodyView = (TextView) findViewById(R.id.ad_body);

            CardView cardView= findViewById(R.id.admobcardview);
            // The white theme switches the text to dark colours on a white card; otherwise the
            // layout's own colours stay.
            if(isWhiteTheme)
            {
                headlineView.setTextColor(getResources().getColor(R.color.black));
                advertiserView.setTextColor(getResources().getColor(R.color.black));
                bodyView.setTextColor(getResources().getColor(R.color.colorGray));
                cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
            }
            try {
                // A `bgColor` of 0 means no override, so fully transparent black cannot be chosen.
                // This check runs after the theme block, so a nonzero colour wins over the white
                // card.
                if(0 != bgColor) {
                    cardView.setCardBackgroundColor(bgColor);
                }
            }
            catch (Throwable ed1){

            }
            // Registering each asset view with the `NativeAdView` tells the SDK which view holds
            // which asset. All of them must be set before `setNativeAd` at the end.
            adView.setHeadlineView(headlineView);
            adView.setBodyView(bodyView);

            adView.setCallToActionView(findViewById(R.id.ad_call_to_action)
            );
            adView.setIconView(findViewById(R.id.ad_app_icon)
            );
            adView.setStarRatingView(findViewById(R.id.ad_stars)
            );
            adView.setAdvertiserView(advertiserView);



            // The body, call-to-action, rating and advertiser views become `INVISIBLE` when their
            // asset is missing, so they keep their space. The icon below uses `GONE`, which
            // collapses it instead.
            if ((adView.getHeadlineView()) != null) {
                TextView headline = (TextView) (adView.getHeadlineView());
                headline.setText(nativeAd.getHeadline());
            }
            if ((adView.getBodyView()) != null) {
                if (null == nativeAd.getBody()) {
                    adView.getBodyView()
                            .setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView()
                            .setVisibility(View.VISIBLE);
                    TextView body = (TextView) (adView.getBodyView());
                    body.setText(nativeAd.getBody());
                }
            }
            if ((adView.getCallToActionView()) != null) {
                if (null == nativeAd.getCallToAction()) {
                    adView.getCallToActionView()
                            .setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView()
                            .setVisibility(View.VISIBLE);
                    // The casts here and for the icon and rating assume those ids are a `Button`,
                    // `ImageView` and `RatingBar` in the layout. A mismatch throws into the outer
                    // catch and skips `setNativeAd`.
                    Button callToAction = (Button) adView.getCallToActionView();
                    callToAction.setText(nativeAd.getCallToAction());
                }
            }
            if ((adView.getIconView()) != null) {
                if (null == nativeAd.getIcon()) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ImageView icon = (ImageView) (adView.getIconView());
                    icon.setImageDrawable(nativeAd.getIcon()
                            .getDrawable());
                    adView.getIconView()
                            .setVisibility(View.VISIBLE);
                }
            }


            if ((adView.getStarRatingView()) != null) {
                if (null == nativeAd.getStarRating()) {

                    adView.getStarRatingView()
                            .setVisibility(View.INVISIBLE);
                } else {
                    RatingBar starRating = (RatingBar) (adView.getStarRatingView());
                    starRating.setRating(nativeAd.getStarRating()
                            .floatValue());
                    adView.getStarRatingView()
                            .setVisibility(View.VISIBLE);
                }
            }
            if ((adView.getAdvertiserView()) != null) {
                if (null == nativeAd.getAdvertiser()) {
                    adView.getAdvertiserView()
                            .setVisibility(View.INVISIBLE);
                } else {
                    TextView advertiser = (TextView) (adView.getAdvertiserView());
                    advertiser.setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView()
                            .setVisibility(View.VISIBLE);
                }
            }
            // Runs last, after every asset view is filled. Any exception above leaves the ad
            // unattached to the view.
            adView.setNativeAd(nativeAd);
        }
        catch (Throwable ed)
        {
            ErrorLogger.log(ed);
        }
    }

    public AdmobNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdmobNativeAdView(Context context)
    {
        super(context);
        init();
    }

    /**
     * Inflates `view_nativead_admob` into this view. Both constructors call this, so the asset ids
     * exist before `inflateAd` looks them up.
     */
    public void init() {

        init(R.layout.view_nativead_admob);

    }

    /**
     * True from the moment an ad is stored until `destoryAd`, whether or not it has been bound to
     * the views yet.
     */
    public boolean isLoadAd(){
        boolean loaded=false;

        try
        {
            loaded =nativeAd!=null;
        }
        catch (Throwable edf){

        }

        return loaded;
    }

    @Override
    public void startLoadNativeAd() {


        String adId = AdConfigProvider.getNativeAdId(getContext());

        startLoadNativeAd(adId);
    }

    @Override
    public void startLoadNativeAd(String adKetId)
    {
        // Clears `hasinflateAd` so the next loaded ad is bound by `onViewAdLoaded`.
        super.startLoadNativeAd(adKetId);
        try {
            AdAnalytics.logEvent(AdAnalytics.PLATFORM_ADMOB, AdAnalytics.TYPE_NATIVE, AdAnalytics.EVENT_START);
            // The loader is built once and then reused, so `adKetId` only takes effect on the
            // first call after construction or after `destoryAd`.
            if(null==adLoader) {
                AdLoader.Builder builder = new AdLoader.Builder(getContext(),
                        adKetId);

                // Each new ad replaces the last one, and the old one is destroyed first so only
                // one ad is held.
                builder.forNativeAd(loadedAd -> {

                    if (null != AdmobNativeAdView.this.nativeAd) {
                        AdmobNativeAdView.this.nativeAd.destroy();
                    }
                    AdmobNativeAdView.this.nativeAd = loadedAd;
                    AdLog.log("admob nativead loaded");
                    AdAnalytics.logEvent(AdAnalytics.PLATFORM_ADMOB, AdAnalytics.TYPE_NATIVE, AdAnalytics.EVENT_LOADED);
                    // Binds the ad and notifies the listener, then stores the load time that the
                    // base `canLoadNativeAd` compares against.
                    AdmobNativeAdView.this.onViewAdLoaded(AdmobNativeAdView.this);
                    setCurrentLoadNativeAdTime();
                });
                // Video ads start muted.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();
                builder.withNativeAdOptions(adOptions);

                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        super.onAdClicked();
                        AdmobNativeAdView.this.onViewAdClicked(AdmobNativeAdView.this);
                        AdLog.log("admob nativead clicked :");
                        AdAnalytics.logEvent(AdAnalytics.PLATFORM_ADMOB, AdAnalytics.TYPE_NATIVE, AdAnalytics.EVENT_CLICKED);
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        super.onAdClosed();
                        AdmobNativeAdView.this.onViewAdClosed(AdmobNativeAdView.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Code to be executed when an ad request fails.
                        AdAnalytics.logEvent(AdAnalytics.PLATFORM_ADMOB_LOAD, AdAnalytics.TYPE_NATIVE, AdAnalytics.EVENT_FAILED);
                        try {

                            AdmobNativeAdView.this.onViewAdFailedToLoad(loadAdError.toString(), AdmobNativeAdView.this);
                            AdLog.log("admob nativead error :" + loadAdError.toString());
                        } catch (Throwable ed) {
                            ErrorLogger.log(ed);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        super.onAdOpened();
                        AdmobNativeAdView.this.onViewAdOpened(AdmobNativeAdView.this);
                    }
                };

                adLoader = builder.withAdListener(adListener).build();
            }
            // A new `AdRequest` is sent on every call, even when the loader is reused.
            AdRequest.Builder builder=new AdRequest.Builder();
            adLoader.loadAd(builder.build());
        }
        catch (Throwable ed1)
        {
            ErrorLogger.log(ed1);
        }
    }
}
