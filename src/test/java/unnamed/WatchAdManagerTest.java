/*
 * Robolectric tests for unlocking a locked frame group by watching an ad, run on an
 * AdBaseActivity. The first test shows the unlock popup, presses its watch button and expects
 * group "retro" to end up unlocked with the popup closed. The second makes AdMob loads fail and
 * expects the group to stay locked while a tip popup flagged for retry is attached. The ad stubs
 * post their answers to the main looper, so each test idles that looper before it asserts.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.bridaren.watchaddialog.WatchVideoTipDialogView;
import com.example.basecommonlib.base.LockState;
import com.google.android.gms.ads.MobileAds;
import com.lanvevo.model.res.TFrameListInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galdevio.camera.com.adslib.AdBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class WatchAdManagerTest {
    private Activity activity;
    private TFrameListInfo group;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AdBaseActivity.class).setup().get();
        group = new TFrameListInfo();
        group.resId = "retro";
        group.infoName = "Retro";
        group.curLockState = LockState.LOCK_WATCHADVIDEO;
    }

    @After
    public void tearDown() {
        // Resets the static fail switch and the InterstitialAdManager singleton so that neither
        // carries over into the next test.
        MobileAds.testFailLoads = false;
        InterstitialAdManager.getInstance().destroy();
    }

    /**
     * Scans the content view's children from last to first, so the most recently added tip popup
     * is found; returns null when none is attached.
     */
    private WatchVideoTipDialogView tipPopup() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof WatchVideoTipDialogView) return (WatchVideoTipDialogView) content.getChildAt(i);
        }
        return null;
    }

    @Test
    public void watchingTheAdFromTheUnlockPopupUnlocksTheGroup() {
        AdRewardManager.getInstance().showRewardAd(activity, group);
        WatchVideoTipDialogView popup = tipPopup();
        assertNotNull(popup);
        popup.watchVideoHandleButton.watchadbuttoncontainer.performClick();
        // Runs the ad callbacks posted to the main looper; before this the unlock has not happened
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdStatusHelper.isUnlocked(activity, "retro"));
        assertFalse(popup.isShow());
    }

    @Test
    public void aFailedAdLeavesTheGroupLockedAndOffersARetry() {
        MobileAds.testFailLoads = true;
        WatchAdManager.getInstance().startWatchAd(activity, group);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdStatusHelper.isUnlocked(activity, "retro"));
        WatchVideoTipDialogView retry = tipPopup();
        assertNotNull(retry);
        assertTrue(retry.needRetryWatchAd);
    }
}
