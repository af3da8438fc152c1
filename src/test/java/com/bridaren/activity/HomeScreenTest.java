/*
 * Robolectric tests of the app's entry screens: the splash hand-off, each home tile's target
 * screen, the store's result path, the purchase panel, the double-back exit and the native-ad
 * fallback. Navigation is checked by popping the next intent the shadow activity recorded, so each
 * click is asserted right after it, before another start can queue.
 */
package com.bridaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bridaren.activity.store.StoreActivity;
import com.bridaren.view.xpopup.PurchaseDetailPopupView;
import com.google.android.gms.ads.MobileAds;
import com.lorsatec.photoselector.activity.SinglePhotoSelectorTestActivity;
import com.pelbezo.kunicam.activity.AppConfigsActivity;
import com.zaltevan.activity.R;

import galdevio.camera.com.adslib.nativead.MopubNativeAdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.NativeAdManager;
import unnamed.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Returns null when nothing was started, Object.class for an intent with no explicit
     * component, and the target class otherwise, so implicit intents still count as a start.
     */
    private static Class<?> started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? Object.class : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class name that does not load fails the test rather than returning null.
            throw new AssertionError(e);
        }
    }

    @Test
    public void theStartOpensTheHomeScreenAndCountsTheOpen() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advances the clock one second so the splash's delayed start has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class, started(splash));
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Building the home screen counts one open in a fresh preference store.
        assertEquals(1, PrefsStore.getInt("appOpenedTimes", 0));
    }

    @Test
    public void eachHomeTileOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tiles = {R.id.collagebutton, R.id.freestylebutton, R.id.singlecollagebutton, R.id.librarybutton, R.id.img_setting, R.id.pipbutton};
        // Both collage tiles open the same picker; the pipbutton tile is expected to start
        // nothing, hence null.
        Class<?>[] screens = {ComposeCollagePhotoSelectorActivity_Normal.class, ComposeCollagePhotoSelectorActivity_Normal.class,
                SinglePhotoSelectorTestActivity.class, StoreActivity.class, AppConfigsActivity.class, null};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i], started(home));
        }
        // Resets the picker's static next-screen class, which would otherwise outlive this test.
        SinglePhotoSelectorTestActivity.setNextActivityClass(null);

        // With CAMERA granted, no permission request intervenes, and the camera screen starts once
        // posted work runs.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.camerabutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ImageCameraActivity.class, started(home));
    }

    @Test
    public void aResourceUsedInTheStoreOpensACollage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.librarybutton).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        // Feeding RESULT_OK back for the store request makes the home screen open the collage
        // picker.
        shadowOf(home).receiveResult(store, Activity.RESULT_OK, null);
        assertEquals(ComposeCollagePhotoSelectorActivity_Normal.class, started(home));
    }

    @Test
    public void theNoAdsTileShowsThePurchasePanelWithEveryPreview() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.imageView_noad).performClick();
        PurchaseDetailPopupView panel = (PurchaseDetailPopupView) home.purchasePopup;
        assertTrue(panel.isAttachedToWindow());
        List<Object> previews = new ArrayList<>(panel.mImageFilterAssetstrList);
        previews.addAll(panel.mCollageBgAssetstrList);
        for (Object preview : previews) {
            // Each preview is an android_asset file url; stripping the prefix and opening it
            // throws if the asset is missing.
            home.getAssets().open(((String) preview).substring("file:///android_asset/".length())).close();
        }
    }

    private static boolean back(Activity activity) {
        // Sends only the down event, since the home screen's onKeyDown handles the back key.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void twoBackPressesWithinTwoSecondsLeaveTheHomeScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(home);
        assertFalse(home.isFinishing());
        // 2.1 s passes the two-second window, so the next press counts as a new first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(home);
        assertFalse(home.isFinishing());
        // 1.5 s later is within the window, so this third press finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        back(home);
        assertTrue(home.isFinishing());
    }

    /** With no AdMob fill, the home screen shows the MoPub ad, title in its title view; a reload replaces it. */
    @Test
    public void theHomeScreenFallsBackToTheMoPubNativeAd() {
        // A static switch makes the AdMob loads fail; the finally block resets it and destroys the
        // shared ad, which would otherwise carry into other tests.
        MobileAds.testFailLoads = true;
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            MopubNativeAdView ad = (MopubNativeAdView) NativeAdManager.getInstance().adView;
            assertEquals(home.adContainer, ad.getParent());
            assertEquals("Ad", ((TextView) ad.findViewById(galdevio.camera.com.adslib.R.id.native_ad_title)).getText().toString());

            ad.startLoadNativeAd();
            shadowOf(Looper.getMainLooper()).idle();
            // Reloading leaves one child, the new ad replacing the old rather than adding beside
            // it.
            assertEquals(1, ad.getChildCount());
        } finally {
            MobileAds.testFailLoads = false;
            NativeAdManager.getInstance().destroy();
        }
    }
}
