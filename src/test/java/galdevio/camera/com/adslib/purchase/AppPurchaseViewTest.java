package galdevio.camera.com.adslib.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.solovyev.android.checkout.Checkout;

import galdevio.camera.com.adslib.AdBaseActivity;
import galdevio.camera.com.adslib.R;
import unnamed.AdStatusHelper;

@RunWith(RobolectricTestRunner.class)
public class AppPurchaseViewTest {
    @After
    public void tearDown() {
        Checkout.resetForTest();
    }

    @Test
    public void panelStaysLockedUntilTheStoreReportsThePurchase() {
        Activity activity = Robolectric.buildActivity(AdBaseActivity.class).setup().get();
        AppPurchaseView view = new AppPurchaseView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdStatusHelper.isPurchased(activity));

        view.findViewById(R.id.button_unlocall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdStatusHelper.isPurchased(activity));
        assertFalse(AdStatusHelper.isUnlocked(activity, "filter_group"));

        Checkout.purchaseForTest("alllock");
        view.findViewById(R.id.button_unlocall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdStatusHelper.isPurchased(activity));
        assertTrue(AdStatusHelper.isUnlocked(activity, "filter_group"));
    }
}
