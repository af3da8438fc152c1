/*
 * Screen shown after a photo is saved. It bumps a persisted save counter, loads a preview of the
 * image URI passed in the launching intent, and 1200 ms later plays a reveal sequence: the cover
 * fades, the preview and check icon scale into place, and the share row and container slide in.
 * Taps on share targets come back through onShareItemClicked, which picks a ShareHelper call by
 * item id and wraps most of them in showProgressDialog and dismissProgressDialog. The back key,
 * cancel and home set backPressed or nextPressed, then call finishWithNavigation. The ad views
 * start hidden, and only the reveal step shows them, when nothing has been purchased.
 */
package com.bridaren.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import angtrim.com.fivestarslibrary.FiveStarDialogHelpr;

import com.zaltevan.activity.R;
import com.lorsatec.savepagescrollview.ShareHorizentalScrollView;

import unnamed.AdStatusHelper;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.BitmapLoader;
import unnamed.CacheManager;
import unnamed.ConfigStore;
import unnamed.GiftAdHelper;
import unnamed.NativeAdManager;
import unnamed.ReviewPrompter;
import unnamed.ShareCallback;
import unnamed.ShareHelper;

/**
 * Implements ShareCallback so that the share scroll view, given this activity through
 * setmCallback, can report which target was tapped.
 */
public class PhotoShareActivity extends FullscreenActivity implements ShareCallback {

    public ShareHorizentalScrollView shareScrollView;

    /**
     * Parsed in readShareIntent from the "PhotoShareActivity_ToShareImageUri" extra; if that extra
     * is absent it stays null and is still passed to every share handler.
     */
    public Uri shareUri;
    /**
     * Set from the "share_tag" extra when non-empty, but the facebook, twitter, instagram, tumblr,
     * sina, qqzone, qqweibo and qq branches overwrite it with "#PICLAYOUT" before sharing.
     */
    public String shareTag;

    /**
     * Holds at most one dialog at a time; showProgressDialog refuses to open a second while one is
     * showing, and the field is nulled after a dismiss and on destroy.
     */
    public ProgressDialog progressDialog;
    // 按键标志
    public boolean backPressed = false;
    /**
     * finishWithNavigation checks backPressed first, so if both flags are set the back path (plain
     * finish) wins over returning to MainActivity.
     */
    public boolean nextPressed = false;

    public FrameLayout btnCancel;
    public FrameLayout btnHome;
    public FrameLayout tipsLayout;
    /**
     * Made visible and the tips layout hidden only once a share URI has been parsed.
     */
    public FrameLayout photoShareBtns;

    public LinearLayout recyclerContainer;

    public CardView proButton;
    public CardView adButton;
    public FrameLayout adContainer;
    public GiftAdHelper giftAdHelper;

    /**
     * Persisted save count, read, incremented and written back once per onCreate.
     */
    public int saveCount = 0;

    /**
     * Receives the loaded bitmap; it starts at alpha 0 and the type 2 transition later fades it in
     * over previewView's bounds.
     */
    public ImageView sharePreviewStart;
    public ImageView previewView; // 拍立得照片
    public ImageView okEndView; // 拍立得照片
    public ImageView okIcon; // 勾勾

    public ImageView coverView; // 蒙层

    /**
     * Static, so it lives across instances of this activity within one process. The first creation
     * that gets past the five-star check only raises it to 1; each later one shows the rate prompt
     * instead.
     */
    public static int launchCount = 0;

    public TextView shareFromText;

