// Stand-in for the AdColony SDK (com.adcolony:sdk, not served).
package com.adcolony.sdk;

public class AdColonyZone {
    public final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
