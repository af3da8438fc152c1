package galdevio.camera.com.commonlib.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bridaren.watchaddialog.CongratulationNoAdsDialogView;
import com.lxj.xpopup.XPopup;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;

import unnamed.AdStatusHelper;

/**
 * Base of every screen: keeps the activity in front in currentActivity, for the views, dialogs
 * and managers that have no activity of their own.
 */
public class BaseActivity extends AppCompatActivity {
    public static BaseActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }

    // Left protected so that subclasses may override these as protected or public.
    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        if (checkout != null) checkout.stop();
        super.onDestroy();
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    /** Hook for the screens that react to the base layer's events; none by default. */
    public void onBaseEvent() {
    }

    public ActivityCheckout checkout;

    /**
     * Buys the unlock-all product ("alllock") from the store; only the store's success marks the
     * app purchased, after which the "ads removed" popup shows.
     */
    public void startPurchase() {
        if (checkout == null) {
            checkout = Checkout.forActivity(this, AdStatusHelper.getPublicKey());
            checkout.start();
            checkout.createPurchaseFlow(new EmptyRequestListener<Purchase>() {
                @Override
                public void onSuccess(Purchase purchase) {
                    if (purchase.sku.equalsIgnoreCase("alllock")) {
                        AdStatusHelper.setPurchased(BaseActivity.this, true);
                        new XPopup.Builder(BaseActivity.this).asCustom(new CongratulationNoAdsDialogView(BaseActivity.this)).show();
                    }
                }
            });
        }
        checkout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(BillingRequests requests) {
                requests.purchase(ProductTypes.IN_APP, "alllock", null, checkout.getPurchaseFlow());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (checkout != null) checkout.onActivityResult(requestCode, resultCode, data);
    }
}
