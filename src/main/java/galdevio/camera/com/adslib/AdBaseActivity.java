/*
 * Ties the shared banner-ad singleton to each activity's lifecycle, passing the activity itself on
 * pause, resume and destroy so its banner follows the screen.
 */
package galdevio.camera.com.adslib;

import unnamed.BannerAdManager;

import galdevio.camera.com.commonlib.activity.BaseActivity;

/**
 * 说明:所有集成广告的界面的基类
 */
public class AdBaseActivity extends BaseActivity {

    @Override
    public void onDestroy() {
        // The banner is destroyed before the superclass teardown runs.
        BannerAdManager.getInstance().destroyBanner(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        BannerAdManager.getInstance().pauseBanner(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BannerAdManager.getInstance().resumeBanner(this);
    }



}
