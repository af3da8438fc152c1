package unnamed;

import galdevio.camera.com.commonlib.BaseApplication;
import galdevio.camera.com.commonlib.activity.BaseActivity;

/**
 * The full-screen ad at app start: the full-screen waterfall (AdMob, then Vungle) is asked for an
 * ad, which is shown over the current screen once it loads.
 */
public class AppOpenAdManager implements ScreenAdListener {
    private static AppOpenAdManager instance;

    public static AppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AppOpenAdManager();
        }
        return instance;
    }

    public void loadAd() {
        FullScreenAdManager.getInstance().setListener(this).maybeRequestAd(BaseApplication.appContext);
    }

    public void destroy() {
        FullScreenAdManager.getInstance().setListener(null);
    }

    @Override
    public void onAdLoaded() {
        if (BaseActivity.currentActivity != null) {
            FullScreenAdManager.getInstance().showAd(BaseActivity.currentActivity);
        }
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAllAdsFailed() {
        AdLog.log("app open ad: no network filled");
    }
}
