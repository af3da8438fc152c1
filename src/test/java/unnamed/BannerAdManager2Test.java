/*
 * Tests the fallback order of BannerAdManager2, which tries ad networks in turn to fill one banner
 * container. Failure switches on MobileAds, AdColony and AppLovinSdkUtils decide which networks
 * fail, and tearDown clears them again. setUp nulls the static singleton so each test gets a fresh
 * manager, with no leftover fallback index or views, and builds a new activity and container.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galdevio.camera.com.adslib.AdBaseActivity;
import galdevio.camera.com.adslib.AdType;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManager2Test {
    private Activity activity;
    private FrameLayout container;
    private BannerAdManager2 manager;

    @Before
    public void setUp() {
        BannerAdManager2.instance = null;
        manager = BannerAdManager2.getInstance();
        activity = Robolectric.buildActivity(AdBaseActivity.class).setup().get();
        container = new FrameLayout(activity);
    }

    @After
    public void tearDown() {
        MobileAds.testFailLoads = false;
        AdColony.testFailLoads = false;
        AppLovinSdkUtils.testFailLoads = false;
    }

    @Test
    public void bannerFallsThroughToTheNetworkThatFills() {
        // Only AdMob fails, so AdColony is the first network to fill. Its view must then sit in
        // the container and be visible, with the AdMob and local views hidden.
        MobileAds.testFailLoads = true;
        manager.loadBanner(activity, container);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(AdType.Adcolony, manager.currentType);
        assertSame(container, manager.adColonyView.getParent());
        assertEquals(View.VISIBLE, manager.adColonyView.getVisibility());
        assertEquals(View.GONE, manager.admobView.getVisibility());
        assertEquals(View.GONE, manager.localAdView.getVisibility());
    }

    @Test
    public void localAdStaysWhenEveryNetworkFails() {
        MobileAds.testFailLoads = true;
        AdColony.testFailLoads = true;
        AppLovinSdkUtils.testFailLoads = true;
        manager.loadBanner(activity, container);
        shadowOf(Looper.getMainLooper()).idle();
        // facebook, admob, adcolony, AppLovin tried; localad, the last item, is shown again.
        assertEquals(5, manager.fallbackIndex);
        // With nothing loaded, currentType stays None and the local ad view is the one left
        // visible.
        assertSame(AdType.None, manager.currentType);
        assertEquals(View.VISIBLE, manager.localAdView.getVisibility());
    }

    @Test
    public void purchasedAppHidesTheBannerContainer() {
        // With the purchased flag set, loadBanner must hide the container and add no child views
        // to it.
        AdStatusHelper.setPurchased(activity, true);
        manager.loadBanner(activity, container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }
}
