/*
 * Edits a single photo shown as a piece in a puzzle view, with tool panels for background, layout
 * and ratio, effects, filters, stickers, text and drawing. The bitmap is loaded on a worker
 * thread, either from the static BitmapHolder or from a URI, and added as the only piece. Each
 * panel is created lazily inside the handle container and shown through two ConstraintSets: a
 * normal one, and a fit one used while a panel is open. layoutPuzzle writes the show container's
 * size into both sets. Crop, mosaic, draw and blur screens exchange bitmaps through BitmapHolder,
 * and their results replace the current piece before filters are re-run natively.
 */
package com.bridaren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.ChangeBounds;

import com.lorsatec.photoselector.activity.SinglePhotoSelectorTestActivity;
import com.bumptech.glide.load.DecodeFormat;
import com.bridaren.view.collageview.TCollageBottomButtonSingleView;
import com.bridaren.view.collageview.TCollageDrawView;
import com.bridaren.view.collageview.TCollageHandleBGSingleView;
import com.bridaren.view.collageview.TCollageHandleEffectsSingleView;
import com.bridaren.view.collageview.TCollageHandleEffectsView;
import com.bridaren.view.collageview.TCollageHandleLayoutAndRatioSingleView;
import com.bridaren.view.collageview.TCollageHandleTotalContainerView;
import com.bridaren.view.collageview.TCollageKeyboardView;
import com.bridaren.view.collageview.TCollageStickerView;
import com.bridaren.view.collageview.TCollageTextView;
import com.bridaren.view.collageview.TcollageImageFilterContainerView;
import com.raed.drawingview.DrawingView;
import com.lanvevo.model.res.TFrameListInfo;
import com.lanvevo.model.res.collage.StickerType;
import com.lanvevo.model.res.collage.TTieZhiInfo;
import com.lanvevo.model.res.collage.TTieZhiListInfo;
import com.lanvevo.view.TStickerView;
import com.lanvevo.view.TTieZhiComposeView;
import com.xiaopo.flying.puzzle.NormalOriginFitPuzzleView;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.wysaid.nativePort.CGENativeLibrary;

import unnamed.BaseInfo;
import unnamed.BannerAdManager2;
import unnamed.BitmapHolder;
import unnamed.BlurHelper;
import unnamed.BlurParams;
import unnamed.BottomButtonListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.CollageItem;
import unnamed.CollageLauncher;
import unnamed.ComposeListener;
import androidx.constraintlayout.widget.ConstraintSet;
import unnamed.DefaultInfo;
import unnamed.DimenUtil;
import unnamed.DrawBrushSettings;
import unnamed.EditStateProvider;
import unnamed.ErrorLogger;
import unnamed.FadeUtil;
import unnamed.FilterConfig;
import unnamed.FilterInfo;
import unnamed.FontInfo;
import unnamed.FrameItem;
import unnamed.GlideRequests;
import com.bumptech.glide.request.RequestOptions;
import unnamed.ImageSaver2;
import com.lxj.xpopup.XPopup;
import unnamed.AdStatusHelper;
import unnamed.PermissionHelper;
import unnamed.PuzzleLayoutFactory;
import unnamed.PuzzlePiece;
import unnamed.RatioInfo;
import unnamed.ResourceManager;
import androidx.transition.Scene;
import unnamed.SingleLayoutTemplate;
import unnamed.TextLabelInfo;
import unnamed.TextStickerInfo;
import androidx.transition.TransitionManager;

/**
 * Implements the listener interface of every panel, the puzzle view and the sticker overlay, so
 * all callbacks land here and act on the shared fields below.
 */
public class CollageComposeSingleNewActitivy extends FullscreenActivity implements TCollageBottomButtonSingleView.SingleButtonClickListener, TCollageHandleLayoutAndRatioSingleView.LayoutRatioListener, TCollageHandleEffectsSingleView.EffectSingleListener, TCollageHandleBGSingleView.BgSingleListener, EditStateProvider, TCollageTextView.TextViewListener, TCollageKeyboardView.KeyboardTextListener, BottomButtonListener, TCollageDrawView.DrawActionListener, PuzzleView.OnPieceSelectedListener, TCollageHandleTotalContainerView.TotalContainerListener, ComposeListener {

    /**
     * Held statically rather than in the Intent, so it is not part of the saved bundle; launch
     * sets it, onCreate falls back to the first layout when it is null, and onDestroy clears it.
     */
    public static CollageItem puzzleLayout = null;
    /**
     * Also written to the saved bundle in onSaveInstanceState and replaced when a new photo is
     * picked with request code 1299.
     */
    public String selectedImageUri = null;
    public ConstraintLayout rootLayout;
    public FrameLayout progressContainer;
    public TextView progressTextView;
    public FrameLayout bannerAdContainer;
    public NormalOriginFitPuzzleView puzzleView;
    public FrameLayout handleViewContainer;
    public ConstraintLayout puzzleShowContainer;
    public TCollageBottomButtonSingleView bottomButtonView;
    public FrameLayout navTopView;
    public DrawingView drawingView;

    public TCollageHandleBGSingleView bgHandleView = null;
    public TCollageHandleLayoutAndRatioSingleView layoutRatioView;
    public TcollageImageFilterContainerView filterContainerView;
    public TCollageHandleEffectsSingleView effectsView;

    public TCollageTextView textView;
    public TCollageStickerView stickerView;
    public TTieZhiComposeView tieZhiComposeView;
    public TCollageDrawView drawView;

