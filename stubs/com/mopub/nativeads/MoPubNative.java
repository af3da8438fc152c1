// Stand-in for the MoPub native ads SDK (com.mopub:mopub-sdk-native-static, retired, not served). A request answers on
// the main thread with a placeholder ad (or NETWORK_NO_FILL when a test sets testFailLoads).
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    public static boolean testFailLoads = false;
    private final Context context;
    private MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (testFailLoads || renderer == null) listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            else listener.onNativeLoad(new NativeAd(context, renderer));
        });
    }

    public void destroy() {
        listener = null;
    }
}
