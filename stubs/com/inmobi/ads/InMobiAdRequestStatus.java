// Stand-in for the InMobi SDK (com.inmobi.monetization:inmobi-ads, not served).
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }
}
