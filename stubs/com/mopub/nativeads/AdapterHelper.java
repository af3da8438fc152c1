// Stand-in for the MoPub native ads SDK (com.mopub:mopub-sdk-native-static, retired, not served). Renders an ad with the
// renderer it was loaded with; the binder passed here is ignored, as in the SDK.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {
    public AdapterHelper(Context context, int start, int interval) {
    }

    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        return nativeAd.render(parent);
    }
}
