/*
 * Splash screen that resets an ad timestamp and starts ads on creation, then on each resume queues
 * two tasks on one main-thread Handler: a one-time startup initialization at 100 ms and the switch
 * to MainActivity at 1000 ms. Both tasks run on the same looper, so the route never runs while
 * initialization is still in progress. Pausing drops any pending tasks, and the next resume queues
 * them again.
 */
package com.bridaren.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;

import java.io.File;

import org.wysaid.nativePort.CGENativeLibrary;

import unnamed.AdManager;
import unnamed.BitmapLoader;
import unnamed.PipResourceManager;
import unnamed.AppInitializer;
import unnamed.MosaicResManager;
import unnamed.BitmapHolder;
import unnamed.AppOpenAdManager;
import unnamed.CollageBgManager;
import unnamed.AppConstants;
import unnamed.ImageConfig;
import unnamed.ImageLoader;
import unnamed.StickerManager;
import unnamed.LookupFilterManager;
import unnamed.ConfigStore;
import unnamed.PrefsStore;
import unnamed.MemoryCacheSettings;

import galdevio.camera.com.adslib.locads.LocalConfig;
import galdevio.camera.com.commonlib.BaseApplication;
import galdevio.camera.com.commonlib.activity.BaseActivity;

public class SplashScreenActivity extends FullscreenActivity {

    private final Handler startupHandler = new Handler();
    /**
     * Set by the first initialization run and never cleared, so a later resume cannot rerun the
     * SDK and ad setup.
     */
    private boolean startupInitDone;

    public final void scheduleStartup() {
        // Mark first-time users before any other setup runs
        int openCount = PrefsStore.getInt("appOpenedTimes", 0);
        // A stored open count of 0, including the default when the key is absent, flags the user
        // as new under a key that ends in AppConstants.keySuffix.
        if (openCount == 0) {
            PrefsStore.putBoolean("isNewUser" + AppConstants.keySuffix, true);
        }

        // Route to MainActivity after a fixed delay
        startupHandler.removeCallbacksAndMessages(null);
        startupHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainActivity();
            }
        }, 1000L);

        // Run background initializations before routing
        startupHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards against a second run when the activity is paused and resumed before the
                // route fires.
                if (startupInitDone) {
                    return;
                }
                startupInitDone = true;
                AppInitializer.init();
                AppOpenAdManager.getInstance().loadAd();
                LocalConfig.instance().downloadConfig();
                initSdks();
                onStartupReady();
            }
        }, 100L);
    }

    public final void initSdks() {
        PipResourceManager.getInstance().loadResourcesAsync();
        StickerManager.getInstance().loadStickers();
        CollageBgManager.getInstance().loadBgData();
        MosaicResManager.getInstance().loadResources();
        LookupFilterManager.Companion.getShared().loadFilters(this);
        setupImageLoadCallback();

        ImageConfig.Builder imageConfigBuilder = ImageConfig.newBuilder(BaseApplication.appContext);
        imageConfigBuilder.setMemoryCache(new MemoryCacheSettings());
        // The image loader is set up last, after the resource managers have started loading.
        ImageLoader.initialize(imageConfigBuilder.build());
    }

    public void setupImageLoadCallback() {
        // Installs the native library's image callback only when none is set, which keeps an
        // existing one in place.
        if (CGENativeLibrary.getLoadImageCallback() == null) {
            CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {
                public Bitmap loadImage(String uri, Object arg) {
                    try {
                        int screenDim = BitmapHolder.getMaxSize(BaseApplication.appContext);
                        // A URI containing "network_filter" is read as a file name under the
                        // lookup filter store's directory, for example dir + "/" + uri, and is
                        // decoded at full size.
                        if (uri.contains("network_filter")) {
                            String localPath = LookupFilterManager.Companion.getShared()
                                    .getStore().getDirPath() + File.separator + uri;
                            return BitmapFactory.decodeFile(localPath);
                        }
                        // Every other URI is decoded with both width and height limited to the
                        // holder's screen-based maximum.
                        return BitmapLoader.loadBitmap(BaseApplication.appContext, uri, screenDim, screenDim);
                    } catch (Throwable e) {
                        return null;
                    }
                }

                public void loadImageOK(Bitmap bitmap, Object arg) { }

                public String loadText(String uri) {
                    return "";
                }
            }, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zaltevan.activity.R.layout.splash_screen);

        // Resets the stored ad request time to "0" before the ads are initialized.
        ConfigStore.putString(SplashScreenActivity.this, "AdButtonGroup", "adRequestTime", "0");
        AdManager.getInstance(BaseApplication.appContext).initAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleStartup();
    }

    @Override
    public void onPause() {
        // Cancels both pending tasks, so a paused splash never opens MainActivity.
        startupHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs right after initialization has finished and before routing. It does nothing here.
     */
    public void onStartupReady() {
    }

    public void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
