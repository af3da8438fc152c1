/*
 * Runs the home screen: it counts app opens in PrefsStore and drives ad managers held as
 * singletons. It also routes each tile through one click handler to the collage, single collage,
 * free-style, picture-in-picture, camera, store, settings and showPurchaseDialog flows. The native
 * ad listener set in onCreate puts a loaded ad into adContainer, and onResume shows or loads that
 * ad. onDestroy destroys the app-open, native and interstitial managers and tells the banner
 * manager this activity is gone. The back key needs two presses within two seconds to close the
 * screen unless purchasePopup is showing, and showFirstPage survives recreation through the saved
 * instance state.
 */
package com.bridaren.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import angtrim.com.fivestarslibrary.FiveStarDialogHelpr;

import com.bridaren.activity.store.StoreActivity;
import com.zaltevan.activity.R;
import com.lxj.xpopup.core.BasePopupView;
import com.pelbezo.kunicam.activity.AppConfigsActivity;

import io.supercharge.shimmerlayout.ShimmerLayout;

import unnamed.Analytics;
import unnamed.AppOpenAdManager;
import unnamed.BannerAdManager2;
import unnamed.CollageLauncher;
import unnamed.ConfigStore;
import unnamed.DimenUtil;
import unnamed.InterstitialAdManager;
import unnamed.NativeAdLocalListener;
import unnamed.NativeAdManager;
import unnamed.PermissionHelper;
import unnamed.PrefsStore;

import galdevio.camera.com.adslib.locads.IconAdManager2;
import galdevio.camera.com.adslib.nativead.NativeAdLocalBaseView;

public class MainActivity extends FullscreenActivity implements View.OnClickListener
{
    public FrameLayout adContainer;
    public FrameLayout topLayout;
    public Button noAdButton;

    /**
     * Bundle key for showFirstPage; the other two keys are passed to ConfigStore.initValue in
     * onCreate along with "0".
     */
    public String showFirstPageKey = "SAVEINSTANCE_SHOWFIRSTPAGE";
    public String adButtonGroupKey = "AdButtonGroup";
    public String adRequestTimeKey = "adRequestTime";

    public boolean     showFirstPage = false;


    /**
     * Reads, increments and writes back the stored open count, so a run with no stored value
     * writes 1. It runs on every onCreate, including recreation after a rotation.
     */
    public final void incrementAppOpenCount()
    {
        int appOpenCount  = PrefsStore.getInt("appOpenedTimes", 0);
        ++    appOpenCount ;
        PrefsStore.putInt("appOpenedTimes", appOpenCount );
    }

    public final void finishApp()
    {
        this.finish();
    }

    public final void loadNativeAd()
    {
        NativeAdManager.getInstance().setAdEnabled(true);

        // The listener shows a loaded native ad in adContainer and empties the container when the
        // ad is opened; the other callbacks do nothing.
        NativeAdManager.getInstance().setListener(new NativeAdLocalListener() {
            @Override
            public void onViewAdLoaded(NativeAdLocalBaseView nativeAdLocalBaseView) {

                NativeAdManager.getInstance().showAd(adContainer);

            }

            @Override
            public void onViewAdOpened(NativeAdLocalBaseView nativeAdLocalBaseView) {

                adContainer.removeAllViews();

            }

            @Override
            public void onViewAdClicked(NativeAdLocalBaseView nativeAdLocalBaseView) {



            }

            @Override
            public void onViewAdFailedToLoad(String message,NativeAdLocalBaseView nativeAdLocalBaseView) {

            }

            @Override
            public void onViewAdClosed(NativeAdLocalBaseView nativeAdLocalBaseView) {

            }
        });

        // When no native ad is loaded yet, this loads an interstitial ad. The native ad itself is
        // loaded in onResume, which runs after this listener is in place.
        if (!NativeAdManager.getInstance().isAdLoaded())
        {
            InterstitialAdManager.getInstance().loadAd(this);
        }
        
    }

    public ShimmerLayout shimmerText;
    public ImageView settingsButton;

 

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        ConfigStore.initValue(getApplicationContext(),adButtonGroupKey,adRequestTimeKey,"0");

        // showFirstPage is read here and again in onRestoreInstanceState, both from the same key
        // with false as the default.
        if (savedInstanceState != null)
        {
            showFirstPage = savedInstanceState.getBoolean(showFirstPageKey, false);
        }

        incrementAppOpenCount();

        settingsButton = (ImageView)findViewById(R.id.img_setting);


        adContainer = this.findViewById(R.id.adViewContainer);
        topLayout = (FrameLayout) this.findViewById(R.id.layout_top);
        noAdButton = (Button) this.findViewById(R.id.imageView_noad);

        FrameLayout collageFrameBase = (FrameLayout) this.findViewById(R.id.collagebutton);
        FrameLayout singleCollageFrameBase = (FrameLayout) this.findViewById(R.id.singlecollagebutton);
        FrameLayout cameraFrameBase = (FrameLayout) this.findViewById(R.id.camerabutton);
        FrameLayout styleFrameBase = (FrameLayout) this.findViewById(R.id.librarybutton);
        FrameLayout pipFrameBase = (FrameLayout) this.findViewById(R.id.pipbutton);
        FrameLayout freeStyleBase = (FrameLayout) this.findViewById(R.id.freestylebutton);

