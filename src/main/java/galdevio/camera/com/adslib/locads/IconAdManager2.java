/*
 * Lazily created single instance that puts the native icon ad into the home card. When an ad is
 * already loaded, fill moves the manager's ad view into the card, shows the card and sets the
 * title. Otherwise the card is hidden, a listener is registered and an ad is requested, and fill
 * runs when the load callback arrives. The listener holds the views weakly, so a pending request
 * does not keep a closed screen's views alive.
 */
package galdevio.camera.com.adslib.locads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import galdevio.camera.com.adslib.nativead.NativeAdLocalBaseView;
import galdevio.camera.com.commonlib.BaseApplication;
import unnamed.NativeAdLocalListener;
import unnamed.NativeIconAdManager;

/**
 * Puts the native icon ad and its title into the home screen's card; the card stays hidden until
 * an icon ad is loaded.
 */
public class IconAdManager2 {
    private static IconAdManager2 instance;

    public static IconAdManager2 instance() {
        if (instance == null) {
            instance = new IconAdManager2();
        }
        return instance;
    }

    public void handleConfigViewForCardView(FrameLayout container, TextView textView) {
        NativeIconAdManager manager = NativeIconAdManager.getInstance();
        if (manager.isAdLoaded()) {
            fill(container, textView);
            return;
        }
        // Hidden first so an empty card is never shown while waiting; it stays hidden on failure,
        // since that callback does nothing.
        container.setVisibility(View.GONE);
        final WeakReference<FrameLayout> containerRef = new WeakReference<>(container);
        final WeakReference<TextView> textViewRef = new WeakReference<>(textView);
        manager.setAdListener2(new NativeAdLocalListener() {
            @Override
            public void onViewAdLoaded(NativeAdLocalBaseView view) {
                FrameLayout liveContainer = containerRef.get();
                TextView liveTextView = textViewRef.get();
                // The ad is placed only if both views still exist; if either has been collected,
                // the loaded ad is left unplaced.
                if (liveContainer != null && liveTextView != null) fill(liveContainer, liveTextView);
            }

            @Override
            public void onViewAdFailedToLoad(String message, NativeAdLocalBaseView view) {
            }

            @Override
            public void onViewAdOpened(NativeAdLocalBaseView view) {
            }

            @Override
            public void onViewAdClicked(NativeAdLocalBaseView view) {
            }

            @Override
            public void onViewAdClosed(NativeAdLocalBaseView view) {
            }
        });
        manager.requestAd(BaseApplication.appContext);
    }

    private void fill(FrameLayout container, TextView textView) {
        NativeIconAdManager manager = NativeIconAdManager.getInstance();
        FrameLayout adView = manager.getAdView();
        // With no ad view the card is left as it was, which is hidden when the request path led
        // here.
        if (adView == null) return;
        manager.showAd();
        // A view can have only one parent, so addView would throw if the ad view were still
        // attached to an earlier card.
        if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
        container.removeAllViews();
        container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        textView.setText(manager.getTitle());
    }
}
