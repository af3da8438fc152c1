// Stand-in for the Checkout billing library (org.solovyev.android:checkout) over Google Play billing,
// a store service that is not here. It always answers "not purchased": a purchase flow ends in
// onError and the inventory owns nothing. Only a test may record a purchase, with purchaseForTest.
package org.solovyev.android.checkout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Checkout {
    static final Set<String> purchasedSkus = new HashSet<>();
    final BillingRequests requests = new BillingRequests() {
        @Override
        public void purchase(String product, String sku, String payload, PurchaseFlow flow) {
            if (flow != null) post(() -> flow.finish(sku));
        }
    };

    // Test-only: the store reports this SKU as bought from now on.
    public static void purchaseForTest(String sku) {
        purchasedSkus.add(sku);
    }

    // Test-only: forget every purchase recorded with purchaseForTest.
    public static void resetForTest() {
        purchasedSkus.clear();
    }

    public static ActivityCheckout forActivity(Activity activity, String publicKey) {
        return new ActivityCheckout(activity);
    }

    public void start() {
    }

    public void stop() {
    }

    public Inventory makeInventory() {
        return new Inventory();
    }

    public void whenReady(Listener listener) {
        post(() -> listener.onReady(requests));
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface Listener {
        void onReady(BillingRequests requests);

        void onReady(BillingRequests requests, String product, boolean billingSupported);
    }

    public abstract static class EmptyListener implements Listener {
        @Override
        public void onReady(BillingRequests requests) {
        }

        @Override
        public void onReady(BillingRequests requests, String product, boolean billingSupported) {
        }
    }
}
