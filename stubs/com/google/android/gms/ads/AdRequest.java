// Stand-in for Google AdMob (com.google.android.gms:play-services-ads, not served).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
