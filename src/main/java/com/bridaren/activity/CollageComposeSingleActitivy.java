/*
 * Edits a collage made from image URIs handed over in the intent, and needs a bitmap already
 * placed in BitmapHolder before it opens. Images are decoded on a worker thread and added to the
 * puzzle view as pieces. Bottom buttons pick one panel (grid, sticker, text, filter or draw). The
 * panel slides in by switching the root layout between two ConstraintSets, and sticker and drawing
 * overlays sit above the puzzle in the same container. Filter changes in effectData re-filter
 * every piece on another thread, using each piece's index to find its URI in selectedImageUris.
 * Saving draws the whole container to a file and opens the share screen.
 */
package com.bridaren.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.ChangeBounds;

import com.bridaren.view.collageview.TCollageBottomButtonView;
import com.bridaren.view.collageview.TCollageDrawView;
import com.bridaren.view.collageview.TCollageHandleBGView;
import com.bridaren.view.collageview.TCollageHandleEffectsView;
import com.bridaren.view.collageview.TCollageHandleLayoutAndRatioView;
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
import com.xiaopo.flying.puzzle.NormalPuzzleView;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;

import unnamed.Analytics;
import unnamed.AppSession;
import unnamed.BaseInfo;
import unnamed.BitmapHolder;
import unnamed.BlurHelper;
import unnamed.BlurParams;
import unnamed.BottomButtonListener;
import unnamed.CollageItem;
import unnamed.CollageLauncher;
import unnamed.ComposeListener;
import androidx.constraintlayout.widget.ConstraintSet;
import unnamed.DefaultInfo;
import unnamed.DrawBrushSettings;
import unnamed.EditStateProvider;
import unnamed.ErrorLogger;
import unnamed.FadeUtil;
import unnamed.FilterConfig;
import unnamed.FilterInfo;
import unnamed.FontInfo;
import unnamed.FrameItem;
import unnamed.BitmapLoader;
import unnamed.ImageSaver;
import com.lxj.xpopup.XPopup;
import unnamed.PuzzleLayoutFactory;
import unnamed.PuzzlePiece;
import unnamed.RatioInfo;
import unnamed.ResourceManager;
import androidx.transition.Scene;
import unnamed.StickerInfo;
import unnamed.TextLabelInfo;
import unnamed.TextStickerInfo;
import androidx.transition.TransitionManager;

/**
 * Registers itself, in onCreate, as the listener of each child panel. The callbacks below are the
 * only way those panels drive the puzzle view and the overlays.
 */
