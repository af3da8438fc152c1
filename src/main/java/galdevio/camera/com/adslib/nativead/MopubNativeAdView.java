/*
 * Loads a MoPub native ad and renders it through the SDK. `startLoadNativeAd(String)` creates one
 * `MoPubNative` with the ad unit read from `MopubConfigProvider`. Each call registers a static
 * renderer for the six requested assets and sends a request. Both load callbacks hop to the UI
 * thread. On success the ad is stored, `inflateAd` draws it, and `onViewAdLoaded` then only
 * notifies the listener, because the view is already marked inflated. Failures pass the error
 * code's text to the listener. `destoryAd` destroys both the requester and the ad.
 */
package galdevio.camera.com.adslib.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.applovin.sdk.AppLovinSdkUtils;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;

import unnamed.AdAnalytics;
import unnamed.AdLog;
import unnamed.ErrorLogger;
import unnamed.MopubConfigProvider;

import galdevio.camera.com.adslib.R;

/**
 * Shows a MoPub native ad. The SDK builds the ad view from the ViewBinder layout, and this view
 * adds that view as a child, in place of an earlier ad's.
 */
public class MopubNativeAdView extends NativeAdLocalBaseView {
    /**
     * The last ad delivered by `onNativeLoad`. `inflateAd` renders it, and `isLoadAd` tests it.
     */
    public com.mopub.nativeads.NativeAd mopubNativeAd;
    /**
     * Created on the first load and reused until `destoryAd` clears it.
     */
    public MoPubNative moPubNative;

    /**
     * Nulling both fields makes the next `startLoadNativeAd` create a new `MoPubNative`.
     */
    public void destoryAd()
    {
        try
        {
            if(null != moPubNative)
            {
                moPubNative.destroy();
                moPubNative=null;
            }
            if(null !=mopubNativeAd)
            {
                mopubNativeAd.destroy();
                mopubNativeAd=null;
            }
        }
        catch (Throwable ed)
        {
            ErrorLogger.log(ed);
        }

    }

    public MopubNativeAdView(Context context) {
        super(context);
        init();
    }


    public MopubNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates no layout. The ad's view is only built in `inflateAd`, so the view stays empty
     * until an ad loads.
     */
    public void init() {
    }


    @Override
    public void inflateAd() {

        // The inflated flag is set before the null check, so a call with no ad still marks the
        // view inflated.
        super.inflateAd();

        try
        {
            if(null != mopubNativeAd)
            {
                // Impressions and clicks reported by this ad are only logged; see
                // `ImpressionEventListener`.
                mopubNativeAd.setMoPubNativeEventListener(new ImpressionEventListener());
                AdapterHelper adhelper = new AdapterHelper(getContext(), 0, 2);
                // No view to reuse and no parent are passed, so a new ad view is built on each
                // call.
                final View adView = adhelper.getAdView(null, null, mopubNativeAd, new ViewBinder.Builder(0).build());
                LayoutParams contentViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Clearing the children first means only the newest ad's view is shown. It fills
                // this view.
                removeAllViews();
                addView(adView, contentViewLayoutParams);
                // The rendered view is searched for the themed ids, and each lookup is
                // null-checked because a missing id returns null.
                if (isWhiteTheme) {

                    TextView sponsoredTextView =  adView.findViewById(R.id.sponsoredTextView);
                    TextView titleTextView =  adView.findViewById(R.id.native_ad_title);
                    TextView mainTextTextView =  adView.findViewById(R.id.native_ad_body);
                    CardView cardView= (CardView) adView.findViewById(R.id.ad_unit);
                    if(null != sponsoredTextView)
                        sponsoredTextView.setTextColor(getResources().getColor(R.color.black));
                    if(null != titleTextView)
                        titleTextView.setTextColor(getResources().getColor(R.color.black));
                    if(null != mainTextTextView)
                        mainTextTextView.setTextColor(getResources().getColor(R.color.colorGray));
                    if(null != cardView)
                        cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                }

            }

        }
        catch (Throwable ed)
        {
            ErrorLogger.log(ed);
        }
    }

