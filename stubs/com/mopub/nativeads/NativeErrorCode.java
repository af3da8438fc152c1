// Stand-in for the MoPub native ads SDK (com.mopub:mopub-sdk-native-static, retired, not served).
package com.mopub.nativeads;

public enum NativeErrorCode { NETWORK_NO_FILL, NETWORK_INVALID_STATE }