    /**
     * Filter settings for the photo; getFilterConfig hands it to the panels, loadImage may swap in
     * BitmapHolder.filterConfig, and applyFilterEffects turns it into a config string.
     */
    public FilterConfig editState;
    //布局样式更改子容器Layout改变
    public ConstraintSet fitConstraints = new ConstraintSet();
    //布局样式点击返回更改子容器Layout改变
    public ConstraintSet normalConstraints = new ConstraintSet();
    /**
     * Chooses which constraint set layoutPuzzle applies. showHandlePanel sets it and hidePanel
     * clears it; showStickerPanel and showTextPanel do nothing while it is true.
     */
    public boolean isPanelOpen = false;
    /**
     * Armed by the first back press and cleared 2000 ms later; a second press inside that window
     * finishes the activity.
     */
    public boolean exitPending = false;
    /**
     * Passed back unchanged to applyLayoutMode whenever the layout is reapplied.
     */
    public int layoutMode = 0;

    //图片比例
    public float imageAspectRatio = 1.0f;
    /**
     * When true, layoutPuzzle takes its aspect ratio from the piece bitmap; otherwise it uses
     * imageAspectRatio.
     */
    public boolean isOriginalRatio = true;

    /**
     * Unfiltered source photo. Filters are applied to a copy of it, so each filter change starts
     * again from this bitmap; crop and mosaic results replace it.
     */
    public Bitmap currentBitmap = null;
    /**
     * Toggled by onPieceSelected and set by cropCurrentPiece.
     */
    public PuzzlePiece currentPiece = null;
    /**
     * Guards applyFilterEffects so only one filter thread runs at a time; calls made while a run
     * is in progress are ignored, not queued.
     */
    public boolean isSaving = false;

    public CollageComposeSingleNewActitivy() {
        editState = new FilterConfig();
    }