    /**
     * True once `onNativeLoad` has stored an ad, until `destoryAd` clears it.
     */
    public boolean isLoadAd(){
        try {
            return (mopubNativeAd != null);
        }
        catch (Throwable edf){
            ErrorLogger.log(edf);
            return false;
        }

    }

    /**
     * The id passed on does not reach the request, because `startLoadNativeAd(String)` reads the
     * ad unit from `MopubConfigProvider`.
     */
    @Override
    public void startLoadNativeAd() {

        String adId = "";

        startLoadNativeAd(adId);
    }

    @Override
    public void startLoadNativeAd(String adKetId)
    {

        // Clears `hasinflateAd`; `onNativeLoad` sets it again through its direct `inflateAd` call.
        super.startLoadNativeAd(adKetId);

        try {
            AdAnalytics.logEvent(AdAnalytics.PLATFORM_MOPUB, AdAnalytics.TYPE_NATIVE, AdAnalytics.EVENT_START);
            AdLog.log("Mopub nativead Start");
            MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeFail(final NativeErrorCode errorCode) {
                    AdLog.log("Mopub nativead onNativeFail Load");
                    // Both callbacks post their work with `AppLovinSdkUtils.runOnUiThread`,
                    // because they touch views and the listener.
                    AppLovinSdkUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MopubNativeAdView.this.onViewAdFailedToLoad(errorCode + "", MopubNativeAdView.this);
                            AdAnalytics.logEvent(AdAnalytics.PLATFORM_MOPUB, AdAnalytics.TYPE_NATIVE, AdAnalytics.EVENT_FAILED);
                        }
                    });
                }

                @Override
                public void onNativeLoad(final NativeAd nativeAd) {

                    AppLovinSdkUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            AdLog.log("Mopub nativead Loaded");
                            AdAnalytics.logEvent(AdAnalytics.PLATFORM_MOPUB, AdAnalytics.TYPE_NATIVE, AdAnalytics.EVENT_LOADED);

                            // Storing, then inflating, then notifying means the listener sees a
                            // view that already shows the ad.
                            mopubNativeAd=nativeAd;
                            inflateAd();
                            MopubNativeAdView.this.onViewAdLoaded(MopubNativeAdView.this);


                        }
                    });

                }
            };
            // Created only once. The `adKetId` argument is not used here; the ad unit comes from
            // `MopubConfigProvider`.
            if(null == moPubNative) {
                moPubNative = new MoPubNative(getContext(),
                        MopubConfigProvider.getNativeAdId(getContext()), moPubNativeNetworkListener);

            }

            // Maps each asset to its id in `view_nativead_mopub`. A new renderer is registered on
            // every call, including when `moPubNative` is reused.
            final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.view_nativead_mopub)
                    .mainImageId(R.id.native_ad_media_view)
                    .iconImageId(R.id.native_ad_icon)
                    .titleId(R.id.native_ad_title)
                    .textId(R.id.native_ad_body)
                    .sponsoredTextId(R.id.sponsoredTextView)
                    .callToActionId(R.id.native_ad_call_to_action)
                    .privacyInformationIconImageId(R.id.adlogoview)
                    .build();

            final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
            moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
            final EnumSet<RequestParameters.NativeAdAsset> desiredAssets;
            // Title, text, icon, main image, call-to-action text and sponsored text are the six
            // assets requested.
            desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                    RequestParameters.NativeAdAsset.TEXT,
                    RequestParameters.NativeAdAsset.ICON_IMAGE,
                    RequestParameters.NativeAdAsset.MAIN_IMAGE,
                    RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                    RequestParameters.NativeAdAsset.SPONSORED);

            final RequestParameters requestParameters = new RequestParameters.Builder()
                    .desiredAssets(desiredAssets)
                    .build();
            moPubNative.makeRequest(requestParameters);

        } catch (Throwable ed) {
            ErrorLogger.log(ed);
        }

    }


/**
 * Receives impression and click events for the ad shown by `inflateAd`, and only logs them.
 */
private class ImpressionEventListener implements NativeAd.MoPubNativeEventListener {
    @Override
    public void onImpression(final View view) {
        AdLog.log("Mopub nativead onImpression");


    }

    @Override
    public void onClick(final View clickView) {

        AdLog.log("Mopub nativead onClick");

    }
}


}
