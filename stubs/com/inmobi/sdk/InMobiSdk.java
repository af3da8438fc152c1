// Stand-in for the InMobi SDK (com.inmobi.monetization:inmobi-ads, not served). Loads fill unless a test sets
// testFailLoads.
package com.inmobi.sdk;

public class InMobiSdk {
    public static boolean testFailLoads = false;

    public enum LogLevel { NONE, ERROR, DEBUG }

    public static void setLogLevel(LogLevel level) {
    }
}
