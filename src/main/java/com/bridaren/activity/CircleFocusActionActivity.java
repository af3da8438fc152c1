/*
 * Lets the user blur a photo around a circular or linear focus region and returns the result.
 * onCreate takes the bitmap from BitmapHolder and finishes at once if there is none. After the
 * first layout pass it sizes the image container, creates the GL ImageProcessingView and starts a
 * background blur with ProcessImageTask, then slides the controls in. Touches on the
 * FocusImageView overlay update the shared CircleFocusInfo and LinearFocusInfo and request a
 * render, and selectedButton records which mode to restore. Saving puts the rendered bitmap back
 * into BitmapHolder. Both exit buttons animate to hiddenConstraints and then finish with
 * RESULT_OK.
 */
package com.bridaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;

import com.bridaren.view.collageview.TCollageBottomButtonSingleView;
import com.zaltevan.activity.R;
import com.pelbezo.kunicam.view.NormalTwoLineSeekBar;

import gpuimage.circlefocus.FocusImageView;
import gpuimage.circlefocus.ImageProcessingView;
import gpuimage.circlefocus.ImageProcessor;

import unnamed.BannerAdManager2;
import unnamed.AdStatusHelper;
import unnamed.BitmapHolder;
import unnamed.CircleFocusInfo;
import unnamed.DimenUtil;
import unnamed.FocusFilter;
import unnamed.ImageSaver;
import unnamed.LinearFocusInfo;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import galdevio.camera.com.commonlib.TwoLineSeekBar;
import galdevio.camera.com.commonlib.activity.BaseActivity;

public class CircleFocusActionActivity extends BaseActivity implements FocusImageView.OnImageFocusListener {
    public ConstraintLayout constraintLayout;
    public FrameLayout imageContainer;
    public TCollageBottomButtonSingleView bottomButton;
    public ImageView circleButton;
    public View linearButton;
    public NormalTwoLineSeekBar blurSeekBar;
    public Bitmap sourceBitmap;
    /**
     * A copy of sourceBitmap with a 300 px long side, made once by ProcessImageTask and reused for
     * every later blur.
     */
    public Bitmap scaledBitmap;
    /**
     * Blurred version of scaledBitmap; ProcessImageTask hands the same bitmap to both focus infos.
     */
    public Bitmap filteredBitmap;
    public FocusImageView focusImageView;

    public CircleFocusInfo circleFocusInfo = new CircleFocusInfo();
    public LinearFocusInfo linearFocusInfo = new LinearFocusInfo();
    public ImageProcessingView imageProcessingView;

    /**
     * shownConstraints is the layout with the controls in place and hiddenConstraints is the
     * layout from the XML. setupConstraints builds both, and layoutImage then adds the image
     * container size to each.
     */
    public ConstraintSet shownConstraints = new ConstraintSet();
    public ConstraintSet hiddenConstraints = new ConstraintSet();
    /**
     * Lets layoutImage re-apply whichever constraint set is currently on screen instead of jumping
     * back.
     */
    public boolean bottomShown = false;

    public FrameLayout bannerContainer;

