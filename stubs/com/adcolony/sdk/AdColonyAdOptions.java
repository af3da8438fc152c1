// Stand-in for the AdColony SDK (com.adcolony:sdk, not served).
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
