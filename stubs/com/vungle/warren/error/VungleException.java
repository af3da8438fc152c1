// Stand-in for the Vungle SDK 6.x (com.vungle:publisher-sdk-android, not served).
package com.vungle.warren.error;

public class VungleException extends Exception {
    public VungleException(String message) {
        super(message);
    }
}
