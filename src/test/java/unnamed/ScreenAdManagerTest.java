/*
 * Drives ScreenAdManager's waterfall across ad networks, making the MobileAds, AdColony and
 * AppLovinSdkUtils loads fail through their testFailLoads flags. Listener callbacks are recorded
 * as short strings, so each test can compare the exact sequence. The manager singleton is replaced
 * before each test, and the static flags are cleared after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import galdevio.camera.com.adslib.AdBaseActivity;
import galdevio.camera.com.commonlib.BaseApplication;

@RunWith(RobolectricTestRunner.class)
public class ScreenAdManagerTest {
    private final List<String> events = new ArrayList<>();
    private ScreenAdManager manager;

    @Before
    public void setUp() {
        ScreenAdManager.instance = null;
        // setListener returns the manager, so the new instance and its listener are set up in one
        // chain.
        manager = ScreenAdManager.getInstance().setListener(new ScreenAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdOpened() { events.add("opened"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAllAdsFailed() { events.add("allFailed"); }
        });
    }

    @After
    public void tearDown() {
        // These flags are static, so they are cleared after each test to keep one test's failures
        // out of the next.
        MobileAds.testFailLoads = false;
        AdColony.testFailLoads = false;
        AppLovinSdkUtils.testFailLoads = false;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedNetworkPassesToTheNextAndTheFilledAdShows() {
        MobileAds.testFailLoads = true;
        // The call returns true here because it starts a load.
        assertTrue(manager.startLoadIfNeeded());
        idle();
        // facebook has no loader, AdMob fails, AdColony fills.
        assertEquals(3, manager.networkIndex);
        assertNotNull(manager.adColonyAd);
        assertEquals(List.of("loaded"), events);
        assertTrue(manager.hasAdAvailable());
        // While an ad is available, a second request starts nothing and returns false.
        assertFalse(manager.startLoadIfNeeded());

        Activity activity = Robolectric.buildActivity(AdBaseActivity.class).setup().get();
        // Showing the ad consumes it: after opened and closed, no ad is available.
        manager.showAd(activity);
        idle();
        assertEquals(List.of("loaded", "opened", "closed"), events);
        assertFalse(manager.hasAdAvailable());
    }

    @Test
    public void waterfallStopsAtTheEndOfTheListWhenEveryNetworkFails() {
        MobileAds.testFailLoads = true;
        AdColony.testFailLoads = true;
        AppLovinSdkUtils.testFailLoads = true;
        manager.startLoadIfNeeded();
        idle();
        // networkIndex stops at 4, and allFailed is the only event, with no loaded.
        assertEquals(4, manager.networkIndex);
        assertEquals(List.of("allFailed"), events);
        // loading is false once the waterfall has given up.
        assertFalse(manager.loading);
        assertFalse(manager.hasAdAvailable());
    }

    @Test
    public void purchasedAppLoadsNoScreenAd() {
        // With the purchased flag set, startLoadIfNeeded returns false and the listener hears
        // nothing, even after the looper is idled.
        AdStatusHelper.setPurchased(BaseApplication.appContext, true);
        assertFalse(manager.startLoadIfNeeded());
        idle();
        assertTrue(events.isEmpty());
        assertFalse(manager.hasAdAvailable());
    }
}
