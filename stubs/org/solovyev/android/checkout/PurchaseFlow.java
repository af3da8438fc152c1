// Stand-in for the Checkout billing library (org.solovyev.android:checkout) over Google Play billing,
// a store service that is not here. It always answers "not purchased": a purchase flow ends in
// onError and the inventory owns nothing. Only a test may record a purchase, with purchaseForTest.
package org.solovyev.android.checkout;

public class PurchaseFlow {
    private final RequestListener<Purchase> listener;

    PurchaseFlow(RequestListener<Purchase> listener) {
        this.listener = listener;
    }

    void finish(String sku) {
        if (Checkout.purchasedSkus.contains(sku)) {
            listener.onSuccess(new Purchase(sku));
        } else {
            listener.onError(ResponseCodes.USER_CANCELED, new BillingException(ResponseCodes.USER_CANCELED));
        }
    }
}
