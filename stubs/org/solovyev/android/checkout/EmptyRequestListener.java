// Stand-in for the Checkout billing library (org.solovyev.android:checkout) over Google Play billing,
// a store service that is not here. It always answers "not purchased": a purchase flow ends in
// onError and the inventory owns nothing. Only a test may record a purchase, with purchaseForTest.
package org.solovyev.android.checkout;

public abstract class EmptyRequestListener<R> implements RequestListener<R> {
    @Override
    public void onSuccess(R result) {
    }

    @Override
    public void onError(int response, Exception e) {
    }
}
