/*
 * Keeps one banner ad view per Activity so that callers can create it in a container and later
 * pause, resume or tear it down by passing the same Activity. showBanner builds the view, attaches
 * it centred and full-size, and records it in the map. The pause, resume and destroy methods look
 * the view up by Activity and forward the call to it. Every public method catches any Throwable
 * and passes it to ErrorLogger instead of letting it reach the caller.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;

import galdevio.camera.com.adslib.banneradnew.BannerAdNewView;

public class BannerAdManager {

    public static BannerAdManager instance;
    /**
     * An entry stays until destroyBanner runs for that Activity. A second showBanner for the same
     * Activity replaces the stored view.
     */
    public HashMap<Activity, BannerAdNewView> bannerViews = new HashMap<>();

    /**
     * Created on the first call and reused on every later call.
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    /**
     * Only FrameLayout and RelativeLayout containers are handled. For any other container type the
     * child is not added. Both branches make the child fill the parent and centre it.
     */
    public final void addViewToContainer(View container, View childView) {
        try {
            if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                ((FrameLayout) container).addView(childView, params);
            } else if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);

                ((RelativeLayout) container).addView(childView, params);
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public void showBanner(Activity activity, ViewGroup container) {
        try {
            BannerAdNewView bannerAdView = new BannerAdNewView(activity);
            addViewToContainer(container, bannerAdView);
            // addViewToContainer catches its own failures, so the view is recorded here even when
            // it was not attached, for example when the container is of another layout type.
            bannerViews.put(activity, bannerAdView);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public void destroyBanner(Activity activity) {
        try {
            BannerAdNewView bannerAdView = bannerViews.get(activity);
            if (bannerAdView != null) {
                bannerAdView.destoryAllAds();
                // The entry is removed only after destoryAllAds returns. If that call throws, the
                // entry stays in the map.
                bannerViews.remove(activity);
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Does nothing when no banner was recorded for this Activity. The same holds for resumeBanner.
     */
    public void pauseBanner(Activity activity) {
        try {
            BannerAdNewView bannerAdView = bannerViews.get(activity);
            if (bannerAdView != null) {
                bannerAdView.onPause();
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public void resumeBanner(Activity activity) {
        try {
            BannerAdNewView bannerAdView = bannerViews.get(activity);
            if (bannerAdView != null) {
                bannerAdView.onResume();
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}
