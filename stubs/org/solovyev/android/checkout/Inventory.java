// Stand-in for the Checkout billing library (org.solovyev.android:checkout) over Google Play billing,
// a store service that is not here. It always answers "not purchased": a purchase flow ends in
// onError and the inventory owns nothing. Only a test may record a purchase, with purchaseForTest. The store gives no SKU details
// (no price) and owns only what a test recorded.
package org.solovyev.android.checkout;

import java.util.List;

public class Inventory {
    public void load(Request request, Callback callback) {
        Checkout.post(() -> callback.onLoaded(new Products()));
    }

    public static class Request {
        public static Request create() {
            return new Request();
        }

        public Request loadAllPurchases() {
            return this;
        }

        public Request loadSkus(String product, List<String> skus) {
            return this;
        }
    }

    public interface Callback {
        void onLoaded(Products products);
    }

    public static class Products {
        private final Product inApp = new Product();

        public int size() {
            return 1;
        }

        public Product get(String product) {
            return inApp;
        }
    }

    public static class Product {
        public boolean isPurchased(String sku) {
            return Checkout.purchasedSkus.contains(sku);
        }

        public Sku getSku(String sku) {
            return null;
        }
    }
}