    /**
     * Holds circleButton or linearButton, which is the mode onResume and ProcessImageDoneTask
     * restore.
     */
    public View selectedButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor_action_focus);
        bannerContainer = (FrameLayout) findViewById(R.id.bannerAdContainer);

        blurSeekBar = (NormalTwoLineSeekBar) findViewById(R.id.blurseekbar);
        blurSeekBar.setSeekLength(0f, 15f, 0f, 1);
        // ProcessImageTask casts this value to int and uses it as the blur radius, so the first
        // blur uses radius 2.
        blurSeekBar.setValue(2);


        bottomButton = (TCollageBottomButtonSingleView) findViewById(R.id.collagebuttoncontainer);
        constraintLayout = (ConstraintLayout) findViewById(org.wysaid.library.R.id.constraintLayout);
        imageContainer = findViewById(R.id.imagehandlecontainer);

        circleButton = (ImageView) findViewById(R.id.circlebutton);
        linearButton = findViewById(R.id.linearbutton);
        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCircleFocus();
                setSelectedButton(getCircleButton());
            }
        });

        linearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLinearFocus();
                setSelectedButton(getLinearButton());
            }
        });

        View okButton = findViewById(com.mag.frame.collage.photo.editor.activity.R.id.filterclosebutton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });

        View completeButton = findViewById(com.camerafilter.procamera.R.id.filterconpletebutton);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onImageSaved may run off the UI thread, so the bitmap goes into BitmapHolder for
                // the caller and exitActivity, which touches views and transitions, is posted to
                // the UI thread.
                getImageProcessingView().startSaveImage(new ImageSaver.ImageSaveCallback() {
                    @Override
                    public void onImageSaved(Bitmap bmp) {
                        BitmapHolder.bitmap = bmp;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                exitActivity();
                            }
                        });
                    }
                });
            }
        });

        // Circle mode is the default until the user taps the linear button.
        selectedButton = circleButton;

        focusImageView = new FocusImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        focusImageView.setLayoutParams(params);
        focusImageView.setOnImageFocusListener(this);
        imageContainer.addView(focusImageView);
        sourceBitmap = BitmapHolder.bitmap;
        // Clearing the static holder means the bitmap is referenced only here; a missing bitmap
        // ends the screen before ads, layout or blur start.
        BitmapHolder.bitmap = null;
        if (sourceBitmap == null) {
            finish();
            return;
        }

        if (AdStatusHelper.isPurchased(this)) {
            // 如果无广告则不加载广告
            bannerContainer.setVisibility(View.GONE);
        } else {
            BannerAdManager2.getInstance().loadBanner(this, bannerContainer);
        }

        setupConstraints();

        // Posting waits until the container has been attached and measured, so layoutImage can
        // read real sizes; it still falls back when a height is 0.
        imageContainer.post(new Runnable() {
            @Override
            public void run() {
                layoutImage();
                setupImageProcessingView();
                // true makes the first result also set up default focus geometry from the laid-out
                // view sizes.
                processImageAsync(true);
                showBottomDelayed();
            }
        });

        blurSeekBar.setOnSeekChangeListenerNew(new TwoLineSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekStopped(TwoLineSeekBar bar, float value, float velocity) {
                // The photo is re-blurred only when the drag ends, not on every change; false
                // keeps the focus shape the user has set.
                processImageAsync(false);
            }

            @Override
            public void onSeekChanged(TwoLineSeekBar bar, float value, float velocity) {

            }

            @Override
            public void onSeekStart(TwoLineSeekBar bar) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the current mode's filter. If imageProcessingView does not exist yet,
        // applyFilter returns false and only the buttons and overlay change.
        if (selectedButton == circleButton) {
            showCircleFocus();
        } else {
            showLinearFocus();
        }
    }

    /**
     * The caller must put the bitmap in BitmapHolder before calling, otherwise the screen closes
     * at once; both enter and exit use no window animation.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CircleFocusActionActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onBaseEvent() {
    }

    @Override
    public void onCircleFocusChanged(float[] touchPoint, float radius) {
        // y is flipped to a bottom-left origin: with a view 1000 px high, a touch at y 200 is
        // stored as 800. Linear points are stored unflipped.
        circleFocusInfo.setFocusPoints(new float[]{touchPoint[0], focusImageView.getHeight() - touchPoint[1]});
        circleFocusInfo.setFocusRadius(radius);
        if (imageProcessingView != null) {
            imageProcessingView.requestRender();
        }
    }

    @Override
    public void onLinearFocusChanged(float[] touchPoint, float radius) {
        linearFocusInfo.setFocusPoints(touchPoint);
        linearFocusInfo.setFocusRadius(radius);
        if (imageProcessingView != null) {
            imageProcessingView.requestRender();
        }
    }

    /**
     * Returns false and does nothing when the processing view has not been created yet.
     */
    public boolean applyFilter(FocusFilter filter) {
        if (imageProcessingView != null) {
            imageProcessingView.setFilter(filter);
            imageProcessingView.requestRender();
            return true;
        }
        return false;
    }

    public final void updateButtonSelection(boolean isLinear) {
        if (isLinear) {
            circleButton.setSelected(false);
            linearButton.setSelected(true);
        } else {
            circleButton.setSelected(true);
            linearButton.setSelected(false);
        }
    }

    public void showCircleFocus() {
        updateButtonSelection(false);
        // 0 selects the circle overlay here and 1 the linear one in showLinearFocus.
        focusImageView.setFocusType(0);
        focusImageView.setDisplayFocus(true);
        if (circleFocusInfo != null) {
            // Each info is initialized only once, so switching modes keeps its geometry and blur
            // bitmap.
            if (!circleFocusInfo.isInitialized()) {
                circleFocusInfo.initialize();
            }
            applyFilter(circleFocusInfo);
        }
    }

    public void showLinearFocus() {
        updateButtonSelection(true);
        focusImageView.setFocusType(1);
        focusImageView.setDisplayFocus(true);
        if (linearFocusInfo != null) {
            if (!linearFocusInfo.isInitialized()) {
                linearFocusInfo.initialize();
            }
            applyFilter(linearFocusInfo);
        }
    }

    /**
     * Animates the controls back to hiddenConstraints. finish and setResult wait for
     * onTransitionEnd, so the slide-out plays before the window closes.
     */
    public final void exitActivity(){
        bottomShown = false;
        hiddenConstraints.applyTo(constraintLayout);
        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {

                setResult(RESULT_OK);
                CircleFocusActionActivity.this.finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {
            }
        });
        TransitionManager.go(new Scene(constraintLayout), changeBounds);
    }

    /**
     * Both sets start as copies of the current layout, so this must run before layoutImage edits
     * them. Only the shown set is changed: bottomcontainer loses its top constraint and is pinned
     * to the parent's bottom, and nav_top's bottom is attached to the parent's top.
     */
    public final void setupConstraints() {
        hiddenConstraints.clone(constraintLayout);
        shownConstraints.clone(constraintLayout);

        shownConstraints.clear(R.id.bottomcontainer, ConstraintSet.TOP);
        shownConstraints.connect(R.id.bottomcontainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        shownConstraints.clear(R.id.nav_top, ConstraintSet.TOP);
        shownConstraints.connect(R.id.nav_top, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
    }

    /**
     * Each call resets the processor and reloads sourceBitmap. bringToFront keeps the touch
     * overlay above the GL view, which is added after it, so the overlay is drawn on top and
     * receives touches.
     */
    public final void setupImageProcessingView() {
        if (sourceBitmap != null) {
            if (imageProcessingView == null) {
                imageProcessingView = new ImageProcessingView(this);
                imageProcessingView.setScaleType(ImageProcessor.ScaleType.CENTER_CROP);
                imageContainer.addView(imageProcessingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            imageProcessingView.getImageProcessor().reset();
            imageProcessingView.setImage(sourceBitmap);
        }

        focusImageView.bringToFront();
    }

    /**
     * Runs on the UI thread after the first blur and needs imageProcessingView, which
     * setupImageProcessingView creates first. getCircle gives x, y and radius, and
     * getLinearFocusInfos gives three values plus a radius. Both masks get a 60 dp transition
     * band.
     */
    public final void initFocusInfos() {
        focusImageView.setupFocusInfos(imageContainer.getWidth(), imageContainer.getHeight());
        float[] focus = focusImageView.getCircle();

        circleFocusInfo.setMaskEnabled(false);
        circleFocusInfo.setTransitionSize(DimenUtil.dpToPx(this,60));
        circleFocusInfo.setFocusPoints(new float[]{focus[0], focus[1]});
        circleFocusInfo.setFocusRadius(focus[2]);

        float[] linearFocus = focusImageView.getLinearFocusInfos(imageContainer.getWidth(), imageContainer.getHeight());

        linearFocusInfo.setMaskEnabled(false);
        linearFocusInfo.setTransitionSize(DimenUtil.dpToPx(this, 60));
        linearFocusInfo.setFocusPoints(new float[]{linearFocus[0], linearFocus[1], linearFocus[2]});
        linearFocusInfo.setFocusRadius(linearFocus[3]);

        imageProcessingView.requestRender();
    }

    /**
     * Fits the image inside the space left after the 50 dp top bar, two 8 dp margins, the buttons
     * and the ad. At density 1 with a 1000 px layout, a 50 px ad and 60 px buttons, that space is
     * 824; on a 720 px screen the width limit is 704.
     */
    public final void layoutImage() {
        int shadowMargin = DimenUtil.dpToPx(this, 8);
        int handleContainerHeight = constraintLayout.getHeight();
        if (handleContainerHeight == 0) {
            handleContainerHeight = DimenUtil.getWindowHeight(this);
        }

        int buttomAdHeight = 0;
        // An unmeasured but visible banner counts as 50, used as is without dpToPx; a hidden
        // banner counts as 0.
        if (bannerContainer.getHeight() == 0) {
            if (bannerContainer.getVisibility() == View.VISIBLE) {
                buttomAdHeight = 50;
            }
        } else {
            buttomAdHeight = bannerContainer.getHeight();
        }

        int bottonButtonHeight = bottomButton.getHeight();
        if (bottonButtonHeight == 0) {
            bottonButtonHeight = DimenUtil.dpToPx(this, 60);
        }

        int imageContainerWidth;
        int availableHeight = handleContainerHeight - DimenUtil.dpToPx(this, 50) - shadowMargin * 2 - bottonButtonHeight - buttomAdHeight;
        int imageContainerHeight = availableHeight;
        // 有间隔
        int imageContainerMaxWidth = DimenUtil.getScreenWidth(this) - DimenUtil.dpToPx(this, 16);
        float imageRatio = ((float) sourceBitmap.getWidth() / sourceBitmap.getHeight());
        int widthAtFullHeight = (int) (imageRatio * imageContainerHeight);

        // With the numbers above, a 1200x800 image (ratio 1.5 > 704/824) becomes 704x469, and an
        // 800x1200 image (ratio 0.667) becomes 549x824.
        if (imageRatio > imageContainerMaxWidth / (float) (imageContainerHeight)) { // 横图
            imageContainerWidth = imageContainerMaxWidth;
            imageContainerHeight = (int) (imageContainerMaxWidth / imageRatio);
        } else { // 竖图
            imageContainerWidth = widthAtFullHeight;
        }

        // 设置图片容器的宽度和高度
        hiddenConstraints.constrainHeight(R.id.imagehandlecontainer, imageContainerHeight);
        hiddenConstraints.constrainWidth(R.id.imagehandlecontainer, imageContainerWidth);
        // In the hidden layout the image is centred vertically in the available space: (824 - 469)
        // / 2 = 177 for the landscape example.
        hiddenConstraints.setMargin(R.id.imagehandlecontainer, ConstraintSet.TOP, (availableHeight - imageContainerHeight) / 2);
        shownConstraints.constrainHeight(R.id.imagehandlecontainer, imageContainerHeight);
        shownConstraints.constrainWidth(R.id.imagehandlecontainer, imageContainerWidth);

        // 计算图片的顶部距离
        int imageTop = (DimenUtil.getScreenHeight(this) - DimenUtil.dpToPx(this, bannerContainer.getVisibility() == View.VISIBLE ? (150 + 50 + 16) : (150 + 16)) - imageContainerHeight) / 2;
        if (imageTop < 0) {
            imageTop = 0;
        }
        shownConstraints.setMargin(R.id.imagehandlecontainer, ConstraintSet.TOP, imageTop);

        if (bottomShown) {
            shownConstraints.applyTo(constraintLayout);
        } else {
            hiddenConstraints.applyTo(constraintLayout);
        }

        // The same size is also written straight into the container's layout params before
        // relayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageContainer.getLayoutParams();
        params.height = imageContainerHeight;
        params.width = imageContainerWidth;
        imageContainer.requestLayout();
    }

    /**
     * Handler() binds to the calling thread's looper, the UI thread here. After 400 ms the shown
     * constraints animate in with ChangeBounds.
     */
    public final void showBottomDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getShownConstraints().applyTo(getConstraintLayout());
                bottomShown = true;
                ChangeBounds changeBounds = new ChangeBounds();
                TransitionManager.go(new Scene(getConstraintLayout()), changeBounds);
            }
        }, 400);
    }

    /**
     * Each call starts its own thread. Results reach the UI through ProcessImageDoneTask.
     */
    public void processImageAsync(boolean showFocus) {
        new Thread(new ProcessImageTask(this, showFocus)).start();
    }

    private void setSelectedButton(View button) {
        selectedButton = button;
    }

    View getSelectedButton() {
        return selectedButton;
    }
    
    View getCircleButton() {
        return circleButton;
    }
    
    private View getLinearButton() {
        return linearButton;
    }
    
    Bitmap getSourceBitmap() {
        return sourceBitmap;
    }
    
    Bitmap getScaledBitmap() {
        return scaledBitmap;
    }
    
    void setScaledBitmap(Bitmap scaledBitmap) {
        this.scaledBitmap = scaledBitmap;
    }
    
    NormalTwoLineSeekBar getBlurSeekBar() {
        return blurSeekBar;
    }
    
    Bitmap getFilteredBitmap() {
        return filteredBitmap;
    }
    
    void setFilteredBitmap(Bitmap filteredBitmap) {
        this.filteredBitmap = filteredBitmap;
    }
    
    CircleFocusInfo getCircleFocusInfo() {
        return circleFocusInfo;
    }
    
    LinearFocusInfo getLinearFocusInfo() {
        return linearFocusInfo;
    }
    
    FocusImageView getFocusImageView() {
        return focusImageView;
    }
    
    private ImageProcessingView getImageProcessingView() {
        return imageProcessingView;
    }
    
    private ConstraintSet getShownConstraints() {
        return shownConstraints;
    }
    
    private ConstraintLayout getConstraintLayout() {
        return constraintLayout;
    }
}