        // Every tile, the no-ad button and the settings icon share this activity's onClick, which
        // branches on the view id.
        freeStyleBase.setOnClickListener(this);
        pipFrameBase.setOnClickListener(this);
        styleFrameBase.setOnClickListener(this);
        collageFrameBase.setOnClickListener(this);
        singleCollageFrameBase.setOnClickListener(this);

        cameraFrameBase.setOnClickListener(this);

        noAdButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);


        loadNativeAd();


        shimmerText = (ShimmerLayout)findViewById(R.id.shimmer_text);

        TextView adtextview = (TextView)findViewById(R.id.adtextview);
        FrameLayout adscontainer = (FrameLayout)findViewById(R.id.adscontainer);
        IconAdManager2.instance().handleConfigViewForCardView(adscontainer,adtextview);



    FiveStarDialogHelpr.companion.showDialogForUi(this,false);
    }


    @Override
    public void onDestroy()
    {

        // The ad managers are process-wide singletons, so they are released here with this screen;
        // the dialog is dismissed before super.onDestroy.
        AppOpenAdManager.getInstance().destroy();

        BannerAdManager2.getInstance().onActivityDestroy(this);

        NativeAdManager.getInstance().destroy();

        InterstitialAdManager.getInstance().destroy();

        if ( dialog != null )
        {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public BasePopupView dialog;
    @Override
    public void onBackPressed()
    {
        // An open dialog takes the back press: it is dismissed and cleared, and the activity
        // stays.
        if ( dialog != null )
        {
            dialog.dismiss();
            dialog = null;
            return;
        }

        super.onBackPressed();
    }

    /**
     * True during the two seconds after a first back press; a second press in that window closes
     * the screen.
     */
    public boolean exitPending = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Only the first down event of a back press counts. Repeats from holding the key go to
        // super, so a long press cannot act as the second press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
        {
            if ( purchasePopup != null && purchasePopup.isShow() )
            {
                // With the purchase popup showing, the key goes to the default handling instead of
                // the exit countdown.
                return super.onKeyDown(keyCode, event);
            }
            else
            {

                // For example, a press at 0 s shows the toast and sets the flag, and a press at
                // 1.5 s finishes. If the second press comes at 2.5 s, the flag has been reset and
                // the toast shows again.
                if(!exitPending)
                {
                    Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();
                    exitPending = true;

                    Analytics.logEventDetail("Exit","Dialog", "false");
                    Analytics.logEvent("btnBackPressed");

                    // reset the pending exit after two seconds
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    },2000);

                }
                else
                {
                    finishApp();

                }
            }
            // Returning true without calling super consumes the key in both branches.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resource used in the store (request 1734) opens a collage that starts with it.
        if (requestCode == 1734 && resultCode == RESULT_OK) {
            CollageLauncher.launchCollage(CollageLauncher.pendingInfo);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The shimmer is stopped here and restarted in onResume only while it is visible.
        if (shimmerText.getVisibility() == View.VISIBLE)
        {
            shimmerText.stopShimmerAnimation();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (shimmerText.getVisibility() == View.VISIBLE)
        {
            shimmerText.startShimmerAnimation();
        }

        // Each resume shows an already loaded native ad or asks for a new one; the listener from
        // onCreate shows it once it arrives.
        if (NativeAdManager.getInstance().isAdLoaded())
        {
            NativeAdManager.getInstance().showAd(adContainer);
        }
        else
        {
            NativeAdManager.getInstance().loadAd(this);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The flag is written before super, so it is saved in the same bundle that onCreate and
        // onRestoreInstanceState read back.
        outState.putBoolean(showFirstPageKey, showFirstPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        showFirstPage = savedInstanceState.getBoolean(showFirstPageKey, false);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.collagebutton:
            {
                CollageLauncher.launchCollage(null);
            }
            break;
            case R.id.camerabutton:
            {
                // The camera screen opens only when the permission result is true; a denial does
                // nothing here.
                PermissionHelper.requestPermission(this, Manifest.permission.CAMERA,new PermissionHelper.PermissionListener2() {
                    @Override
                    public void onResult(boolean ret) {

                        if (ret)
                        {
                            Intent cameraintent = new Intent(MainActivity.this, ImageCameraActivity.class);
                            MainActivity.this.startActivity(cameraintent);
                        }
                    }
                });
            }
            break;

            case R.id.pipbutton:
            {
                // 画中画
                CollageLauncher.launchPip(null);
            }
            break;

            case R.id.singlecollagebutton:
            {
                CollageLauncher.launchSingleCollage(null);
            }
            break;

            case R.id.freestylebutton:
            {
                PermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,new PermissionHelper.PermissionListener2() {
                    @Override
                    public void onResult(boolean ret) {
                        if(ret)
                        {
                            // The freestyle composer class is stored as the picker's target, so
                            // after selection the picker opens it instead of the default collage
                            // composer.
                            ComposeCollagePhotoSelectorActivity_Normal.launch(MainActivity.this, CollageComposeFreeStyleActitivy.class);

                        }
                    }
                });
            }
            break;
            case R.id.imageView_noad:
            {
                showPurchaseDialog();
            }
            break;

            case R.id.img_setting:
            {
                startActivity(new Intent(MainActivity.this, AppConfigsActivity.class));

            }break;

            case R.id.librarybutton:
                // The request code 1734 here is the one onActivityResult checks to launch a
                // collage from CollageLauncher.pendingInfo on RESULT_OK.
                StoreActivity.Companion.start(this,0,1734);
                break;
 
        }
    }

}
