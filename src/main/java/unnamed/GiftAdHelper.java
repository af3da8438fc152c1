/*
 * Shows the native ad in a container found by id, which starts hidden. show displays the ad only
 * when NativeAdManager already holds a loaded one; otherwise it only starts a load, and a later
 * show call is needed to display it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The share screen's gift box: shows the native ad in its container, and hides it again.
 */
public class GiftAdHelper {
    public final Activity activity;
    public final ViewGroup container;

    public GiftAdHelper(Activity activity, int containerId) {
        this.activity = activity;
        this.container = activity.findViewById(containerId);
        container.setVisibility(View.GONE);
    }

    public void show() {
        if (NativeAdManager.getInstance().isAdLoaded()) {
            NativeAdManager.getInstance().showAd(container);
            container.setVisibility(View.VISIBLE);
        } else {
            NativeAdManager.getInstance().loadAd(activity);
        }
    }

    public boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    public void hide(boolean animated) {
        if (animated) {
            // Alpha is reset to 1 after hiding, so the container is opaque the next time show
            // makes it visible.
            container.animate().alpha(0f).setDuration(200).withEndAction(() -> {
                container.setVisibility(View.GONE);
                container.setAlpha(1f);
            }).start();
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
