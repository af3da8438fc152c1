/*
 * Checks the per-activity banner of the BannerAdManager singleton. showBanner puts a
 * BannerAdNewView in the given container and records it in bannerViews under that activity. With
 * no failure switches set, AdMob is the network that fills. destroyBanner must then remove the map
 * entry and empty the banner view.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galdevio.camera.com.adslib.AdBaseActivity;
import galdevio.camera.com.adslib.AdType;
import galdevio.camera.com.adslib.banneradnew.BannerAdNewView;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {
    @Test
    public void activityBannerShowsTheFirstNetworkThatFillsAndIsReleasedWithTheActivity() {
        Activity activity = Robolectric.buildActivity(AdBaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        BannerAdManager.getInstance().showBanner(activity, container);
        shadowOf(Looper.getMainLooper()).idle();

        // bannerViews is keyed by activity, so the banner is fetched through the activity it was
        // shown for.
        BannerAdNewView banner = BannerAdManager.getInstance().bannerViews.get(activity);
        assertSame(container, banner.getParent());
        assertSame(AdType.Admob, banner.LoadedAdtype);
        assertEquals(View.VISIBLE, banner.admobAdView.getVisibility());
        assertEquals(View.GONE, banner.localadView.getVisibility());

        BannerAdManager.getInstance().destroyBanner(activity);
        assertFalse(BannerAdManager.getInstance().bannerViews.containsKey(activity));
        // The banner object is kept from before destroyBanner, so the test can check that its
        // children were removed.
        assertEquals(0, banner.getChildCount());
    }
}
