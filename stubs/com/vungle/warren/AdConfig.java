// Stand-in for the Vungle SDK 6.x (com.vungle:publisher-sdk-android, not served).
package com.vungle.warren;

public class AdConfig {
    public enum AdSize { BANNER }
}
