/*
 * Robolectric tests for the unlock panel: a click on the watch-video button may unlock an item
 * only after a rewarded ad has really loaded, and the unlock-all button may record a purchase only
 * once the store reports it. showPanel attaches the panel to an activity, opens it for one item
 * and drains the main looper, so posted work has run before any check. The static load switch on
 * MobileAds, the Checkout test state and the InterstitialAdManager singleton outlive a test, which
 * is why tearDown restores all three after each one.
 */
package galdevio.camera.com.adslib.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.solovyev.android.checkout.Checkout;

import galdevio.camera.com.adslib.AdBaseActivity;
import galdevio.camera.com.adslib.R;
import unnamed.AdStatusHelper;
import unnamed.InterstitialAdManager;

@RunWith(RobolectricTestRunner.class)
public class AppPurchaseViewTest {
    @After
    public void tearDown() {
        Checkout.resetForTest();
        MobileAds.testFailLoads = false;
        InterstitialAdManager.getInstance().destroy();
    }

    private AppPurchaseView showPanel(Activity activity, String item) {
        AppPurchaseView view = new AppPurchaseView(activity);
        activity.setContentView(view);
        view.showAppPurchaseView(item);
        // Draining the main looper runs the callbacks the view posted while opening, so the
        // buttons and ad state are settled before the test clicks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void watchingTheRewardedAdUnlocksTheItemAndAFailedAdDoesNot() {
        Activity activity = Robolectric.buildActivity(AdBaseActivity.class).setup().get();
        // Loads fail before the panel opens, so the first click has no ad to show. It must leave
        // the item locked and show the failure toast.
        MobileAds.testFailLoads = true;
        AppPurchaseView view = showPanel(activity, "retro");
        view.findViewById(R.id.button_unlockfilter_withwatchvideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdStatusHelper.isUnlocked(activity, "retro"));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.watchadforfree_failed_new)));

        MobileAds.testFailLoads = false;
        // Loads succeed from here on; the ad is preloaded and the looper idled so the load has
        // finished before the second click.
        InterstitialAdManager.getInstance().loadAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(R.id.button_unlockfilter_withwatchvideo).performClick();
        // idleFor moves the looper clock on by 500 ms, so work that the click posts with a delay
        // of up to that time also runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(AdStatusHelper.isUnlocked(activity, "retro"));
        // A rewarded unlock covers only the one item, so the whole-app purchase flag stays false.
        assertFalse(AdStatusHelper.isPurchased(activity));
        assertTrue(view.getVisibility() == View.GONE);
    }

    @Test
    public void panelStaysLockedUntilTheStoreReportsThePurchase() {
        Activity activity = Robolectric.buildActivity(AdBaseActivity.class).setup().get();
        AppPurchaseView view = new AppPurchaseView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdStatusHelper.isPurchased(activity));

        // With nothing bought in the store, the unlock-all click must change neither the purchase
        // flag nor the filter_group unlock.
        view.findViewById(R.id.button_unlocall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdStatusHelper.isPurchased(activity));
        assertFalse(AdStatusHelper.isUnlocked(activity, "filter_group"));

        // Registers a purchase of the alllock product, so the next click finds it and both flags
        // turn true.
        Checkout.purchaseForTest("alllock");
        view.findViewById(R.id.button_unlocall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdStatusHelper.isPurchased(activity));
        assertTrue(AdStatusHelper.isUnlocked(activity, "filter_group"));
    }
}
