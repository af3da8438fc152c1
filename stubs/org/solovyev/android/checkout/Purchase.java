// Stand-in for the Checkout billing library (org.solovyev.android:checkout) over Google Play billing,
// a store service that is not here. It always answers "not purchased": a purchase flow ends in
// onError and the inventory owns nothing. Only a test may record a purchase, with purchaseForTest.
package org.solovyev.android.checkout;

public class Purchase {
    public final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }
}
