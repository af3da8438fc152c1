package unnamed;

import android.content.Context;

/**
 * Starts the ads at launch: the screen ad and the native icon ad are loaded ahead of use.
 */
public class AdManager {
    private static AdManager instance;
    private final Context context;

    private AdManager(Context context) {
        this.context = context;
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    public void initAds() {
        ScreenAdManager.getInstance().startLoadIfNeeded();
        NativeIconAdManager.getInstance().requestAd(context);
    }
}
