/*
 * Checks that BaseActivity.startPurchase records the unlock-all purchase and shows the
 * congratulation view only after the store reports the alllock product. The first call runs with
 * nothing bought and must change neither; Checkout.purchaseForTest then adds the product, and a
 * second call must set both. tearDown resets Checkout, so later tests start with no purchase.
 */
package galdevio.camera.com.commonlib.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.bridaren.watchaddialog.CongratulationNoAdsDialogView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.solovyev.android.checkout.Checkout;

import unnamed.AdStatusHelper;

@RunWith(RobolectricTestRunner.class)
public class StartPurchaseTest {
    @After
    public void tearDown() {
        Checkout.resetForTest();
    }

    /**
     * Looks only at direct children of the android.R.id.content frame, so a congratulation view
     * nested deeper would not count.
     */
    private boolean congratulationShown(BaseActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof CongratulationNoAdsDialogView) return true;
        }
        return false;
    }

    @Test
    public void unlockAllIsBoughtOnlyWhenTheStoreReportsIt() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.startPurchase();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdStatusHelper.isPurchased(activity));
        assertFalse(congratulationShown(activity));

        Checkout.purchaseForTest("alllock");
        activity.startPurchase();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdStatusHelper.isPurchased(activity));
        assertTrue(congratulationShown(activity));
    }
}