    /**
     * The cancel and home buttons ignore taps while this is false; the back key path does not
     * check it.
     */
    public boolean canNavigate = true;

    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_photo_share);


        // Read, increment, write: a stored 4 becomes 5 and is saved back under the same key.
        saveCount = ConfigStore.getInt(this, "SavePhotoTimes");
        saveCount++;
        ConfigStore.putInt(this, "SavePhotoTimes", saveCount);

        btnCancel = findViewById(R.id.btn_cancel);
        btnHome = findViewById(R.id.btn_home);
        tipsLayout = findViewById(R.id.ly_tips);


        // Both buttons delegate to click methods that check canNavigate before setting their flag.
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backBtnClicked(v);
            }
        });
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                nextBtnClicked(v);
            }
        });

        sharePreviewStart = findViewById(R.id.share_preview_start);
        previewView = findViewById(R.id.iv_preview);
        okEndView = findViewById(R.id.iv_ok_end);
        coverView = findViewById(R.id.cover_view);
        okIcon = findViewById(R.id.ok_icon);

        shareFromText = findViewById(R.id.tv_share_from_PicLayout);

        Intent intent = getIntent();

        // The callback ignores a null bitmap, so a failed load leaves the start preview empty
        // while the later animations still run on it.
        BitmapLoader.loadBitmap(intent.getStringExtra("PhotoShareActivity_ToShareImageUri"), this, 300, new BitmapLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    sharePreviewStart.setImageBitmap(bitmap);
                }
            }
        });

        // Kept invisible until the delayed type 2 transition animates alpha from 0 to 1.
        sharePreviewStart.setAlpha(0f);

        coverView.setVisibility(View.VISIBLE);
        okIcon.setVisibility(View.VISIBLE);

        // By 1200 ms on the main looper the views have normally been laid out;
        // animateScaleTransition skips any pair whose measured size is still zero.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (coverView != null) {
                    runCoverViewAnim(coverView);
                }

                if (okIcon != null && sharePreviewStart != null) {
                    // Type 2 moves, scales and fades in the preview; type 1 only moves and scales
                    // the check icon onto its end position.
                    animateScaleTransition(sharePreviewStart, previewView, 2);
                    animateScaleTransition(okIcon, okEndView, 1);
                }

                animateRevealViews();
            }


        }, 1200);

        // shareScrollView setup
        photoShareBtns = findViewById(R.id.photo_share_btns);
        shareScrollView = findViewById(R.id.tShareScrollView1);
        // Registers this activity to receive onShareItemClicked calls from the row.
        shareScrollView.setmCallback(this);
        shareScrollView.setVerticalScrollBarEnabled(false);
        shareScrollView.setHorizontalScrollBarEnabled(false);
        // Scroll bars and overscroll glow are turned off so the row shows only its items.
        shareScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Must run after photoShareBtns and tipsLayout are found, since it sets their visibility;
        // it may also finish the activity on a parse failure.
        readShareIntent();

        //load ad
        recyclerContainer =  findViewById(R.id.recylercontainer);
        proButton = findViewById(R.id.probutton);
        adButton = findViewById(R.id.adlayoutbutton);
        adContainer = findViewById(R.id.adcontainerlayout);

        proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPurchaseDialog();
            }
        });

        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads giftAdHelper at click time, after it has been created below.
                giftAdHelper.show();
            }
        });

        // Also used by onKeyDown, which lets back close the gift ad instead of leaving.
        giftAdHelper = new GiftAdHelper(this, R.id.giftadcontianer);



        // A native ad that is already loaded is placed into the container now, though the
        // container is hidden just below until the reveal step.
        if (NativeAdManager.getInstance().isAdLoaded()) {
            NativeAdManager.getInstance().showAd(adContainer);
        }

        proButton.setVisibility(View.GONE);
        adButton.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);

        // When the five-star dialog is shown, the rest is skipped, so launchCount is neither
        // checked nor incremented this time.
        if (FiveStarDialogHelpr.companion.showDialogForUi(this, true)) {
            return;
        }
        if (launchCount > 0) {
            ReviewPrompter.showRatePrompt(this);
        } else {
            launchCount++;
        }


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is destroyed is dismissed first so its window
        // does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled here; repeats fall through to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // 当GiftAd显示时，
            if (giftAdHelper.isShowing()) {
                giftAdHelper.hide(true);
                return true;
            }
            // Unlike the cancel button, this path ignores canNavigate.
            backPressed = true;
            finishWithNavigation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches by exact string match on itemId; an unknown id does nothing. Branches that open
     * the progress dialog close it in their callback whatever the success or cancelled flags say;
     * moment, wechat, more and the instagram-not-installed case open no dialog.
     */
    @Override
    public void onShareItemClicked(String itemId, Object tag) {
        if (itemId.compareTo("sync_facebook") == 0) {
            showProgressDialog();
            shareTag = "#PICLAYOUT";
            ShareHelper.shareFacebook(this, shareUri, itemId, tag, "#PICLAYOUT", new ShareHelper.Callback() {
                @Override
                public void onResult(boolean success, boolean cancelled) {
                    dismissProgressDialog();
                }
            });
        } else if (itemId.compareTo("sync_twitter") == 0) {
            showProgressDialog();
            shareTag = "#PICLAYOUT";
            ShareHelper.shareTwitter(this, shareUri, itemId, tag, "#PICLAYOUT", new ShareHelper.Callback() {
                @Override
                public void onResult(boolean success, boolean cancelled) {
                    dismissProgressDialog();
                }
            });
        } else if (itemId.compareTo("sync_instagram") == 0) {

            // Checks that the package is installed; if so it clears the "InstagramNew" flag and
            // hides the row's new badge before sharing by URI.
            if (!AppUtils.isAppInstalled(this, "com.instagram.android")) {
                Toast.makeText(this, getString(R.string.shareInstagramNotInstall), Toast.LENGTH_LONG).show();
            } else {
                ConfigStore.putBoolean(this, "InstagramNew", false);
                shareScrollView.setInstagramNewViewVisibility(false);
                // Passing null selects the URI branch of shareToInstagram rather than the bitmap
                // one.
                shareToInstagram(null);
            }
        } else if (itemId.compareTo("sync_tumblr") == 0) {
            showProgressDialog();
            shareTag = "#PICLAYOUT";
            ShareHelper.shareTumblr(this, shareUri, itemId, tag, "#PICLAYOUT", new ShareHelper.Callback() {
                @Override
                public void onResult(boolean success, boolean cancelled) {
                    dismissProgressDialog();
                }
            });
        } else if (itemId.compareTo("sync_sina") == 0) {
            showProgressDialog();
            shareTag = "#PICLAYOUT";
            ShareHelper.shareSina(this, shareUri, itemId, tag, "#PICLAYOUT", new ShareHelper.Callback() {
                @Override
                public void onResult(boolean success, boolean cancelled) {
                    dismissProgressDialog();
                }
            });
        } else if (itemId.compareTo("sync_qqzone") == 0) {
            showProgressDialog();
            shareTag = "#PICLAYOUT";
            ShareHelper.shareQqZone(this, shareUri, itemId, tag, "#PICLAYOUT", new ShareHelper.Callback() {
                @Override
                public void onResult(boolean success, boolean cancelled) {
                    dismissProgressDialog();
                }
            });
        } else if (itemId.compareTo("sync_qqweibo") == 0) {
            showProgressDialog();
            shareTag = "#PICLAYOUT";
            ShareHelper.shareQqWeibo(this, shareUri, itemId, tag, "#PICLAYOUT", new ShareHelper.Callback() {
                @Override
                public void onResult(boolean success, boolean cancelled) {
                    dismissProgressDialog();
                }
            });
        } else if (itemId.compareTo("sync_qq") == 0) {
            showProgressDialog();
            shareTag = "#PICLAYOUT";
            ShareHelper.shareQq(this, shareUri, itemId, tag, "#PICLAYOUT", new ShareHelper.Callback() {
                @Override
                public void onResult(boolean success, boolean cancelled) {
                    dismissProgressDialog();
                }
            });
        } else if (itemId.compareTo("sync_moment") == 0) {
            ShareHelper.shareMoment(this, shareUri);
        } else if (itemId.compareTo("sync_wechat") == 0) {
            ShareHelper.shareWechat(this, shareUri);
        } else if (itemId.compareTo("sync_whatsapp") == 0) {
            showProgressDialog();
            ShareHelper.shareWhatsapp(this, shareUri, itemId, tag, new ShareHelper.Callback() {
                @Override
                public void onResult(boolean success, boolean cancelled) {
                    dismissProgressDialog();
                }
            });
        } else if (itemId.compareTo("sync_more") == 0) {
            // Falls back to the system chooser with a plain ACTION_SEND carrying the URI as a
            // stream, typed as image/jpeg regardless of the file.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.photo_share_title));
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            shareIntent.setType("image/jpeg");
            startActivity(Intent.createChooser(shareIntent,
                    getResources().getText(R.string.photo_share_title)));
            Analytics.logEvent("PhotoSharebyOther");
        } else if (itemId.compareTo("sync_messenger") == 0) {
            showProgressDialog();
            Analytics.logEvent("PhotoSharebyImessenger");
            ShareHelper.shareMessenger(this, shareUri, new ShareHelper.Callback() {
                @Override
                public void onResult(boolean success, boolean cancelled) {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Sets the forward flag so finishWithNavigation returns to MainActivity.
     */
    public void nextBtnClicked(View v) {
        if (!canNavigate) {
            return;
        }
        nextPressed = true;
        finishWithNavigation();
    }

    /**
     * Sets the back flag so finishWithNavigation just finishes this screen.
     */
    public void backBtnClicked(View v) {
        if (!canNavigate) {
            return;
        }
        backPressed = true;
        finishWithNavigation();
    }

    /**
     * Does nothing once the activity is finishing. The field is nulled only after a dismiss that
     * did not throw; any exception is logged rather than rethrown.
     */
    public final void dismissProgressDialog() {
        if (isFinishing()) {
            return;
        }
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                    progressDialog = null;
                } catch (Exception e) {
                    Analytics.logException(e);
                }
            }
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }

    /**
     * Returns early while a dialog is showing, so repeated share taps do not stack dialogs; no
     * dialog is created while finishing, and a failure to show is only logged.
     */
    public final void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        if (!isFinishing()) {
            try {
                progressDialog = ProgressDialog.show(this, "",
                        getResources().getString(R.string.saveshare_processing));
            } catch (Exception e) {
                Analytics.logException(e);
            }
        }
    }

    /**
     * Runs once from onCreate; the tag and URI it reads feed every later share call.
     */
    public final void readShareIntent() {

        // Read the shareTag
        if (getIntent() != null) {
            String tmpTag = getIntent().getStringExtra("share_tag");
            // An empty or missing tag leaves shareTag unchanged.
            if (tmpTag != null && tmpTag.length() > 0) {
                shareTag = tmpTag;
            }
        }

        // get the uri
        Intent intent = getIntent();
        // Without the extra nothing is parsed or saved and the buttons keep their layout
        // visibility, but the save event below is still logged.
        if (intent.getStringExtra("PhotoShareActivity_ToShareImageUri") != null) {
            String uriString = intent.getStringExtra("PhotoShareActivity_ToShareImageUri");
            try {

                shareUri = Uri.parse(uriString);
                photoShareBtns.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.GONE);
                // Remembers the last shared URI string in the "savephotoImageString" preferences;
                // commit writes synchronously before moving on.
                SharedPreferences savePhotoPrefer = getSharedPreferences("savephotoImageString", MODE_PRIVATE);
                SharedPreferences.Editor editor = savePhotoPrefer.edit();
                editor.putString("imageString", uriString);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                Analytics.logException(e);
                finish();
                return;
            }
        }

        Analytics.logEvent("usersavePhoto");
    }

    /**
     * Does nothing when neither flag is set. Both paths clear the shared cache and request garbage
     * collection before leaving.
     */
    public final void finishWithNavigation() {
        if (backPressed) {
            try {
                CacheManager.getInstance().clearCache();
                System.gc();
                finish();
                // Called right after finish so the exit uses the slide-left/slide-right pair
                // instead of the default transition.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            } catch (ActivityNotFoundException e) {
                Log.e("PhotoShare", e.getMessage());
                Analytics.logException(e);
            }
        } else if (nextPressed) {
            try {
                CacheManager.getInstance().clearCache();
                System.gc();
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // CLEAR_TOP removes activities stacked above an existing MainActivity in the task,
                // so that instance comes to the front instead of a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } catch (ActivityNotFoundException e) {
                Analytics.logException(e);
                Log.e("PhotoShare", e.getMessage());
            }
        }
    }

    /**
     * Animates targetView from its own bounds onto sourceView's. The scale runs about the view's
     * pivot, so x and y are shifted by half the size difference. Example: target 200 wide at x 50,
     * source 100 wide at x 100 gives scaleX 0.5 and end x 100 - (200 - 100) / 2 = 50. That centres
     * the half-width view on the source, whose visible left edge is then 100.
     */
    public void animateScaleTransition(View targetView, View sourceView, int type) {
        float targetWidth = targetView.getWidth();
        float targetHeight = targetView.getHeight();
        float sourceWidth = sourceView.getWidth();
        float sourceHeight = sourceView.getHeight();

        // Any zero size means layout has not happened; returning avoids dividing by zero and
        // leaves the view where it is (for type 2, still at alpha 0).
        if (targetWidth == 0 || targetHeight == 0 || sourceHeight == 0 || sourceWidth == 0) {
            return;
        }

        PropertyValuesHolder scalePvhX = PropertyValuesHolder.ofFloat("scaleX", 1, sourceWidth / targetWidth);
        PropertyValuesHolder scalePvhY = PropertyValuesHolder.ofFloat("scaleY", 1, sourceHeight / targetHeight);
        // The size difference is int division, so an odd difference such as 101 shifts by 50.
        PropertyValuesHolder xPvh = PropertyValuesHolder.ofFloat("x", targetView.getX(), sourceView.getX() - (targetView.getWidth() - sourceView.getWidth())/2);
        PropertyValuesHolder yPvh = PropertyValuesHolder.ofFloat("y", targetView.getY(), sourceView.getY() - (targetView.getHeight() - sourceView.getHeight())/2);
        PropertyValuesHolder alphaPvh = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);


        // Type 1 moves and scales only; type 2 also fades from 0 to 1; any other value builds the
        // holders but starts nothing.
        switch (type) {

            case 1:
                ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(targetView, scalePvhX, scalePvhY, xPvh, yPvh);
                scaleAnimator.setDuration(300);
                scaleAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                scaleAnimator.start();
                break;

            case 2:
                ObjectAnimator fadeScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(targetView, scalePvhX, scalePvhY, xPvh, yPvh, alphaPvh);
                fadeScaleAnimator.setDuration(300);
                fadeScaleAnimator.start();
                break;
        }

    }

    /**
     * Fades the view out over 200 ms and then sets it GONE, so it no longer takes part in layout
     * or touch handling.
     */
    public void runCoverViewAnim(final View targetView) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f).setDuration(200);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.i("PhotoShare", "onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i("PhotoShare", "onAnimationEnd: ");
                targetView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // A repeat count of 0 plays the fade exactly once.
        objectAnimator.setRepeatCount(0);
        objectAnimator.start();
    }

    /**
     * Shows the progress dialog, then shares the bitmap if one is given, otherwise the parsed
     * shareUri; either callback closes the dialog.
     */
    public final void shareToInstagram(Bitmap bitmap) {
        showProgressDialog();
        shareTag = "#PICLAYOUT";
        if (bitmap != null) {
            ShareHelper.shareBitmapInstagram(this, bitmap, "sync_instagram", null, "#PICLAYOUT", new ShareHelper.Callback() {
                @Override
                public void onResult(boolean success, boolean cancelled) {
                    dismissProgressDialog();
                }
            });
        } else {
            ShareHelper.shareUriInstagram(this, shareUri, "sync_instagram", null, "#PICLAYOUT", new ShareHelper.Callback() {
                @Override
                public void onResult(boolean success, boolean cancelled) {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * The text fade, the share row fade and the container slide start together, with the share
     * row's fade delayed by 300 ms. The animations are skipped if any of the four views is null.
     */
    public final void animateRevealViews() {
        if (previewView != null && shareFromText != null && shareScrollView != null && recyclerContainer != null) {
            ObjectAnimator textAlphaAnim = ObjectAnimator.ofFloat(shareFromText, "alpha", 0f, 1f);
            textAlphaAnim.setDuration(300);
            textAlphaAnim.start();


            // Alpha is set to 0 first so the row is not seen at full opacity before the delayed
            // fade starts.
            shareScrollView.setAlpha(0f);
            PropertyValuesHolder alphaPvh = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(shareScrollView, alphaPvh);
            alphaAnimator.setDuration(500);
            alphaAnimator.setStartDelay(300);
            alphaAnimator.start();


            // Starts 2000 px below and ends at the container's current translationY, so it slides
            // up into its laid-out position.
            ObjectAnimator slideUpAnimator = ObjectAnimator.ofFloat(recyclerContainer, "translationY",  2000, recyclerContainer.getTranslationY());
            slideUpAnimator.setDuration(600);
            slideUpAnimator.start();
        }

        // Runs even when the animation block is skipped; for a purchased user the ad and pro views
        // stay hidden as set in onCreate.
        if (!AdStatusHelper.isPurchased(this)) {
            proButton.setVisibility(View.VISIBLE);
            adButton.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.VISIBLE);
        }

    }
}
