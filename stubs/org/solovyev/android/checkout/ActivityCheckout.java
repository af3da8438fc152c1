// Stand-in for the Checkout billing library (org.solovyev.android:checkout) over Google Play billing,
// a store service that is not here. It always answers "not purchased": a purchase flow ends in
// onError and the inventory owns nothing. Only a test may record a purchase, with purchaseForTest.
package org.solovyev.android.checkout;

import android.app.Activity;
import android.content.Intent;

public class ActivityCheckout extends Checkout {
    private PurchaseFlow purchaseFlow;

    ActivityCheckout(Activity activity) {
    }

    public PurchaseFlow createPurchaseFlow(RequestListener<Purchase> listener) {
        purchaseFlow = new PurchaseFlow(listener);
        return purchaseFlow;
    }

    public PurchaseFlow getPurchaseFlow() {
        return purchaseFlow;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
