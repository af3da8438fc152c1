/*
 * Base `FrameLayout` for the native ad views. It holds the theme and background options, one
 * listener, and the `hasinflateAd` flag that keeps a loaded ad from being bound twice. Subclasses
 * clear that flag in `startLoadNativeAd` and set it in `inflateAd`. `onViewAdLoaded` inflates only
 * while the flag is clear and then notifies the listener. The `onViewAd*` methods forward to the
 * listener when one is set. The last load time is kept in shared preferences for a three-minute
 * throttle.
 */
package galdevio.camera.com.adslib.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.NativeAdLocalListener;
import unnamed.SharedPrefUtils;

public abstract class NativeAdLocalBaseView  extends FrameLayout {

    public boolean isWhiteTheme =false;
    public int bgColor=0;
    public String adKetId="";
    public NativeAdLocalListener mBanimp;
    public static String NATIVELOADTIME = "NATIVELOADTIME";
    public View adView;
    public boolean hasinflateAd = false;
    /**
     * With attach set to true, `inflate` returns the parent, so `adView` is this view itself
     * rather than the layout's top child.
     */
    public void init(int layoutid) {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adView = inflater.inflate(layoutid, this, true);


    }

    public NativeAdLocalBaseView(Context context)
    {
        super(context);

    }

    /**
     * True when more than 180000 ms have passed since the stored time. For example, saved at
     * 100000 and checked at 250000 gives an elapsed 150000, which returns false. With nothing
     * saved, the default 0 makes the elapsed value the current epoch time, so the result is true.
     * The key is shared by every instance.
     */
    public boolean canLoadNativeAd()
    {
        long lastloadtime= SharedPrefUtils.getLong2(getContext(), NATIVELOADTIME,0);

        long elapsed = System.currentTimeMillis() - lastloadtime;

        return elapsed > 3 * 60 * 1000l;

    }
    public NativeAdLocalBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void inflateAd() {
        hasinflateAd = true;
    }
    public void startLoadNativeAd()
    {

        hasinflateAd = false;
    }

    public void startLoadNativeAd(String adKetId)
    {

        hasinflateAd = false;

    }


    public void setCurrentLoadNativeAdTime()
    {
        SharedPrefUtils.putLong(getContext(), NATIVELOADTIME, System.currentTimeMillis());
    }

    /**
     * The `view` argument is ignored, and the listener always receives this view.
     */
    public void onViewAdLoaded(NativeAdLocalBaseView view)

    {
        if(!hasinflateAd)
            inflateAd();
        if (null != mBanimp) {
            mBanimp.onViewAdLoaded(NativeAdLocalBaseView.this);
        }

    }


    public void onViewAdFailedToLoad(String message, NativeAdLocalBaseView view)

    {

        if (null != mBanimp) {
            mBanimp.onViewAdFailedToLoad(message, NativeAdLocalBaseView.this);
        }

    }

    public void onViewAdOpened(NativeAdLocalBaseView view)

    {

        if (null != mBanimp) {
            mBanimp.onViewAdOpened(NativeAdLocalBaseView.this);
        }

    }
    public void onViewAdClicked(NativeAdLocalBaseView view)

    {

        if (null != mBanimp) {
            mBanimp.onViewAdClicked(NativeAdLocalBaseView.this);
        }

    }
    public void onViewAdClosed(NativeAdLocalBaseView view)

    {

        if (null != mBanimp) {
            mBanimp.onViewAdClosed(NativeAdLocalBaseView.this);
        }

    }
    /**
     * Holds one listener; a later call replaces it, and passing null stops all callbacks.
     */
    public void setAdListener(NativeAdLocalListener listener)

    {
        this.mBanimp = listener;
    }
}