    //MARK:launch 入口
    public static void launch(Context context, CollageItem puzzleLayout, String selectedImageUri) {
        Intent intent = new Intent(context, CollageComposeSingleNewActitivy.class);
        intent.putExtra("SelectedImageUriStrings", selectedImageUri);
        if (puzzleLayout != null) {
            CollageComposeSingleNewActitivy.puzzleLayout = puzzleLayout;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Static back-reference that onDestroy sets to null again.
        CollageLauncher.activity = this;
        setContentView(com.zaltevan.activity.R.layout.activity_collage_compose_single_new);

        // A saved bundle takes precedence over the launching Intent, so a recreated activity keeps
        // a photo that was picked after launch.
        if (bundle != null) {
            this.selectedImageUri = bundle.getString("SelectedImageUriStrings");
        } else if (getIntent() != null) {
            this.selectedImageUri = getIntent().getStringExtra("SelectedImageUriStrings");
        }

        // A bitmap already waiting in BitmapHolder is enough to continue even without a URI.
        if (this.selectedImageUri == null && BitmapHolder.bitmap == null) {
            finish();
            return;
        }

        // With no static layout set, for example after the process was recreated, the first
        // factory layout is used.
        List allLayouts = PuzzleLayoutFactory.getAllLayouts();
        if (puzzleLayout == null) {
            puzzleLayout = (CollageItem) allLayouts.get(0);
        }

        if (puzzleLayout == null) {
            finish();
            return;
        }

        this.rootLayout = (ConstraintLayout) findViewById(org.wysaid.library.R.id.constraintLayout);
        this.bannerAdContainer = (FrameLayout) findViewById(com.zaltevan.activity.R.id.bannerAdContainer);
        this.progressContainer = (FrameLayout) findViewById(com.zaltevan.activity.R.id.progressbarcontainer);
        this.navTopView = (FrameLayout) findViewById(com.zaltevan.activity.R.id.nav_top);
        this.bottomButtonView = (TCollageBottomButtonSingleView) findViewById(com.zaltevan.activity.R.id.collagebuttoncontainer);
        this.puzzleShowContainer = (ConstraintLayout) findViewById(com.zaltevan.activity.R.id.puzzleCollageShowContainer);
        this.handleViewContainer = (FrameLayout) findViewById(com.zaltevan.activity.R.id.handleviewcontainer);
        this.puzzleView = (NormalOriginFitPuzzleView) findViewById(com.zaltevan.activity.R.id.puzzlecollageview);
        this.progressTextView = (TextView) findViewById(com.camerafilter.procamera.R.id.showProgressTextView);

        this.puzzleView.setOnPieceSelectedListener(this);
        // Grid lines are off and padding starts at 2 dp, but applyLayoutMode later overrides
        // padding to 0 or 6 dp, and radius and frame to 0.
        this.puzzleView.setNeedDrawLine(false);
        this.puzzleView.setNeedDrawOuterLine(false);
        this.puzzleView.setLineColor(Color.BLACK);
        this.puzzleView.setSelectedLineColor(Color.parseColor("#ff487bf9"));
        this.puzzleView.setHandleBarColor(Color.parseColor("#ff487bf9"));
        this.puzzleView.setPiecePaddingDp(2.0f);
        this.puzzleView.setAnimateDuration(300);
        this.puzzleView.setPuzzleLayout(puzzleLayout);
        this.bottomButtonView.setListener(this);

        // Must run after the view lookups, because both sets are cloned from the current
        // constraints of rootLayout.
        setupConstraints();

        // Deferred to the puzzle view's message queue, so loading starts only after onCreate has
        // returned.
        this.puzzleView.post(new Runnable() {
            @Override
            public void run() {
                loadImage(selectedImageUri);
            }
        });

        // onResume loads a banner only for users who have not purchased, so this hides the empty
        // container for those who have.
        if (AdStatusHelper.isPurchased(this)) {
            setViewVisibility(this.bannerAdContainer, View.GONE);
        }
    }

    //MARK:这个是加载图片处理
    public final void loadImage(final String imageUri) {
        showProgress();
        this.puzzleView.clearPieces();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap heldBitmap = BitmapHolder.bitmap;
                if (heldBitmap != null) {
                    currentBitmap = heldBitmap;
                    BitmapHolder.bitmap = null;
                } else if (imageUri != null && imageUri.length() > 0) {
                    currentBitmap = decodeBitmap(imageUri, DecodeFormat.PREFER_ARGB_8888);
                } else {
                    finish();
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentBitmap != null) {
                            puzzleView.addPiece(currentBitmap);
                        }

                        // While the background panel is showing, the template layout is kept
                        // (isOriginal false); otherwise the single original layout is used.
                        if (bgHandleView != null && bgHandleView.getVisibility() == View.VISIBLE) {
                            applyLayoutMode(false, layoutMode);
                        } else {
                            applyLayoutMode(true, layoutMode);
                        }

                        hideProgress();

                        // A filter config handed over through BitmapHolder is consumed once and
                        // applied to the freshly added piece.
                        FilterConfig tempFilterConfig = BitmapHolder.filterConfig;
                        if (tempFilterConfig != null) {
                            editState = tempFilterConfig;
                            BitmapHolder.filterConfig = null;
                            applyFilterEffects();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Blocks on the Glide future, so it is only called from worker threads here (loadImage and
     * applyFilterEffects). The image is scaled to fit within getMaxSize with centerInside, skips
     * the disk cache, and any failure returns null.
     */
    public final Bitmap decodeBitmap(String imageUri, DecodeFormat decodeFormat) {
        int maxSize = BitmapHolder.getMaxSize(this);
        RequestOptions options = new RequestOptions()
                .format(decodeFormat)
                .override(maxSize).diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerInside();
        Future future = GlideRequests.with(this).asBitmap().load(imageUri).apply(options).submit();
        try {
            return (Bitmap) future.get();
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return null;
    }


    //MARK:这个是裁剪图片处理
    public void cropCurrentPiece() {
        if (this.puzzleView != null && this.puzzleView.getCurrentPiece() != null) {
            this.currentPiece = this.puzzleView.getCurrentPiece();

            BitmapHolder.bitmap = this.currentBitmap;
            ImageCropActivity.useTransition = true;
            Intent intent = new Intent(this, ImageCropActivity.class);
            startActivityForResult(intent, 1230);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The picked photo's URI returns through onActivityResult in data.getData().
     */
    public void pickImage(int requestCode) {
        Intent intent = new Intent(this, SinglePhotoSelectorTestActivity.class);
        startActivityForResult(intent, requestCode);
    }

    //MARK:加载图片背景图处理1
    @Override
    public void onBgSelected(FrameItem frameItem) {
        if (frameItem == null) {
            hidePanel();
        } else {
            Bitmap bitmap = frameItem.loadBitmap();
            if (bitmap != null) {
                this.puzzleView.setBgBitmap(bitmap, frameItem.isInitialized);
            } else {
                // Falls back to the first piece when no piece is being handled; with no pieces at
                // all, nothing happens.
                PuzzlePiece blurPiece = this.puzzleView.getHandlingPiece();
                if (blurPiece == null && this.puzzleView.getAllPiece().size() > 0) {
                    blurPiece = this.puzzleView.getAllPiece().get(0);
                }
                if (blurPiece != null) {
                    final Bitmap pieceBitmap = blurPiece.getBitmap();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bitmap resizedBitmap = Bitmap.createScaledBitmap(pieceBitmap, 150, 150, false);
                                BlurParams blurParams = new BlurParams();
                                // width and height come from the 150×150 scaled copy, so both are
                                // 150.
                                blurParams.radius = 40;
                                blurParams.width = resizedBitmap.getWidth();
                                blurParams.height = resizedBitmap.getHeight();
                                final Bitmap blurredBitmap = BlurHelper.blur(CollageComposeSingleNewActitivy.this, pieceBitmap, blurParams);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        puzzleView.setBgBitmap(blurredBitmap, false);
                                    }
                                });
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }
    }

    //MARK:加载图片背景图处理2
    public final void initBgView() {
        if (this.bgHandleView == null) {
            this.bgHandleView = new TCollageHandleBGSingleView(this);
            this.bgHandleView.setListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            this.handleViewContainer.addView(this.bgHandleView, params);
        }
    }

    /**
     * The order matters: create, hide every other panel, show this one, fill it, then
     * showHandlePanel switches to the fit constraints and animates.
     */
    public final void showBgPanel() {
        initBgView();
        hideAllPanels();
        setViewVisibility(this.bgHandleView, View.VISIBLE);
        this.bgHandleView.fillData(true);
        showHandlePanel();
    }

    //MARK:FilterEffectControllerPanel
    @Override
    public void onFilterSelected(FilterInfo filterInfo) {

    }

    //MARK:Draw线性画笔画图处理
    public final void initDrawView() {
        if (this.drawView == null) {
            this.drawView = new TCollageDrawView(this);
            this.drawView.setListener(this);
            this.drawView.initDrawingHandleBtn();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            this.handleViewContainer.addView(this.drawView, params);
        }
    }


    //MARK:Effects
    public final void initEffectsView() {
        if (this.effectsView == null) {
            this.effectsView = new TCollageHandleEffectsSingleView(this);
            this.effectsView.setListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            this.handleViewContainer.addView(this.effectsView, params);
        }
    }

    /**
     * Converts the puzzle's current values into 0..1 slider positions: padding/40, frame/30,
     * radius/40. For example, 6 dp padding gives 0.15, and onEffectChanged maps it back as 0.15 ×
     * 40 = 6.
     */
    public final void showEffectsPanel() {
        initEffectsView();
        hideAllPanels();
        setViewVisibility(this.effectsView, View.VISIBLE);
        this.effectsView.setProgress(this.puzzleView.getPiecePaddingDp() / 40.0f, ((float) this.puzzleView.getFrameSizeDp()) / 30.0f, ((float) this.puzzleView.getPieceRadianDp()) / 40.0f);
        showHandlePanel();
    }

    //MARK:FilterEffects
    public final void initFilterView() {
        if (this.filterContainerView == null) {
            this.filterContainerView = new TcollageImageFilterContainerView(this);
            this.filterContainerView.setListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            this.handleViewContainer.addView(this.filterContainerView, params);
        }
    }

    /**
     * The index picks the starting page: onItemSelected passes 0 for the filter button and 1 for
     * the edit button.
     */
    public final void showFilterPanel(int index) {
        initFilterView();
        hideAllPanels();
        setViewVisibility(this.filterContainerView, View.VISIBLE);
        this.filterContainerView.startShow(index);
        showHandlePanel();
    }

    //MARK:RatioLayoutPanel
    public final void initLayoutView() {
        if (this.layoutRatioView == null) {
            this.layoutRatioView = new TCollageHandleLayoutAndRatioSingleView(this);
            this.layoutRatioView.setOnItemClickListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            this.handleViewContainer.addView(this.layoutRatioView, params);
        }
        this.layoutRatioView.setFrameBitmapListCount();
    }

    /**
     * true shows the ratio list and false the layout list within the same view.
     */
    public final void showRatioPanel(boolean isRatio) {
        initLayoutView();
        hideAllPanels();
        setViewVisibility(this.layoutRatioView, View.VISIBLE);
        this.layoutRatioView.setIsRatioView(isRatio);
        showHandlePanel();
    }

    //MARK:StickerPanel
    public final void initStickerView() {
        if (this.stickerView == null) {
            this.stickerView = new TCollageStickerView(this);
            this.stickerView.setTiezhiItemClickListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            this.handleViewContainer.addView(this.stickerView, params);
        }
    }

    /**
     * The sticker overlay is added to the puzzle show container at full size, so it covers and
     * resizes with the puzzle. Returns true only when it is created on this call.
     */
    public final boolean initTieZhiView() {
        if (this.tieZhiComposeView == null) {
            this.tieZhiComposeView = new TTieZhiComposeView(this);
            this.tieZhiComposeView.setComposeHandleLisener(this);

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
            );

            this.puzzleShowContainer.addView(this.tieZhiComposeView, params);
            return true;
        }
        return false;
    }

    /**
     * Does nothing while a panel is open. onItemSelected only hides the panels without clearing
     * isPanelOpen, so choosing this from another open panel just hides that panel.
     */
    public final void showStickerPanel() {
        if (!this.isPanelOpen) {
            initStickerView();
            initTieZhiView();
            hideAllPanels();
            setViewVisibility(this.stickerView, View.VISIBLE);
            this.stickerView.fillData();
            showHandlePanel();
        }
    }

    //MARK:TextPanel
    public final boolean initTextView() {
        if (this.textView == null) {
            this.textView = new TCollageTextView(this);
            this.textView.setListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            this.handleViewContainer.addView(this.textView, params);
            return true;
        }
        return false;
    }

    @Override
    public void onCompleteClicked() {
        hidePanel();
    }

    @Override
    public void addNewText(String str) {
        addTextElement(str);
    }

    @Override
    public void onTextConfirmed(String str) {
        if (!TextUtils.isEmpty(str)) {
            TextStickerInfo selectedTiezhiTextInfo = this.tieZhiComposeView.selectedTiezhiTextInfo();
            if (selectedTiezhiTextInfo != null) {
                TextLabelInfo labelInfo = selectedTiezhiTextInfo.getLabelInfo();
                labelInfo.text = str;
                this.tieZhiComposeView.updateTextLabelInfo(labelInfo);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTextPanel();
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onEffectChanged(float value, TCollageHandleEffectsView.EFFECT_TYPE type) {
        if (type == TCollageHandleEffectsView.EFFECT_TYPE.Effect_None) {
            hidePanel();
        } else if (type == TCollageHandleEffectsView.EFFECT_TYPE.Effect_Corner) {
            this.puzzleView.setPieceRadianDp(((int) (value * 40.0f)));
        } else if (type == TCollageHandleEffectsView.EFFECT_TYPE.Effect_Edge) {
            this.puzzleView.setFrameSizeDp(((int) (value * 30.0f)));
        } else if (type == TCollageHandleEffectsView.EFFECT_TYPE.Effect_Space) {
            this.puzzleView.setPiecePaddingDp(((int) (value * 40.0f)));
        }
    }

    public final void showTextPanel() {
        if (!this.isPanelOpen) {
            initTextView();
            initTieZhiView();
            hideAllPanels();
            setViewVisibility(this.textView, View.VISIBLE);
            showHandlePanel();
        }
    }

    //MARK:DrawingView
    public final void initDrawingView() {
        if (this.drawingView == null) {
            this.drawingView = new DrawingView(this);
            this.drawingView.getBrushSettings().setColor(Color.WHITE);
            this.drawingView.getBrushSettings().setBrushType(DrawBrushSettings.PEN);
            this.drawingView.getBrushSettings().setSize(0.2f);
            this.drawingView.setUndoAndRedoEnable(true);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            this.puzzleShowContainer.addView(this.drawingView, params);
        }
    }

    /**
     * bringToFront lifts the drawing layer above the puzzle and sticker overlay inside the show
     * container; the draw controls show in the handle container.
     */
    public final void showDrawPanel() {
        initDrawingView();
        initDrawView();
        hideAllPanels();
        setViewVisibility(this.drawingView, View.VISIBLE);
        this.drawingView.setSelected(true);
        this.drawingView.bringToFront();
        setViewVisibility(this.drawView, View.VISIBLE);
        showHandlePanel();
    }

    @Override
    public void onDownClicked() {
        if (this.drawingView != null) {
            this.drawingView.setSelected(false);
        }
        hidePanel();
    }

    //MARK:PickerView Frame
    @Override
    public void onFrameSelected(CollageItem layout, int position) {
        if (layout == null) {
            hidePanel();
        } else if (layout != puzzleLayout) {
            puzzleLayout = layout;
            this.puzzleView.setPuzzleLayout(layout);
        }
    }

    @Override
    public void onRatioItemClick(RatioInfo ratioInfo, int position) {
        imageAspectRatio = ((float) ratioInfo.widthRatio) / ((float) ratioInfo.heightRatio);
        this.layoutPuzzle();
    }


    @Override
    public void onItemSelected(String name) {
        hideAllPanels();
        if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.fit_new))) {
            applyLayoutMode(false, this.layoutMode);
        } else if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.original_new))) {
            applyLayoutMode(true, this.layoutMode);
        } else if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.ratio_new))) {
            showRatioPanel(true);
        } else if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.layout_new))) {
            showRatioPanel(false);
        } else if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.bg_new))) {
            showBgPanel();
        } else if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.sticker_new))) {
            showStickerPanel();
        } else if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.text_new))) {
            startNewText();
        } else if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.filter_new))) {
            showFilterPanel(0);
        } else if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.draw_new))) {
            showDrawPanel();
        } else if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.effect))) {
            showEffectsPanel();
        } else if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.add_new))) {
            pickImage(1299);
        } else if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.crop_new))) {
            cropCurrentPiece();
        } else if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.edit_new))) {
            showFilterPanel(1);
        } else if (name.equalsIgnoreCase(getResources().getString(com.zaltevan.activity.R.string.Mosaic))) {
            BitmapHolder.bitmap = currentBitmap;
            ProEditMosaicActivity.startMosaicForResult(CollageComposeSingleNewActitivy.this, 1499);
        } else if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.draw_new_two))) {
            BitmapHolder.bitmap = currentBitmap;
            ProEditMosaicActivity.startDrawForResult(CollageComposeSingleNewActitivy.this, 1499);
        } else if (name.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.blur_new))) {
            BitmapHolder.bitmap = currentBitmap;
            CircleFocusActionActivity.startForResult(this, 1499);
        }
    }

    @Override
    public void onTieZhiSelected(TTieZhiInfo info, int index) {
        if (this.tieZhiComposeView != null) {
            if (info == null) {
                this.tieZhiComposeView.deleteSelected();
                hidePanel();
            } else {
                this.tieZhiComposeView.changeCurTieZhiWithInfo(info);
            }
        }
    }

    @Override
    public void onCloseSelf() {
        if (this.tieZhiComposeView != null) {
            this.tieZhiComposeView.deleteSelected();
        }
        hidePanel();
    }

    //MARK:获取当前图层
    @Override
    public PuzzleView getPuzzleView() {
        return this.puzzleView;
    }

    //MARK:添加文本
    public final void addTextElement(String str) {
        if (this.textView != null) {
            TextStickerInfo textInfo = new TextStickerInfo();
            textInfo.setText(str);
            this.tieZhiComposeView.addTieZhiWithInfo(textInfo, true);
            this.textView.setFontInfo(textInfo.getFontInfo());
            this.textView.setLabelInfo(textInfo.getLabelInfo());
        }
    }

    /**
     * The default text sticker is looked up now, but the placeholder is added in a posted
     * runnable, which runs after showTextPanel below has created the text view. If a panel is
     * already open, showTextPanel skips and no text view may exist yet.
     */
    public final void startNewText() {
        initTieZhiView();
        final TextStickerInfo textInfo = this.tieZhiComposeView.getNormalTiezhiTextInfo();
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (textInfo == null) {
                    addTextElement("TAP TO INPUT");
                }
            }
        });
        showTextPanel();
    }

    //MARK:StickerListener
    public void onStickerTypeSelected(StickerType stickerType) {
    }

    @Override
    public DrawingView provideDrawingView() {
        return this.drawingView;
    }

    @Override
    public void showFilterName(String text, boolean show) {
        if (show) {
            setProgressText(text);
        } else {
            hideProgressText();
        }
    }

    @Override
    public ArrayList<FilterConfig> getFilterConfigList() {
        return null;
    }

    @Override
    public FilterConfig getFilterConfig() {
        return editState;
    }

    //MARK:setFitConstraints 相关
    public final void setupConstraints() {
        this.normalConstraints.clone(this.rootLayout);
        this.fitConstraints.clone(this.rootLayout);
        this.fitConstraints.clear(com.zaltevan.activity.R.id.handleviewcontainer, ConstraintSet.TOP);
        this.fitConstraints.connect(com.zaltevan.activity.R.id.handleviewcontainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        this.fitConstraints.clear(com.zaltevan.activity.R.id.nav_top, ConstraintSet.TOP);
        this.fitConstraints.connect(com.zaltevan.activity.R.id.nav_top, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
    }

    /**
     * The visibility is written into both sets as well, because applyTo would otherwise restore
     * the visibility recorded when the sets were cloned.
     */
    public final void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
        this.fitConstraints.setVisibility(view.getId(), visibility);
        this.normalConstraints.setVisibility(view.getId(), visibility);
    }

    public final void setProgressText(String str) {
        this.progressTextView.setText(str);
        FadeUtil.fadeIn(this.progressTextView);
    }

    public final void hideProgressText() {
        FadeUtil.fadeOut(this.progressTextView);
    }

    //MARK:拼图布局相关
    public final void layoutPuzzle() {
        try {
            ArrayList<PuzzlePiece> allPiece = puzzleView.getAllPiece();
            int fitTopMargin = 0;
            // With no pieces this get(0) throws, and the catch below leaves the layout unchanged.
            Bitmap bitmap = allPiece.get(0).getBitmap();
            int origenAspectDimen = DimenUtil.dpToPx(this, 8.0f);
            int rootHeight = rootLayout.getHeight();
            if (rootHeight == 0) {
                DimenUtil.refreshMetrics(this);
            }
            int bannerHeight = bannerAdContainer.getHeight();
            if (bannerHeight == 0) {
                bannerHeight = bannerAdContainer.getVisibility() == View.VISIBLE ? 50 : 0;
            }
            // Before the first layout pass, measured heights are 0, so fixed fallbacks are used
            // instead.
            int bottomBarHeight = bottomButtonView.getHeight();
            if (bottomBarHeight == 0) {
                bottomBarHeight = DimenUtil.dpToPx(CollageComposeSingleNewActitivy.this, 60.0f);
            }

            int heightBelowNav = rootHeight - DimenUtil.dpToPx(this, 50.0f);
            int doublePadding = origenAspectDimen * 2;
            int availableHeight = heightBelowNav - doublePadding - bottomBarHeight - bannerHeight;
            int showWidth = DimenUtil.getScreenWidth(this) - doublePadding;
            float availableWidth = (float) showWidth;
            float availableRatio = availableWidth / ((float) availableHeight);
            float ratio;
            if (isOriginalRatio) {
                ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            } else {
                ratio = this.imageAspectRatio;
            }
            int scaledWidth = (int) (((float) availableHeight) * ratio);
            int showHeight;
            // A ratio wider than the free area is limited by width. Otherwise the full height is
            // used and the width follows, for example ratio 0.5 gives 736×1472.
            if (ratio > availableRatio) {
                showHeight = (int) (availableWidth / ratio);
            } else {
                showWidth = scaledWidth;
                showHeight = availableHeight;
            }
            int normalTopOffset = (availableHeight - showHeight) / 2;
            normalConstraints.constrainHeight(com.zaltevan.activity.R.id.puzzleCollageShowContainer, showHeight);
            normalConstraints.constrainWidth(com.zaltevan.activity.R.id.puzzleCollageShowContainer, showWidth);
            normalConstraints.setMargin(com.zaltevan.activity.R.id.puzzleCollageShowContainer, ConstraintSet.TOP, normalTopOffset + origenAspectDimen);
            fitConstraints.constrainHeight(com.zaltevan.activity.R.id.puzzleCollageShowContainer, showHeight);
            fitConstraints.constrainWidth(com.zaltevan.activity.R.id.puzzleCollageShowContainer, showWidth);
            // The fit set centres the image in the root height minus 220 dp for the open panel.
            // With the numbers above: (2000−660−150−48−774)/2 = 184. A negative result is clamped
            // to 0.
            int fitTopOffset = (rootHeight - DimenUtil.dpToPx(this, 220.0f) - bannerHeight - doublePadding - showHeight) / 2;
            if (fitTopOffset >= 0) {
                fitTopMargin = fitTopOffset;
            }
            this.fitConstraints.setMargin(com.zaltevan.activity.R.id.puzzleCollageShowContainer, ConstraintSet.TOP, origenAspectDimen + fitTopMargin);
            ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) this.puzzleShowContainer.getLayoutParams();
            containerParams.height = showHeight;
            containerParams.width = showWidth;
            // Whichever set matches the current panel state is applied, so resizing while a panel
            // is open does not close it visually.
            if (this.isPanelOpen) {
                this.fitConstraints.applyTo(this.rootLayout);
                containerParams.topMargin = fitTopMargin;
            } else {
                this.normalConstraints.applyTo(this.rootLayout);
                containerParams.topMargin = normalTopOffset;
            }
            this.puzzleShowContainer.requestLayout();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Label and font edits from the text panel go straight to the sticker overlay's selected text
     * sticker.
     */
    @Override
    public void onLabelInfoChanged(TextLabelInfo textLabelInfo) {
        this.tieZhiComposeView.updateTextLabelInfo(textLabelInfo);
    }

    @Override
    public void onFontInfoChanged(FontInfo fontInfo) {
        this.tieZhiComposeView.updateFontInfo(fontInfo);
    }

    @Override
    public void onKeyBoardRequested(String currentText) {
        final TextStickerInfo textInfo = this.tieZhiComposeView.selectedTiezhiTextInfo();
        if (textInfo != null) {
            hidePanel();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTextKeyboard(textInfo.getText());
                }
            }, 400);
        }
    }

    @Override
    public void onStickerSelected(final TStickerView sticker, boolean tapped) {
        if (this.isPanelOpen && tapped && this.textView != null && this.textView.getVisibility() == View.VISIBLE && sticker != null && (sticker.getInfo() instanceof TextStickerInfo)) {
            hidePanel();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTextKeyboard(((TextStickerInfo) sticker.getInfo()).getText());
                }
            }, 300);
        }
    }

    @Override
    public void notifyChanged(boolean changed) {
        if (changed) {
            applyFilterEffects();
        }
    }

    /**
     * Hides only the panels in the handle container; the drawing layer, the sticker overlay,
     * isPanelOpen and the constraints are left as they are.
     */
    public final void hideAllPanels() {
        if (this.effectsView != null) {
            setViewVisibility(this.effectsView, View.GONE);
        }
        if (this.bgHandleView != null) {
            setViewVisibility(this.bgHandleView, View.GONE);
        }
        if (this.layoutRatioView != null) {
            setViewVisibility(this.layoutRatioView, View.GONE);
        }
        if (this.stickerView != null) {
            setViewVisibility(this.stickerView, View.GONE);
        }
        if (this.textView != null) {
            setViewVisibility(this.textView, View.GONE);
        }
        if (this.drawView != null) {
            setViewVisibility(this.drawView, View.GONE);
        }
        if (this.filterContainerView != null) {
            setViewVisibility(this.filterContainerView, View.GONE);
        }
    }

    /**
     * Applies the fit set, marks a panel as open, and animates the bound changes with a
     * ChangeBounds transition on the root.
     */
    public final void showHandlePanel() {
        this.handleViewContainer.bringToFront();
        this.fitConstraints.applyTo(this.rootLayout);
        this.isPanelOpen = true;
        Scene sceneWrapper = new Scene(this.rootLayout);
        ChangeBounds changeBounds = new ChangeBounds();
        TransitionManager.go(sceneWrapper, changeBounds);
    }

    public final void hidePanel() {
        this.isPanelOpen = false;
        this.normalConstraints.applyTo(this.rootLayout);
        Scene sceneWrapper = new Scene(this.rootLayout);
        ChangeBounds changeBounds = new ChangeBounds();
        TransitionManager.go(sceneWrapper, changeBounds);
    }

    /**
     * layoutPuzzle runs first with the new flag, so the container is resized before the puzzle
     * layout changes. Original mode uses a single-template layout with touch off and no padding;
     * otherwise the chosen layout is used with touch on and 6 dp padding. Radius and frame are
     * reset to 0 in both modes.
     */
    public final void applyLayoutMode(boolean isOriginal, int nStyle) {
        this.layoutMode = nStyle;
        this.isOriginalRatio = isOriginal;
        layoutPuzzle();
        this.puzzleView.setTouchEnable(!isOriginal);
        if (isOriginal) {
            this.puzzleView.setPuzzleLayout(new SingleLayoutTemplate(0));
        } else {
            this.puzzleView.setPuzzleLayout(puzzleLayout);
        }
        this.puzzleView.setPiecePaddingDp(isOriginal ? 0.0f : 6.0f);
        this.puzzleView.setPieceRadianDp(0);
        this.puzzleView.setFrameSizeDp(0);
        this.bottomButtonView.setIsOriginView(isOriginal);
    }

    /**
     * A new popup is built on every call; edited text comes back through this activity's keyboard
     * listener methods.
     */
    public void showTextKeyboard(String currentText) {
        TCollageKeyboardView keyBoardView = new TCollageKeyboardView(this);
        keyBoardView.setCurrentText(currentText);
        keyBoardView.setListener(this);
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.dismissOnBackPressed(true);
        builder.dismissOnTouchOutside(true);
        builder.autoOpenSoftInput(false);
        builder.asCustom(keyBoardView);
        keyBoardView.show();
    }

    /**
     * The scale keeps the larger side of the output within getMaxSize. For example, a max of 2048
     * and a view of 1032×774 give min(1.98, 2.65) = 1.98. Stickers and drawing are then drawn onto
     * the result bitmap. Any failure is logged, and the share screen opens only when the save
     * reports success with a URI.
     */
    public final void saveShareImage() {
        float maxSize = BitmapHolder.getMaxSize(this) * 1.0f;
        float scale = Math.min(maxSize / puzzleView.getWidth(), maxSize / puzzleView.getHeight());
        try {
            Bitmap bitmap = this.puzzleView.getResultBitmap(scale);
            Canvas canvas = new Canvas(bitmap);
            if (this.tieZhiComposeView != null) {
                this.tieZhiComposeView.drawInCanvas(canvas, scale);
            }
            if (this.drawingView != null) {
                this.drawingView.drawInCanvas(canvas);
            }
            ImageSaver2.save(CollageComposeSingleNewActitivy.this, bitmap, null, new ImageSaver2.ImageSaveCallback() {
                @Override
                public void onSaved(boolean isSucc, Uri uri) {
                    if (isSucc && uri != null) {
                        openShareActivity(uri);
                    }
                }
            });
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }

    public final void openShareActivity(Uri uri) {
        Intent intent = new Intent(this, PhotoShareActivity.class);
        intent.putExtra("PhotoShareActivity_ToShareImageUri", uri.toString());
        startActivity(intent);
    }

    @Override
    public Object getGlSurfaceView() {
        return null;
    }

    /**
     * Works on a mutable ARGB_8888 copy, so the native write-back never touches currentBitmap. The
     * current piece's index is read before filtering, and the filtered copy replaces that piece on
     * the UI thread. A missing current piece throws inside the try, and isSaving is still cleared
     * afterwards.
     */
    public final void applyFilterEffects() {
        if (!this.isSaving) {
            this.isSaving = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final int curIdx = CollageComposeSingleNewActitivy.this.puzzleView.getCurrentPiece().getIndex();
                        String selectedImageUri = CollageComposeSingleNewActitivy.this.selectedImageUri;
                        String config = CollageComposeSingleNewActitivy.this.editState.buildConfigString();
                        if (CollageComposeSingleNewActitivy.this.currentBitmap == null) {
                            CollageComposeSingleNewActitivy.this.currentBitmap = decodeBitmap(selectedImageUri, DecodeFormat.PREFER_ARGB_8888);
                        }
                        final Bitmap filteredBitmap = CollageComposeSingleNewActitivy.this.currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        CGENativeLibrary.filterImage_MultipleEffectsWriteBack(filteredBitmap, config, 1.0f);
                        CollageComposeSingleNewActitivy.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CollageComposeSingleNewActitivy.this.puzzleView.replace(filteredBitmap, curIdx);
                            }
                        });
                    } catch (Throwable th) {
                    }
                    CollageComposeSingleNewActitivy.this.isSaving = false;
                }
            }).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1734) {
            restoreSelection();
        } else if (requestCode == 1230) {
            // After a crop the aspect may change, so the layout is reapplied before the filters
            // are re-run; the holder is cleared so loadImage does not reuse the bitmap.
            if (BitmapHolder.bitmap != null && CollageComposeSingleNewActitivy.this.puzzleView.getCurrentPiece() != null) {
                this.currentBitmap = BitmapHolder.bitmap;
                this.puzzleView.replace(this.currentBitmap, this.puzzleView.getCurrentPiece().getIndex());
                applyLayoutMode(this.isOriginalRatio, this.layoutMode);
                applyFilterEffects();
                BitmapHolder.bitmap = null;
            }
        } else if (requestCode == 1299 && data != null && data.getData() != null) {
            // The one photo is swapped for the picked one.
            this.selectedImageUri = data.getData().toString();
            loadImage(this.selectedImageUri);
        } else if (requestCode == 1499 && BitmapHolder.bitmap != null && CollageComposeSingleNewActitivy.this.puzzleView.getCurrentPiece() != null) {
            this.currentBitmap = BitmapHolder.bitmap;
            this.puzzleView.replace(this.currentBitmap, this.puzzleView.getCurrentPiece().getIndex());
            applyFilterEffects();
            BitmapHolder.bitmap = null;
        }
    }

    /**
     * Reopens the panel that matches the type of the pending info. The FontInfo branch first
     * clears isPanelOpen so startNewText's showTextPanel is not skipped.
     */
    public final void restoreSelection() {
        // This runs on every resume. pendingInfo is cleared here only in the FontInfo branch.
        BaseInfo baseInfo = CollageLauncher.pendingInfo;
        if (baseInfo instanceof TFrameListInfo) {
            showBgPanel();
        } else if (baseInfo instanceof DefaultInfo) {
            showFilterPanel(0);
        } else if (baseInfo instanceof TTieZhiListInfo) {
            showStickerPanel();
        } else if (baseInfo instanceof FontInfo) {
            hideAllPanels();
            this.isPanelOpen = false;
            startNewText();
            CollageLauncher.pendingInfo = null;
        }
    }

    @Override
    public void onPieceSelected(PuzzlePiece puzzlePiece, int position) {
        if (puzzlePiece == null || this.currentPiece == puzzlePiece) {
            this.currentPiece = null;
        } else {
            this.currentPiece = puzzlePiece;
        }
    }

    @Override
    public void onBackPressed() {
        if (this.isPanelOpen) {
            hidePanel();
        } else {
            backBtnClicked(null);
        }
    }

    /**
     * Saving runs only after the storage permission is granted; a denial does nothing.
     */
    public void saveShareBtnClicked(View view) {
        PermissionHelper.requestStoragePermission(this, granted -> {
            if (granted) {
                saveShareImage();
            }
        });
    }

    public void backBtnClicked(View view) {
        if (!this.exitPending) {
            Toast.makeText(this, org.wysaid.library.R.string.exit_before_saving, Toast.LENGTH_SHORT).show();
            this.exitPending = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
            return;
        }
        finish();
    }

    /**
     * Routed through setViewVisibility so a later applyTo of either set keeps the progress
     * overlay's state.
     */
    public void hideProgress() {
        setViewVisibility(this.progressContainer, View.GONE);
    }

    public void showProgress() {
        setViewVisibility(this.progressContainer, View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AdStatusHelper.isPurchased(this)) {
            BannerAdManager2.getInstance().loadBanner(this, this.bannerAdContainer);
        }
        restoreSelection();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("SelectedImageUriStrings", this.selectedImageUri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ResourceManager.getInstance().release();
            if (this.puzzleView != null) {
                this.puzzleView.clearPieces();
            }
            puzzleLayout = null;
            CollageLauncher.activity = null;
        } catch (Throwable th) {
        }
    }
}
