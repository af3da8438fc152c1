// Stand-in for the MoPub native ads SDK (com.mopub:mopub-sdk-native-static, retired, not served). The ad renders through its
// renderer's layout, with "Ad" as its title.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeAd {
    private final Context context;
    private final MoPubStaticNativeAdRenderer renderer;
    private MoPubNativeEventListener eventListener;

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    NativeAd(Context context, MoPubStaticNativeAdRenderer renderer) {
        this.context = context;
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Fills only the title and reports an impression at once; the SDK fills all assets and waits
     * until the view is seen.
     */
    View render(ViewGroup parent) {
        ViewBinder binder = renderer.viewBinder;
        View view = LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
        View title = view.findViewById(binder.titleId);
        if (title instanceof TextView) ((TextView) title).setText("Ad");
        if (eventListener != null) eventListener.onImpression(view);
        return view;
    }

    public void destroy() {
        eventListener = null;
    }
}