public class CollageComposeSingleActitivy extends FullscreenActivity implements TCollageBottomButtonView.ButtonClickListener
        , TCollageHandleLayoutAndRatioView.LayoutAndRatioItemListener, TCollageHandleEffectsView.EffectListener
        , TCollageHandleBGView.BgListener, EditStateProvider
        , TCollageTextView.TextViewListener, TCollageKeyboardView.KeyboardTextListener
        , TCollageHandleTotalContainerView.TotalContainerListener, BottomButtonListener, TCollageDrawView.DrawActionListener, ComposeListener {

    /**
     * Source URI strings, read from saved state first and from the intent otherwise.
     * applyAllFilters uses a piece's index to pick its entry here, so the order must match the
     * order in which pieces were added.
     */
    public ArrayList<String> selectedImageUris = null;
    /**
     * True only within the 2000 ms after a first back press; a second press in that window
     * finishes the activity.
     */
    public boolean backPressPending = false;

    // -------------- UI ---------------

    public ConstraintLayout rootLayout;
    public FrameLayout navTopLayout;
    /**
     * Holds the pieces and the background bitmap; the layout, effect and background panels all
     * change it directly.
     */
    public NormalPuzzleView puzzleView;
    /**
     * Parent of the puzzle view and of both overlays; saveAndShare renders this view, so anything
     * added here ends up in the saved image.
     */
    public FrameLayout puzzleContainer;
    /**
     * Switched through recordViewVisibility, so both constraint sets keep the progress overlay in
     * the same state.
     */
    public FrameLayout progressContainer;
    public TCollageBottomButtonView bottomButtonView;
    /**
     * Shows the filter name passed to showFilterName, fading in and out instead of switching
     * visibility.
     */
    public TextView progressTextView;

    //底部弹出框
    public ConstraintSet showTransitionHelper = new ConstraintSet();
    /**
     * Cloned from the inflated layout, so applying it returns the panel area and top bar to their
     * declared places.
     */
    public ConstraintSet hideTransitionHelper = new ConstraintSet();
    /**
     * Starts invisible; only the show set marks it VISIBLE, so it appears when animateShowPanel
     * applies that set.
     */
    public FrameLayout handleContainer;
    /**
     * Set only by animateShowPanel and animateHidePanel; onStickerSelected reads it to decide
     * whether to open the keyboard.
     */
    public boolean handlePanelShown = false;

    /**
     * Grid panel; showHandleView passes it the page to open, 0 from the grid button and 2 after a
     * frame list resource.
     */
    public TCollageHandleTotalContainerView handleTotalContainerView;

    // 触发添加贴纸inview
    public TCollageStickerView stickerView;

    //添加贴纸view
    public TTieZhiComposeView tieZhiComposeView;

    //添加文本
    public TCollageTextView collageTextView;

    //添加画笔
    public TCollageDrawView drawView;
    /**
     * Created lazily by ensureDrawingView and dropped by removeComposeViews, so provideDrawingView
     * returns null until the draw panel has been opened.
     */
    public DrawingView drawingView;

    //添加滤镜view
    public TcollageImageFilterContainerView imageFilterContainerView;
    //滤镜效果保存
    public FilterConfig effectData = new FilterConfig();
    /**
     * Lets only one filtering thread run at a time. It is reset after the loop even when the loop
     * throws, so a later request can start again.
     */
    public boolean filtering = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and cleared in onDestroy, so the static points at this
        // instance for its whole lifetime.
        CollageLauncher.activity = this;
        super.onCreate(savedInstanceState);
        setContentView(com.zaltevan.activity.R.layout.activity_collage_compose_single);

        // Saved state takes precedence, so a recreated activity keeps the list it saved rather
        // than whatever the intent now holds.
        if (savedInstanceState != null) {
            this.selectedImageUris = savedInstanceState.getStringArrayList("SelectedImageUriStrings");
        } else if (getIntent() != null) {
            this.selectedImageUris = getIntent().getStringArrayListExtra("SelectedImageUriStrings");
        }

        // Stops before any view lookup when there is no URI or no held bitmap; the return keeps
        // the rest of setup from running on a finishing activity.
        if (this.selectedImageUris == null || this.selectedImageUris.size() == 0 || BitmapHolder.bitmap == null) {
            finish();
            return;
        }

        // Layouts for a single piece; the first one is used. If none come back, null is passed to
        // setPuzzleLayout as is.
        List<CollageItem> puzzleLayouts = PuzzleLayoutFactory.getLayouts(1);
        CollageItem curPuzzleLayout = null;

        if (puzzleLayouts.size() > 0) {
            curPuzzleLayout = puzzleLayouts.get(0);
        }

        this.rootLayout = (ConstraintLayout) findViewById(org.wysaid.library.R.id.constraintLayout);
        this.progressContainer = findViewById(com.zaltevan.activity.R.id.progressbarcontainer);
        this.navTopLayout = (FrameLayout) findViewById(com.zaltevan.activity.R.id.nav_top);

        this.bottomButtonView = findViewById(com.zaltevan.activity.R.id.collage_bottom);
        this.bottomButtonView.setListener(this);

        this.puzzleView = (NormalPuzzleView) findViewById(com.zaltevan.activity.R.id.collagePuzzleView);
        this.puzzleView.setPuzzleLayout(curPuzzleLayout);
        this.puzzleContainer = (FrameLayout) findViewById(com.zaltevan.activity.R.id.puzzleCollageShowContainer);

        this.handleContainer = (FrameLayout) findViewById(com.zaltevan.activity.R.id.handleviewcontainer);
        // Hidden from the first frame, so the panel area does not flash before the hide set is
        // applied below.
        this.handleContainer.setVisibility(View.INVISIBLE);
        this.handleTotalContainerView = (TCollageHandleTotalContainerView) findViewById(com.zaltevan.activity.R.id.collagetotalhandleview);
        this.handleTotalContainerView.setBglistener(this);
        this.handleTotalContainerView.setEffectValueChangeListener(this);
        this.handleTotalContainerView.setLayoutratiolistener(this);
        // Assigned as a field rather than through a setter, unlike the three listeners above it.
        this.handleTotalContainerView.handlelistener = this;

        this.stickerView = findViewById(com.zaltevan.activity.R.id.collage_sticker_view);
        this.stickerView.setTiezhiItemClickListener(this);

        this.collageTextView = findViewById(com.zaltevan.activity.R.id.collage_text_view);
        this.collageTextView.setListener(this);

        this.drawView = findViewById(com.zaltevan.activity.R.id.collage_drawing_view);
        this.drawView.setListener(this);

        this.imageFilterContainerView = findViewById(com.zaltevan.activity.R.id.collageAdjustView);
        this.imageFilterContainerView.setListener(this);

        this.progressTextView = (TextView) findViewById(com.camerafilter.procamera.R.id.showProgressTextView);

        // Returns at once, because decoding runs on a worker thread; pieces arrive later through
        // posts to the UI thread.
        loadSelectedImages(this.selectedImageUris);

        // Starts with no overlays attached and the hide constraint set applied: the hide set is the
        // layout as declared; the show set lifts handleviewcontainer and moves the top bar away.
        removeComposeViews();
        // Both sets are cloned from the same current layout, so they differ only in the
        // constraints changed on the lines after.
        hideTransitionHelper.clone(rootLayout);
        showTransitionHelper.clone(rootLayout);
        showTransitionHelper.setVisibility(handleContainer.getId(), View.VISIBLE);
        showTransitionHelper.clear(handleContainer.getId(), ConstraintSet.TOP);
        // Clearing TOP and tying BOTTOM to the parent's bottom pins the panel area to the screen
        // bottom at its own height.
        showTransitionHelper.connect(handleContainer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        showTransitionHelper.clear(navTopLayout.getId(), ConstraintSet.TOP);
        showTransitionHelper.connect(navTopLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        // Ends the puzzle area at the panel's top, so the collage shrinks to stay visible above an
        // open panel.
        showTransitionHelper.connect(puzzleContainer.getId(), ConstraintSet.BOTTOM, handleContainer.getId(), ConstraintSet.TOP, 0);
        // Applies the hide set and clears handlePanelShown, so the screen starts with no panel
        // open.
        this.animateHidePanel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Also clears the statics set up around onCreate, so neither one outlives this activity. The
        // held bitmap stays when the activity is only recreated, as the new instance needs it.
        ResourceManager.getInstance().release();

        if (isFinishing()) {
            BitmapHolder.bitmap = null;
        }
        CollageLauncher.activity = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads from a saved state.
        outState.putStringArrayList("SelectedImageUriStrings", this.selectedImageUris);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A single picked image comes back as the result data's URI. It is wrapped in a
        // one-element list and loaded as an extra piece.
        if (requestCode == 1243) {
            // A result with no data or no URI is ignored without any message.
            if (data == null) {
                return;
            }
            Uri pickedUri = data.getData();
            if (pickedUri == null) {
                return;
            }
            String selectedUriStr = pickedUri.toString();
            ArrayList<String> selectedUriStrings = new ArrayList<>();
            selectedUriStrings.add(selectedUriStr);
            this.loadSelectedImages(selectedUriStrings);
        } else if (requestCode == 1734) {
            // come back from resource
            handleSelectedResource();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses follow the same two-press rule as the on-screen back button.
        backBtnClicked(null);
    }

    /**
     * Refreshes the blurred background, then detaches the sticker and drawing overlays and clears
     * their listeners and fields, so the ensure methods build fresh ones next time.
     */
    public final void removeComposeViews() {

        applyPieceBackground();

        // remove tiezhi view
        if (tieZhiComposeView != null) {
            ViewGroup parent = (ViewGroup) tieZhiComposeView.getParent();
            if (parent != null) {
                parent.removeView(this.tieZhiComposeView);
            }
            tieZhiComposeView.setComposeHandleLisener(null);
            tieZhiComposeView = null;
        }

        if (drawingView != null) {
            ViewGroup parent = (ViewGroup) drawingView.getParent();
            if (parent != null) {
                parent.removeView(drawingView);
            }
            drawingView.setOnDrawListener(null);
            drawingView = null;
        }
    }

    /**
     * Uses the piece being handled, or else the first piece; with no pieces at all nothing
     * changes.
     */
    public final void applyPieceBackground() {
        PuzzlePiece selectedPiece = puzzleView.getHandlingPiece();
        if (selectedPiece == null && puzzleView.getAllPiece().size() > 0) {
            selectedPiece = puzzleView.getAllPiece().get(0);
        }

        if (selectedPiece != null) {
            final Bitmap pieceBitmap = selectedPiece.getBitmap();
            // Only the 200 by 200 size of this copy is used, as the blur dimensions; the blur
            // itself is given the full-size piece bitmap with a radius of 60.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(pieceBitmap, 200, 200, false);

            BlurParams blurParams = new BlurParams();
            blurParams.radius = 60;
            blurParams.width = scaledBitmap.getWidth();
            blurParams.height = scaledBitmap.getHeight();
            final Bitmap blurBitmap = BlurHelper.blur(this, pieceBitmap, blurParams);

            // runOnUiThread runs the action at once when already on the UI thread and posts it
            // otherwise, so this method works from either thread.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    puzzleView.setBgBitmap(blurBitmap, false);
                }
            });
        }
    }

    // ----- 进入处理view -----

    public final void recordViewVisibility(View view, int visibility) {
        // The view is shown or hidden, and both sets get the same visibility, so a panel's state
        // survives whichever set is applied next.
        view.setVisibility(visibility);
        showTransitionHelper.setVisibility(view.getId(), visibility);
        hideTransitionHelper.setVisibility(view.getId(), visibility);
    }

    /**
     * Clears the other panels first, so only the filter panel is visible when the area slides in.
     */
    public final void showFilterPanel() {
        hideAllPanels();

        recordViewVisibility(this.imageFilterContainerView, View.VISIBLE);
        this.imageFilterContainerView.startShow(0);

        animateShowPanel();
    }

    /**
     * Does not slide the panel in itself. Either showTextLabelPanel does that, or only a keyboard
     * popup opens with a new sticker's default text.
     */
    public final void showTextPanel() {
        hideAllPanels();

        // Must run before selectedTiezhiTextInfo, because that call goes through the overlay
        // field.
        ensureTieZhiView();

        TextStickerInfo textStickerInfo = tieZhiComposeView.selectedTiezhiTextInfo();
        if (textStickerInfo != null) {
            showTextLabelPanel();
        } else {
            TextStickerInfo sticker = new TextStickerInfo();
            showKeyboard(sticker.getText());
        }
    }

    /**
     * Builds the drawing overlay before panels are hidden, because recordViewVisibility below
     * needs a non-null drawingView.
     */
    public final void showDrawPanel() {
        ensureDrawingView();

        hideAllPanels();

        recordViewVisibility(drawingView, View.VISIBLE);
        // Marks the drawing overlay as selected; onDownClicked clears this flag when the panel
        // closes.
        drawingView.setSelected(true);

        recordViewVisibility(drawView, View.VISIBLE);

        CollageComposeSingleActitivy.this.animateShowPanel();
    }

    /**
     * Fills the sticker list, then makes sure the overlay exists, because onTieZhiSelected ignores
     * picks while the overlay is null.
     */
    public final void showStickerPanel() {
        hideAllPanels();

        recordViewVisibility(stickerView, View.VISIBLE);
        stickerView.fillData();

        ensureTieZhiView();

        animateShowPanel();
    }

    /**
     * Ensures the overlay exists, since the text panel's font and label callbacks write to it
     * without a null check.
     */
    public final void showTextLabelPanel() {
        hideAllPanels();

        recordViewVisibility(collageTextView, View.VISIBLE);

        ensureTieZhiView();

        animateShowPanel();
    }

    public void showProgress() {
        recordViewVisibility(this.progressContainer, View.VISIBLE);
    }

    public final void showProgressText(String text) {
        this.progressTextView.setText(text);

        FadeUtil.fadeIn(this.progressTextView);
    }

    /**
     * Only the page index differs between callers; the grid panel itself decides what each index
     * shows.
     */
    public final void showHandleView(int itemTye) {
        hideAllPanels();

        recordViewVisibility(this.handleTotalContainerView, View.VISIBLE);

        this.handleTotalContainerView.startHandleShow(itemTye);

        animateShowPanel();
    }

    /**
     * The flag is set before the transition starts. The show set is applied to rootLayout, and a
     * ChangeBounds transition is then run on a scene wrapping it.
     */
    public final void animateShowPanel() {
        handlePanelShown = true;

        showTransitionHelper.applyTo(rootLayout);
        ChangeBounds changeBounds = new ChangeBounds();
        TransitionManager.go(new Scene(rootLayout), changeBounds);
    }

    /**
     * Each call builds a new keyboard view holding the given text and reporting back to
     * onTextConfirmed. The popup closes on an outside touch or on back, and it does not open the
     * soft keyboard by itself.
     */
    public void showKeyboard(final String initialText) {
        TCollageKeyboardView keyboardView = new TCollageKeyboardView(this);
        keyboardView.setCurrentText(initialText);
        keyboardView.setListener(this);

        XPopup.Builder builder = new XPopup.Builder(this);
        builder.dismissOnTouchOutside(true);
        builder.dismissOnBackPressed(true);
        builder.autoOpenSoftInput(false);
        builder.asCustom(keyboardView);

        keyboardView.show();
    }

    @Override
    public FilterConfig getFilterConfig() {
        return this.effectData;
    }

    @Override
    public ArrayList<FilterConfig> getFilterConfigList() {
        return null;
    }

    @Override
    public void addNewText(String text) {
        addTextSticker(text);
    }

    @Override
    public DrawingView provideDrawingView() {
        // Null until the draw panel is first opened.
        return this.drawingView;
    }

    @Override
    public void onBgSelected(FrameItem item) {
        if (item == null) {
            return;
        }

        try {
            Bitmap bitmap = item.loadBitmap();
            if (bitmap == null) {
                applyPieceBackground();
            } else {
                this.puzzleView.setBgBitmap(bitmap, item.isInitialized);
            }
        } catch (Throwable error) {
        }
    }

    @Override
    public void onRatioItemClick(RatioInfo ratioInfo, int tag) {

    }

    /**
     * First press shows a toast and arms the flag, and a Handler clears it 2000 ms later. For
     * example, presses at 0 s and 1.5 s finish the activity, while presses at 0 s and 2.5 s show
     * the toast twice.
     */
    public void backBtnClicked(View v) {
        if (!backPressPending) {
            Toast.makeText(this, org.wysaid.library.R.string.exit_before_saving, Toast.LENGTH_SHORT).show();
            backPressPending = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressPending = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    @Override
    public void onEffectChanged(float value, TCollageHandleEffectsView.EFFECT_TYPE type) {
        // The value is scaled and then truncated to whole dp. For example, 0.5 gives a 20 dp
        // corner, a 15 dp frame or 20 dp padding (the scales the panel reads back).
        if (type == TCollageHandleEffectsView.EFFECT_TYPE.Effect_Corner) {
            puzzleView.setPieceRadianDp((int) (40 * value));
        } else if (type == TCollageHandleEffectsView.EFFECT_TYPE.Effect_Edge) {
            puzzleView.setFrameSizeDp((int) (30 * value));
        } else if (type == TCollageHandleEffectsView.EFFECT_TYPE.Effect_Space) {
            puzzleView.setPiecePaddingDp((int) (40 * value));
        }
    }

    @Override
    public void onFilterSelected(FilterInfo item) {

    }

    @Override
    public void notifyChanged(boolean saving) {
        if (saving) {
            this.applyAllFilters();
        }
    }

    @Override
    public void onPuzzleLayoutSelected(CollageItem puzzleLayoutImp, int tag) {
        puzzleView.setPuzzleLayout(puzzleLayoutImp);
    }

    @Override
    public void onTextConfirmed(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        TextStickerInfo textInfo = tieZhiComposeView.selectedTiezhiTextInfo();
        if (textInfo == null) {
            addTextSticker(text);
        } else {
            TextLabelInfo labelInfo = textInfo.getLabelInfo();
            labelInfo.text = text;
            tieZhiComposeView.updateTextLabelInfo(labelInfo);
        }

        showTextLabelPanel();
    }

    @Override
    public void onFontInfoChanged(FontInfo fontInfo) {
        tieZhiComposeView.updateFontInfo(fontInfo);

    }

    @Override
    public void onLabelInfoChanged(TextLabelInfo labelInfo) {
        tieZhiComposeView.updateTextLabelInfo(labelInfo);

    }

    // ----- ButtonView ------

    @Override
    public void onItemSelected(String funcName) {
        hideAllPanels();
        if (funcName.equalsIgnoreCase(this.getResources().getString(org.wysaid.library.R.string.grid_new))) {
            showHandleView(0);
        } else if (funcName.equalsIgnoreCase(this.getResources().getString(org.wysaid.library.R.string.sticker_new))) {
            showStickerPanel();
        } else if (funcName.equalsIgnoreCase(this.getResources().getString(org.wysaid.library.R.string.text_new))) {
            showTextPanel();
        } else if (funcName.equalsIgnoreCase(this.getResources().getString(org.wysaid.library.R.string.filter_new))) {
            showFilterPanel();
        } else if (funcName.equalsIgnoreCase(this.getResources().getString(org.wysaid.library.R.string.draw_new))) {
            showDrawPanel();
        }
    }

    /**
     * Runs the whole save on the calling thread; the view argument is not read.
     */
    public void saveShareBtnClicked(View v) {
        this.saveAndShare();
    }

    // ------------ Drawing View ---------

    public final void ensureDrawingView() {
        if (this.drawingView == null) {
            this.drawingView = new DrawingView(this);

            this.drawingView.getBrushSettings().setColor(Color.WHITE);
            this.drawingView.getBrushSettings().setBrushType(DrawBrushSettings.PEN);
            this.drawingView.getBrushSettings().setSize(0.2f);
            this.drawingView.setUndoAndRedoEnable(true);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.puzzleContainer.addView(this.drawingView, params);

            drawView.initDrawingHandleBtn();
        }
    }

    /**
     * Creates the sticker overlay once and adds it full size over the puzzle. If a drawing overlay
     * already exists it is brought back to the front, so strokes stay above stickers.
     */
    public final void ensureTieZhiView() {
        if (this.tieZhiComposeView == null) {
            this.tieZhiComposeView = new TTieZhiComposeView(this);
            this.tieZhiComposeView.setComposeHandleLisener(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.puzzleContainer.addView(this.tieZhiComposeView, params);

            if (drawingView != null) {
                this.drawingView.bringToFront();
            }
        }
    }

    // --------- Load & Save ---------

    public final void loadSelectedImages(final ArrayList<String> imageUriStrings) {

        // Decodes each URI on a new thread, bounded by getMaxSize in both dimensions, and posts
        // every non-null bitmap as a piece in list order. Failed decodes are skipped. The closing
        // runnable is posted after all piece runnables from the same thread, so it runs once every
        // piece is added.
        showProgress();

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imageUriStrings.size(); i += 1) {
                    String imageUriString = imageUriStrings.get(i);

                    final Bitmap bitmap = BitmapLoader.loadBitmap(CollageComposeSingleActitivy.this, imageUriString,
                            BitmapHolder.getMaxSize(CollageComposeSingleActitivy.this), BitmapHolder.getMaxSize(CollageComposeSingleActitivy.this));
                    CollageComposeSingleActitivy.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                puzzleView.addPiece(bitmap);
                            }
                        }
                    });
                }
                CollageComposeSingleActitivy.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 更新UI
                        hideProgress();

                        // 显示返回页面时效果数据
                        if (BitmapHolder.filterConfig != null) {
                            // Copies the filter settings carried over in BitmapHolder and
                            // re-filters at once. Clearing the static afterwards means the same
                            // settings are applied only once.
                            effectData.copyFrom(BitmapHolder.filterConfig);
                            notifyChanged(true);
                            BitmapHolder.filterConfig = null;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A call made while a run is in progress returns at once, so that request is dropped rather
     * than queued.
     */
    public final void applyAllFilters() {
        if (this.filtering) {
            return;
        }

        this.filtering = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each piece is reloaded from its source URI, not from its current bitmap, so
                    // filters never stack. For example, pieces with indices 0 and 1 read
                    // selectedImageUris entries 0 and 1 and are each filtered at intensity 1.0.
                    for (int i = 0; i < puzzleView.getAllPiece().size(); i += 1) {
                        PuzzlePiece piece = puzzleView.getAllPiece().get(i);
                        final int pieceTag = piece.getIndex();
                        ArrayList<String> imageUriStrings = selectedImageUris;
                        String imgPath = imageUriStrings.get(pieceTag);

                        String filterConfig = effectData.buildConfigString();
                        Bitmap srcBitmap = BitmapLoader.loadBitmap(CollageComposeSingleActitivy.this, imgPath,
                            BitmapHolder.getMaxSize(CollageComposeSingleActitivy.this), BitmapHolder.getMaxSize(CollageComposeSingleActitivy.this));
                        float filterIntensity = 1.0f;
                        final Bitmap filtered = CGENativeLibrary.cgeFilterImage_MultipleEffects(srcBitmap, filterConfig, filterIntensity);

                        // Replaces the piece on the UI thread by the index captured before
                        // posting, so later loop steps cannot change which piece is replaced.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 更新UI
                                puzzleView.replace(filtered, pieceTag);
                            }
                        });
                    }
                } catch (Throwable e) {

                }
                filtering = false;
            }
        }).start();
    }

    @Override
    public void onKeyBoardRequested(String oldText) {
        TextStickerInfo textInfo = tieZhiComposeView.selectedTiezhiTextInfo();
        if (textInfo != null) {
            showKeyboard(textInfo.getText());
        }
    }

    @Override
    public void onStickerSelected(TStickerView sticker, boolean showPage) {
        if (this.handlePanelShown && showPage && sticker != null) {
            final StickerInfo stickerInfo = sticker.getInfo();
            if (stickerInfo instanceof TextStickerInfo) {
                animateHidePanel();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard(((TextStickerInfo) stickerInfo).getText());
                    }
                }, 300);
            }
        }
    }

    /**
     * Uses GONE, so the hidden overlay takes no space in either constraint set.
     */
    public void hideProgress() {
        recordViewVisibility(CollageComposeSingleActitivy.this.progressContainer, View.GONE);
    }

    public final void hideProgressText() {
        FadeUtil.fadeOut(this.progressTextView);
    }

    /**
     * Hides the five bottom panels in both sets but leaves the overlays and the panel area's
     * position unchanged; callers slide the area themselves.
     */
    public final void hideAllPanels() {
        recordViewVisibility(this.handleTotalContainerView, View.GONE);
        recordViewVisibility(this.stickerView, View.GONE);
        recordViewVisibility(collageTextView, View.GONE);
        recordViewVisibility(this.drawView, View.GONE);
        recordViewVisibility(this.imageFilterContainerView, View.GONE);
    }

    public final void animateHidePanel() {
        handlePanelShown = false;

        hideTransitionHelper.applyTo(rootLayout);
        ChangeBounds changeBounds = new ChangeBounds();
        TransitionManager.go(new Scene(rootLayout), changeBounds);
    }

    /**
     * The type of CollageLauncher.pendingInfo picks the panel. A frame list opens grid page 2,
     * DefaultInfo the filter panel, a sticker list the sticker panel and FontInfo the text panel;
     * null or any other type opens nothing.
     */
    public final void handleSelectedResource() {
        BaseInfo selectedItem = CollageLauncher.pendingInfo;
        if (selectedItem instanceof TFrameListInfo) {
            showHandleView(2);
        } else if (selectedItem instanceof DefaultInfo) {
            showFilterPanel();
        } else if (selectedItem instanceof TTieZhiListInfo) {
            showStickerPanel();
        } else if (selectedItem instanceof FontInfo) {
            showTextPanel();
        }
    }

    @Override
    public void onCloseSelf() {
        CollageComposeSingleActitivy.this.animateHidePanel();
    }

    @Override
    public void showFilterName(String text, boolean showHide) {
        if (showHide) {
            showProgressText(text);
        } else {
            hideProgressText();
        }
    }

    @Override
    public void onDownClicked() {
        if (this.drawingView != null) {
            drawingView.setSelected(false);
        }

        animateHidePanel();
    }

    @Override
    public void onTieZhiSelected(TTieZhiInfo item, int tag) {
        if (this.tieZhiComposeView == null) {
            return;
        }

        if (item == null) {
            tieZhiComposeView.deleteSelected();
        } else {
            tieZhiComposeView.changeCurTieZhiWithInfo(item);
        }
    }

    @Override
    public void onCompleteClicked() {
        animateHidePanel();
    }

    /**
     * The new sticker's font and label are loaded into the text panel, so later edits there start
     * from this sticker's settings. The overlay must already exist.
     */
    public final void addTextSticker(String text) {
        TextStickerInfo sticker = new TextStickerInfo();
        sticker.setText(text);

        tieZhiComposeView.addTieZhiWithInfo(sticker, true);

        collageTextView.setFontInfo(sticker.getFontInfo());
        collageTextView.setLabelInfo(sticker.getLabelInfo());
    }

    @Override
    public PuzzleView getPuzzleView() {
        return puzzleView;
    }

    public void onStickerTypeSelected(StickerType type) {
        switch (type) {
            case Type_TieZhi:
                break;
            case Type_Text:
                break;
            default:
        }
    }

    /**
     * Renders puzzleContainer, overlays included (the sticker selection cleared first, so its
     * handles are not saved), into an ARGB_8888 bitmap, saves it, adds it to
     * the gallery and opens sharing. If the container has zero width or height, createBitmap
     * throws, and the throwable is logged.
     */
    public final void saveAndShare() {
        // Runs synchronously on the calling thread. The progress overlay is hidden by a post in
        // finally, so it also goes away after the save-failure return and after a caught error.
        this.showProgress();

        try {
            final Bitmap containerBitmap = Bitmap.createBitmap(puzzleContainer.getWidth(),
                    puzzleContainer.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(containerBitmap);
            if (tieZhiComposeView != null) {
                tieZhiComposeView.select(null, false);
            }
            puzzleContainer.draw(canvas);

            File shareImageFile = ImageSaver.saveToFile(containerBitmap);
            // A failed save shows a toast and returns before the gallery and share steps.
            if (shareImageFile == null) {
                this.showToast(CollageComposeSingleActitivy.this.getResources().getString(com.zaltevan.activity.R.string.photo_share_save_fail));
                return;
            }

            ImageSaver.addToGallery(shareImageFile.getAbsolutePath(), CollageComposeSingleActitivy.this);

            final Uri shareUri = Uri.fromFile(shareImageFile);
            // Sharing is posted to the UI thread, after the image has been added to the gallery.
            CollageComposeSingleActitivy.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (shareUri != null) {
                        startPhotoShare(shareUri);
                    }
                }
            });
        } catch (Throwable error) {
            ErrorLogger.log(error);
        } finally {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            });
        }
    }

    public final void startPhotoShare(Uri shareUri) {
        // Records the current session data, then opens the share screen with the file URI passed
        // as a string extra.
        Analytics.record(AppSession.getInstance().data);

        Intent intent = new Intent(CollageComposeSingleActitivy.this, PhotoShareActivity.class);
        intent.putExtra("PhotoShareActivity_ToShareImageUri", shareUri.toString());
        startActivity(intent);
    }

    @Override
    public Object getGlSurfaceView() {
        return null;
    }
}
