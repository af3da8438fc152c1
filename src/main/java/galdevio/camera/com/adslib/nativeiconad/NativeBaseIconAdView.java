/*
 * Abstract base for icon-style native ad views that adds one text title. Subclasses publish the
 * title through updateNativeAdText, which caches it for getIconTitle and forwards it, with the ad
 * view, to an optional IconTextListener.
 */
package galdevio.camera.com.adslib.nativeiconad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.IconTextListener;

import galdevio.camera.com.adslib.nativead.NativeAdLocalBaseView;

public abstract class NativeBaseIconAdView extends NativeAdLocalBaseView {
    public IconTextListener iconListener;
    /**
     * Empty until the first updateNativeAdText call.
     */
    public String iconTitle = "";
    public NativeBaseIconAdView(Context context) {
        super(context);
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public NativeBaseIconAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconTextListener(IconTextListener iconListener) {
        this.iconListener = iconListener;
    }

    public void updateNativeAdText(View nativeadview, String title) {
        iconTitle = title;
        // With no listener set, the title is only cached.
        if (iconListener != null) {
            iconListener.onIconText(nativeadview, title);
        }
    }
}
