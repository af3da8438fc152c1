/*
 * An Android editing screen that shows one photo, or bitmaps loaded from URIs, in front of a
 * blurred or chosen background, and lets the user open one tool panel at a time to change shape,
 * effects, background, stickers, text, drawing and filters. Input arrives either as a bitmap
 * handed over through the static BitmapHolder or as URI strings loaded by BitmapLoadTask, which
 * calls back onBitmapsLoaded; both paths fill selectedBitmaps, whose first entry feeds
 * frontBitmapView and the blurred background. Each panel is opened by hiding every panel, making
 * one visible and applying showConstraints; closing callbacks apply hideConstraints, and
 * setViewVisibility keeps both sets in step. Stickers and drawing live in overlay views created
 * lazily inside puzzleContainer, and filters run on a worker thread through CGENativeLibrary.
 * Saving renders puzzleContainer to a file and opens PhotoShareActivity with its URI, while the
 * static CollageLauncher fields carry the live activity and a pending panel request.
 */
package com.bridaren.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.ChangeBounds;

import com.bridaren.view.collageview.TCollageBottomButtonView;
import com.bridaren.view.collageview.TCollageDrawView;
import com.bridaren.view.collageview.TCollageHandleBGView;
import com.bridaren.view.collageview.TCollageHandleEffectsView;
import com.bridaren.view.collageview.TCollageKeyboardView;
import com.bridaren.view.collageview.TCollageShapeView;
import com.bridaren.view.collageview.TCollageStickerView;
import com.bridaren.view.collageview.TCollageTextView;
import com.bridaren.view.collageview.TcollageImageFilterContainerView;
import com.lorsatec.shareinstagram.HandleBmpView;
import com.raed.drawingview.DrawingView;
import com.lanvevo.model.res.TFrameListInfo;
import com.lanvevo.model.res.collage.Info_Ratio;
import com.lanvevo.model.res.collage.StickerType;
import com.lanvevo.model.res.collage.TTieZhiInfo;
import com.lanvevo.model.res.collage.TTieZhiListInfo;
import com.lanvevo.view.TStickerView;
import com.lanvevo.view.TTieZhiComposeView;
import com.xiaopo.flying.puzzle.NormalPuzzleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.wysaid.nativePort.CGENativeLibrary;

import unnamed.AppSession;
import unnamed.FrameItem;
import unnamed.BaseInfo;
import unnamed.BitmapLoadTask;
import unnamed.BottomButtonListener;
import jp.wasabeef.blurry.Blurry;
import unnamed.CollageLauncher;
import unnamed.ResourceManager;
import unnamed.BitmapHolder;
import unnamed.EditStateProvider;
import com.lxj.xpopup.XPopup;
import unnamed.ErrorLogger;
import unnamed.FilterConfig;
import unnamed.ComposeListener;
import unnamed.FilterInfo;
import unnamed.DefaultInfo;
import unnamed.DrawBrushSettings;
import unnamed.FontInfo;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.Scene;
import unnamed.PermissionHelper;
import unnamed.ImageSaver;
import androidx.transition.TransitionManager;
import unnamed.Analytics;
import unnamed.TextStickerInfo;
import unnamed.TextLabelInfo;
import unnamed.FadeUtil;

/**
 * Each child panel reports back through one of the implemented listener interfaces, so almost
 * every user action on this screen ends in one of this activity's callbacks.
 */
public class CollageComposeFreeActitivy extends FullscreenActivity implements TCollageBottomButtonView.ButtonClickListener, BitmapLoadTask.Listener, TCollageShapeView.ShapeRatioListener, TCollageHandleEffectsView.EffectListener, TCollageHandleBGView.BgListener, ComposeListener, TCollageTextView.TextViewListener, TCollageKeyboardView.KeyboardTextListener, BottomButtonListener, TCollageDrawView.DrawActionListener, EditStateProvider {
    /**
     * Replaced by a new task on every startImageLoading call, so it holds only the latest load.
     */
    public BitmapLoadTask imagePicker;
    /**
     * Taken from saved state or the launching intent, and written back in onSaveInstanceState so
     * that a recreated activity can reload the same images.
     */
    public ArrayList<String> selectedImageUris = null;
    /**
     * Source bitmaps. Entry 0 is used as the front image and as the blur source; applyFilterAsync
     * filters every entry but shows only the first result.
     */
    public ArrayList<Bitmap> selectedBitmaps;
    public NormalPuzzleView puzzleView;
    public TCollageBottomButtonView bottomButtonView;
    public ImageView backgroundImageView;
    public HandleBmpView frontBitmapView;
    /**
     * True during the two seconds after a first back press; a second press inside that window
     * closes the screen.
     */
    public boolean exitPending = false;
    public ConstraintLayout rootLayout;
    public FrameLayout progressBarContainer;
    public TextView progressTextView;
    public FrameLayout topNavContainer;
    public FrameLayout puzzleContainer;
    public TCollageShapeView shapeView;
    public TCollageHandleEffectsView effectsView;
    public TCollageHandleBGView backgroundView;
    public TCollageStickerView stickerView;
    /**
     * Created by ensureTieZhiView on first use, then removed and set to null by clearOverlayViews,
     * so several methods must check it for null first.
     */
    public TTieZhiComposeView tieZhiComposeView;
    public TCollageTextView textView;
    public TCollageDrawView drawView;
    public FrameLayout handleViewContainer;
    // constraint states for the layout with a panel shown and with all panels hidden
    public ConstraintSet showConstraints = new ConstraintSet();
    public ConstraintSet hideConstraints = new ConstraintSet();
    /**
     * Created lazily by ensureDrawingView and dropped by clearOverlayViews, as the sticker overlay
     * is.
     */
    public DrawingView drawingView;
    public TcollageImageFilterContainerView filterContainerView;
    /**
     * One config shared by the filter panel, which reads it through getFilterConfig, and by
     * applyFilterAsync, which turns it into the filter string.
     */
    public FilterConfig filterConfig;
    /**
     * Passed as the last argument to cgeFilterImage_MultipleEffects; nothing in this class changes
     * it from 1.0.
     */
    public float scale;
    /**
     * Set while a filter thread runs; a request that arrives meanwhile is dropped, not queued.
     */
    public boolean isRendering;

    public CollageComposeFreeActitivy() {
        this.selectedBitmaps = null;
        this.scale = 1.0f;
        this.isRendering = false;

        // Built here so the config exists before onCreate, which may overwrite its contents with
        // copyFrom.
        this.filterConfig = new FilterConfig();
    }

    /**
     * Renders puzzleContainer with every child added to it, stickers and drawing included, into a
     * bitmap of the container's current size; the sticker selection is cleared first, so its
     * handles are not saved. Any failure, including a zero-sized container, goes
     * to ErrorLogger, and the progress bar is hidden in every case.
     */
    public final void saveAndShareCollage() {
        showProgressBar();

        try {
            Bitmap collageBitmap = Bitmap.createBitmap(puzzleContainer.getWidth(), puzzleContainer.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(collageBitmap);

            if (tieZhiComposeView != null) {
                tieZhiComposeView.select(null, false);
            }
            puzzleContainer.draw(canvas);

            // saveToFile returns null when the file could not be written, which leads to the
            // failure toast below instead of the share screen.
            File savedPhotoFile = ImageSaver.saveToFile(collageBitmap);
            if (Objects.nonNull(savedPhotoFile)) {
                ImageSaver.addToGallery(savedPhotoFile.getAbsolutePath(), CollageComposeFreeActitivy.this);
                final Uri collageUri = Uri.fromFile(savedPhotoFile);

                // runOnUiThread runs the block at once on the UI thread and posts it otherwise, so
                // the share activity starts correctly whichever thread calls this method.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Objects.nonNull(collageUri)) {
                            startPhotoShare(collageUri);
                        }
                    }
                });
            } else {
                showToast(getResources().getString(com.zaltevan.activity.R.string.photo_share_save_fail));
            }
        } catch (Throwable t) {
            ErrorLogger.log(t);
        } finally {
            // The progress bar is hidden here after success, a failed save or a thrown error
            // alike.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressBar();
                }
            });
        }
    }

    /**
     * Records the session data with Analytics, then starts the share screen with the file URI as a
     * string extra under the key that PhotoShareActivity reads.
     */
    public final void startPhotoShare(Uri photoUri) {
        Analytics.record(AppSession.getInstance().data);
        Intent intent = new Intent(CollageComposeFreeActitivy.this, PhotoShareActivity.class);
        intent.putExtra("PhotoShareActivity_ToShareImageUri", photoUri.toString());
        startActivity(intent);
    }

    /**
     * A bitmap the view already holds, such as a filtered result, is kept; only an empty view
     * falls back to the first selected bitmap. The view is then set to center crop, redrawn, and
     * the background is blurred again with radius 60. Errors are printed and ignored.
     */
    public void refreshFrontBitmap() {
        Bitmap bitmap = null;
        try {
            if (this.frontBitmapView != null) {
                bitmap = this.frontBitmapView.getSrcBitmap();
            }
            if (bitmap == null) {
                if (this.selectedBitmaps != null && this.selectedBitmaps.size() > 0) {
                    bitmap = this.selectedBitmaps.get(0);
                }
            }
            if (bitmap != null) {
                this.frontBitmapView.setSrcBitmap(bitmap);
            }
            this.frontBitmapView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.frontBitmapView.setReDraw();
            loadBlurredBackground(60);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Detaches the sticker and drawing overlays and forgets them, so the next ensureTieZhiView or
     * ensureDrawingView builds fresh, empty ones. Their listeners are cleared so that a detached
     * view no longer calls back into this activity.
     */
    public final void clearOverlayViews() {
        refreshFrontBitmap();

        if (tieZhiComposeView != null) {
            ViewGroup viewGroup = (ViewGroup)tieZhiComposeView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(tieZhiComposeView);
            }

            tieZhiComposeView.setComposeHandleLisener(null);
            tieZhiComposeView = null;
        }

        if (drawingView != null) {
            ViewGroup viewGroup = (ViewGroup)drawingView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(drawingView);
            }

            drawingView.setOnDrawListener(null);
            drawingView = null;
        }
    }

    /**
     * Blurs the first selected bitmap into backgroundImageView with the given radius. A null first
     * entry returns early; a null or empty list throws inside the try block and is only printed.
     */
    public final void loadBlurredBackground(int blurRadius) {
        try {
            if (selectedBitmaps.get(0) == null) {
                return;
            }
            Blurry.Composer builder = Blurry.with(this);
            builder.radius(blurRadius);
            builder.from(selectedBitmaps.get(0)).into(backgroundImageView);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Relies on tieZhiComposeView being non-null; showTextLabel creates it before the text panel
     * that sends this change is shown.
     */
    @Override
    public void onLabelInfoChanged(TextLabelInfo label) {
        tieZhiComposeView.updateTextLabelInfo(label);
    }

    /**
     * Null or empty text is ignored. When a text sticker is selected its label text is replaced,
     * otherwise a new sticker is added with the text; in both cases the text style panel opens
     * afterwards.
     */
    @Override
    public void onTextConfirmed(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        TextStickerInfo info = tieZhiComposeView.selectedTiezhiTextInfo();
        if (info == null) {
            addTextLabel(text);
        } else {
            TextLabelInfo label = info.getLabelInfo();
            label.text = text;
            tieZhiComposeView.updateTextLabelInfo(label);
        }

        showTextLabel();
    }

    @Override
    public ArrayList<FilterConfig> getFilterConfigList() {
        return null;
    }

    @Override
    public FilterConfig getFilterConfig() {
        return filterConfig;
    }

    @Override
    public void onFontInfoChanged(FontInfo fontInfo) {
        tieZhiComposeView.updateFontInfo(fontInfo);
    }

    /**
     * Paired with onBitmapsLoaded, which hides the bar again.
     */
    @Override
    public void onImageLoadStart(int totalItemCount) {
        showProgressBar();
    }

    /**
     * Copies the loaded bitmaps into a new list, shows the first one, then discards stickers and
     * drawing through clearOverlayViews; refreshFrontBitmap there keeps the bitmap just set. Any
     * panel request still pending is opened last.
     */
    @Override
    public void onBitmapsLoaded(ArrayList<Bitmap> bitmaps, int loadType) {
        hideProgressBar();

        selectedBitmaps = new ArrayList<Bitmap>();
        selectedBitmaps.addAll(bitmaps);
        if (frontBitmapView != null && selectedBitmaps.size() > 0) {
            frontBitmapView.setSrcBitmap(selectedBitmaps.get(0));
        }

        clearOverlayViews();
        handlePendingSelection();
    }

    public final void setViewVisibility(View view, int visibility) {
        // The view is shown or hidden, and the visibility is recorded in both constraint sets, so it
        // survives whichever set is applied next.
        view.setVisibility(visibility);
        showConstraints.setVisibility(view.getId(), visibility);
        hideConstraints.setVisibility(view.getId(), visibility);
    }

    /**
     * The drawing overlay and the progress bar are not among the seven panels, so hiding the
     * panels leaves strokes and loading state as they were.
     */
    public final void hideAllPanels() {
        setViewVisibility(shapeView, View.GONE);
        setViewVisibility(effectsView, View.GONE);
        setViewVisibility(backgroundView, View.GONE);
        setViewVisibility(stickerView, View.GONE);
        setViewVisibility(textView, View.GONE);
        setViewVisibility(drawView, View.GONE);
        setViewVisibility(filterContainerView, View.GONE);
    }

    public final void showFilterPanel() {
        hideAllPanels();
        setViewVisibility(filterContainerView, View.VISIBLE);
        // The filter panel is started before the layout animates into the show state.
        filterContainerView.startShow(0);
        animateShowLayout();
    }

    public final void showBackgroundPanel(BaseInfo frameInfo) {
        hideAllPanels();
        // The background list is filled before the panel becomes visible.
        backgroundView.fillData(true);
        setViewVisibility(backgroundView, View.VISIBLE);
        animateShowLayout();
    }

    /**
     * Opens the panel that matches the type of the static CollageLauncher.pendingInfo; null or any
     * other type does nothing. Frame-list and font requests are cleared after use, but DefaultInfo
     * and TTieZhiListInfo requests stay set, so a later call from onBitmapsLoaded or
     * onActivityResult opens the same panel again.
     */
    public final void handlePendingSelection() {
        BaseInfo pending = CollageLauncher.pendingInfo;
        if (pending instanceof TFrameListInfo) {
            showBackgroundPanel(pending);
            CollageLauncher.pendingInfo = null;
        } else if (pending instanceof DefaultInfo) {
            showFilterPanel();
        } else if (pending instanceof TTieZhiListInfo) {
            showStickerPanel();
        } else if (pending instanceof FontInfo) {
            showTextPanel();
            CollageLauncher.pendingInfo = null;
        }
    }

    /**
     * A null item is ignored, and any error while loading or applying it is logged. Every branch
     * first clears the image so the old picture no longer covers the new background.
     */
    @Override
    public void onBgSelected(FrameItem data) {

        if (data == null) {
            return;
        }

        try {
            Bitmap colorBitmap = data.loadBitmap();

            if (colorBitmap == null) {
                // No bitmap: a non-zero fallbackColor becomes a solid colour; a zero value brings
                // back the blurred photo.
                if (data.fallbackColor != 0) {
                    backgroundImageView.setImageBitmap(null);
                    backgroundImageView.setBackgroundColor(data.fallbackColor);
                } else {
                    backgroundImageView.setImageBitmap(null);
                    loadBlurredBackground(60);
                }
            } else {
                // With a bitmap, an initialized item is tiled in both directions as the background
                // drawable; otherwise the bitmap is shown once, center-cropped, over white.
                if (data.isInitialized) {
                    backgroundImageView.setImageBitmap(null);
                    BitmapDrawable background = new BitmapDrawable(getResources(), colorBitmap);
                    background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    backgroundImageView.setBackgroundDrawable(background);
                } else {
                    backgroundImageView.setImageBitmap(null);
                    backgroundImageView.setBackgroundColor(Color.WHITE);
                    backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    backgroundImageView.setImageBitmap(colorBitmap);
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    @Override
    public void onEffectChanged(float value, TCollageHandleEffectsView.EFFECT_TYPE type) {
        if (type == TCollageHandleEffectsView.EFFECT_TYPE.Effect_Corner) {
            // Example with value = 0.5: corner 20, border 15, shadow 15. The int cast truncates, so
            // value = 0.49 gives a corner of 19.
            this.frontBitmapView.setCornerRadius((int) (value * 40.0f));
        } else if (type == TCollageHandleEffectsView.EFFECT_TYPE.Effect_Edge) {
            this.frontBitmapView.setBorderRadius((int) (value * 30.0f));
        } else if (type == TCollageHandleEffectsView.EFFECT_TYPE.Effect_Space) {
            this.frontBitmapView.setShadowRadius((int) (value * 30.0f));
        }
    }

    @Override
    public void onRatioSelected(Info_Ratio info, int position) {
        if (position == 0) {
            animateHideLayout();
        } else {
            clearOverlayViews();
        }
    }

    @Override
    public void onTieZhiSelected(TTieZhiInfo info, int position) {
        if (tieZhiComposeView != null) {
            if (info == null) {
                tieZhiComposeView.deleteSelected();
            } else {
                tieZhiComposeView.changeCurTieZhiWithInfo(info);
            }
        }
    }

    public void onStickerTypeSelected(StickerType stickerType) {
        switch (stickerType) {
            case Type_TieZhi:
                break;
            case Type_Text:
                break;
        }
    }

    /**
     * With no text sticker selected, the keyboard dialog opens with a fresh TextStickerInfo's
     * default text, and the sticker itself is created only when the text is confirmed; with one
     * selected, the style panel opens. The first branch hides the panels without animating the
     * layout.
     */
    public final void showTextPanel() {
        hideAllPanels();
        ensureTieZhiView();

        if (tieZhiComposeView.selectedTiezhiTextInfo() == null) {
            TextStickerInfo textInfo = new TextStickerInfo();
            String startText = textInfo.getText();
            showTextInputDialog(startText);
        } else {
            showTextLabel();
        }
    }

    /**
     * Expects the sticker overlay to exist. After adding the sticker, the text panel is loaded
     * with that sticker's font and label so further style changes start from its values.
     */
    public final void addTextLabel(String text) {
        TextStickerInfo textInfo = new TextStickerInfo();
        textInfo.setText(text);

        tieZhiComposeView.addTieZhiWithInfo(textInfo, true);
        textView.setFontInfo(textInfo.getFontInfo());
        textView.setLabelInfo(textInfo.getLabelInfo());
    }

    /**
     * Created only once. Adding it to puzzleContainer makes stickers part of the saved image, and
     * bringing an existing drawing view to the front keeps strokes above the stickers.
     */
    public final void ensureTieZhiView() {
        if (tieZhiComposeView == null) {
            tieZhiComposeView = new TTieZhiComposeView(this);
            tieZhiComposeView.setComposeHandleLisener(this);

            FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            puzzleContainer.addView(tieZhiComposeView, viewParams);

            if (drawingView != null) {
                drawingView.bringToFront();
            }
        }
    }

    public final void showStickerPanel() {
        hideAllPanels();
        setViewVisibility(stickerView, View.VISIBLE);
        // The sticker list is filled and the overlay is ensured before the layout animates.
        stickerView.fillData();
        ensureTieZhiView();
        animateShowLayout();
    }

    @Override
    public void onKeyBoardRequested(String text) {
        TextStickerInfo textInfo = tieZhiComposeView.selectedTiezhiTextInfo();
        if (textInfo != null) {
            showTextInputDialog(textInfo.getText());
        }
    }

    public final void showTextLabel() {
        hideAllPanels();
        setViewVisibility(textView, View.VISIBLE);
        ensureTieZhiView();
        animateShowLayout();
    }

    /**
     * Built once with a white pen of size 0.2 and undo and redo on. Added last, it sits above any
     * existing sticker overlay, and drawView sets up its buttons only once the drawing view
     * exists.
     */
    public final void ensureDrawingView() {
        if (drawingView == null) {
            drawingView = new DrawingView(this);
            drawingView.getBrushSettings().setColor(Color.WHITE);
            drawingView.getBrushSettings().setBrushType(DrawBrushSettings.PEN);
            drawingView.getBrushSettings().setSize(0.2f);
            drawingView.setUndoAndRedoEnable(true);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            puzzleContainer.addView(drawingView, params);

            drawView.initDrawingHandleBtn();
        }
    }

    /**
     * The drawing view is made visible and selected here; onDownClicked deselects it when the
     * panel closes.
     */
    public final void showDrawPanel() {
        ensureDrawingView();
        hideAllPanels();

        setViewVisibility(drawingView, View.VISIBLE);
        drawingView.setSelected(true);

        setViewVisibility(drawView, View.VISIBLE);
        animateShowLayout();
    }

    /**
     * Goes through setViewVisibility so the bar's state survives the next constraint set being
     * applied.
     */
    public void showProgressBar() {
        setViewVisibility(progressBarContainer, View.VISIBLE);
    }

    public void hideProgressBar() {
        setViewVisibility(progressBarContainer, View.GONE);
    }

    /**
     * The message is set before the fade-in so the old text is not shown.
     */
    public final void showProgressText(String message) {
        progressTextView.setText(message);
        FadeUtil.fadeIn(progressTextView);
    }

    public final void hideProgressText() {
        FadeUtil.fadeOut(progressTextView);
    }

    /**
     * The flag selects between fading the message in and fading the text out.
     */
    @Override
    public void showFilterName(String message, boolean showProgressBar) {
        if (showProgressBar) {
            showProgressText(message);
        } else {
            hideProgressText();
        }
    }

    @Override
    public void onItemSelected(String toolName) {
        hideAllPanels();

        if (toolName.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.grid_new))) {
            shapeView.setVisibility(View.VISIBLE);
            animateShowLayout();
        } else if (toolName.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.bg_new))) {
            showBackgroundPanel(null);
        } else if (toolName.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.effect))) {
            effectsView.setVisibility(View.VISIBLE);
            animateShowLayout();
        } else if (toolName.equalsIgnoreCase( getResources().getString(org.wysaid.library.R.string.sticker_new))) {
            showStickerPanel();
        } else if (toolName.equalsIgnoreCase( getResources().getString(org.wysaid.library.R.string.text_new))) {
            showTextPanel();
        } else if (toolName.equalsIgnoreCase( getResources().getString(org.wysaid.library.R.string.filter_new))) {
            showFilterPanel();
        } else if (toolName.equalsIgnoreCase( getResources().getString(org.wysaid.library.R.string.draw_new))) {
            showDrawPanel();
        }
    }

    /**
     * Applies the show set to rootLayout and runs a ChangeBounds transition over it, moving the
     * handle container up and the top bar out as set up in onCreate.
     */
    public final void animateShowLayout() {
        showConstraints.applyTo(rootLayout);

        ChangeBounds transition = new ChangeBounds();
        TransitionManager.go(new Scene(rootLayout), transition);
    }

    /**
     * Applies the hide set, the layout as declared, with the same ChangeBounds transition.
     */
    public final void animateHideLayout() {
        hideConstraints.applyTo(rootLayout);

        ChangeBounds transition = new ChangeBounds();
        TransitionManager.go(new Scene(rootLayout), transition);
    }

    /**
     * The activity listens to the keyboard view; the popup closes on back or an outside tap and
     * does not open the soft keyboard by itself.
     */
    public void showTextInputDialog(String defaultText) {
        TCollageKeyboardView keyboardView = new TCollageKeyboardView(this);
        keyboardView.setCurrentText(defaultText);
        keyboardView.setListener(this);

        XPopup.Builder builder = new XPopup.Builder(this);
        builder.dismissOnBackPressed(Boolean.TRUE);
        builder.dismissOnTouchOutside(Boolean.TRUE);
        builder.autoOpenSoftInput(Boolean.FALSE);
        builder.asCustom(keyboardView);

        keyboardView.show();
    }

    /**
     * Saving runs only when storage permission is granted; a denial does nothing.
     */
    public void saveShareBtnClicked(View view) {
        PermissionHelper.requestStoragePermission(this, granted -> {
            if (granted) {
                saveAndShareCollage();
            }
        });
    }

    @Override
    public void onStickerSelected(TStickerView sticker, boolean tapped) {
    }

    @Override
    public void onFilterSelected(FilterInfo result) {
    }

    /**
     * Routes the system back key through the two-press exit check.
     */
    @Override
    public void onBackPressed() {
        backBtnClicked(null);
    }

    /**
     * Registers this instance in CollageLauncher.activity, which onDestroy clears again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        CollageLauncher.activity = this;
        super.onCreate(savedInstanceState);
        setContentView(com.zaltevan.activity.R.layout.activity_collage_compose_free);

        if (savedInstanceState != null) {
            // Saved state takes priority over the intent, so a recreated screen keeps its own URI
            // list.
            selectedImageUris = savedInstanceState.getStringArrayList("SelectedImageUriStrings");
        } else if (getIntent() != null) {
            selectedImageUris = getIntent().getStringArrayListExtra("SelectedImageUriStrings");
        }

        // The screen needs both the URI list and the bitmap handed over through BitmapHolder;
        // without either it closes at once. A restored instance, whose bitmap was taken by the
        // first one, loads its saved URIs instead.
        if (selectedImageUris == null || selectedImageUris.size() == 0 || (BitmapHolder.bitmap == null && savedInstanceState == null)) {
            finish();
            return;
        }

        backgroundImageView = findViewById(com.zaltevan.activity.R.id.collagebgimageview);
        frontBitmapView = findViewById(com.zaltevan.activity.R.id.collagefrontBmpView);
        rootLayout = findViewById(org.wysaid.library.R.id.constraintLayout);
        progressBarContainer = findViewById(com.zaltevan.activity.R.id.progressbarcontainer);
        topNavContainer = findViewById(com.zaltevan.activity.R.id.nav_top);

        bottomButtonView = findViewById(com.zaltevan.activity.R.id.collage_bottom);
        bottomButtonView.setListener(this);

        puzzleView = findViewById(com.zaltevan.activity.R.id.collagePuzzleView);
        puzzleContainer = findViewById(com.zaltevan.activity.R.id.puzzleCollageShowContainer);
        handleViewContainer = findViewById(com.zaltevan.activity.R.id.handleviewcontainer);
        // Starts invisible; only showConstraints makes the handle container visible.
        handleViewContainer.setVisibility(View.INVISIBLE);

        shapeView = findViewById(com.zaltevan.activity.R.id.collage_shape_view);
        shapeView.setOnItemClickListener(this);

        effectsView = findViewById(com.zaltevan.activity.R.id.collage_effects_view);
        effectsView.setListener(this);

        backgroundView = findViewById(com.zaltevan.activity.R.id.collage_bg_view);
        backgroundView.setListener(this);

        stickerView = findViewById(com.zaltevan.activity.R.id.collage_sticker_view);
        stickerView.setTiezhiItemClickListener(this);

        textView = findViewById(com.zaltevan.activity.R.id.collage_text_view);
        textView.setListener(this);

        drawView = findViewById(com.zaltevan.activity.R.id.collage_drawing_view);
        drawView.setListener(this);

        filterContainerView = findViewById(com.zaltevan.activity.R.id.collageAdjustView);
        filterContainerView.setListener(this);
        progressTextView = findViewById(com.camerafilter.procamera.R.id.showProgressTextView);

        // The handed-over bitmap is taken once and the holder cleared. A handed-over filter config
        // is copied and rendered at once through notifyChanged, then cleared as well.
        if (BitmapHolder.bitmap != null) {
            selectedBitmaps = new ArrayList<>();
            selectedBitmaps.add(BitmapHolder.bitmap);
            BitmapHolder.bitmap = null;

            clearOverlayViews();

            if (BitmapHolder.filterConfig != null) {
                filterConfig.copyFrom(BitmapHolder.filterConfig);
                notifyChanged(true);
                BitmapHolder.filterConfig = null;
            }
        } else {
            // Without a handed-over bitmap the URIs are loaded with load type 1000; a single image
            // picked later uses 1001.
            startImageLoading(selectedImageUris, 1000);
        }

        clearOverlayViews();
        // The screen starts with every panel hidden: the hide set is the layout as declared; the
        // show set lifts handleviewcontainer from below the screen and moves the top bar away.
        hideConstraints.clone(rootLayout);
        showConstraints.clone(rootLayout);
        showConstraints.setVisibility(handleViewContainer.getId(), View.VISIBLE);
        showConstraints.clear(handleViewContainer.getId(), ConstraintSet.TOP);
        showConstraints.connect(handleViewContainer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        showConstraints.clear(topNavContainer.getId(), ConstraintSet.TOP);
        showConstraints.connect(topNavContainer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        showConstraints.connect(puzzleContainer.getId(), ConstraintSet.BOTTOM, handleViewContainer.getId(), ConstraintSet.TOP, 0);
        animateHideLayout();
    }

    /**
     * Target size example: screen width 1080 with 3 images gives 1080, with 6 images 960; width
     * 720 gives 612; exactly one image gives 1280 whatever the width.
     */
    public final void startImageLoading(ArrayList<String> imageUriStrings, int loadType) {
        ArrayList<Uri> imageUris = new ArrayList<Uri>();

        for (int i = 0; i < imageUriStrings.size(); i++) {
            imageUris.add(Uri.parse(imageUriStrings.get(i)));
        }

        imagePicker = new BitmapLoadTask();
        imagePicker.setUriList(imageUris);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int targetSize = displayMetrics.widthPixels > 960 ? (imageUris.size() < 5 ? 1080 : 960) : 612;
        targetSize = imageUris.size() == 1 ? 1280 : targetSize;

        imagePicker.setMaxSize(targetSize);
        imagePicker.setListener(this);
        imagePicker.setLoadType(loadType);
        imagePicker.execute(new ArrayList[0]);
    }

    /**
     * Example: a press at 0 s shows the toast, a second press at 1.5 s finishes the activity, and
     * a press at 2.5 s shows the toast again because the flag was reset after 2 s.
     */
    public void backBtnClicked(View view) {
        if (!exitPending) {
            Toast.makeText(this, org.wysaid.library.R.string.exit_before_saving, Toast.LENGTH_SHORT).show();
            exitPending = true;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    /**
     * Code 1243 brings one picked image, which is loaded with type 1001 and replaces
     * selectedBitmaps, discarding stickers and drawing; code 1734 opens the pending panel again. A
     * missing result or URI and any other code are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1243) {
            if (data == null) {
                return;
            }

            Uri imageUri = data.getData();
            if (imageUri == null) {
                return;
            }

            String imageUriString = imageUri.toString();
            if (imageUriString == null) {
                return;
            }

            ArrayList<String> newSelectedImages = new ArrayList<String>();
            newSelectedImages.add(imageUriString);
            startImageLoading(newSelectedImages, 1001);
        } else if (requestCode == 1734) {
            handlePendingSelection();
        }
    }

    /**
     * Clears the static bitmap and activity references so that they do not outlive this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceManager.getInstance().release();
        BitmapHolder.bitmap = null;
        CollageLauncher.activity = null;
    }

    /**
     * Only the URI list is saved; stickers, drawing and filter state are not, so a restored screen
     * starts from the reloaded images.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("SelectedImageUriStrings", selectedImageUris);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Closing a panel from its own close control returns the layout to the hide set.
     */
    @Override
    public void onCloseSelf() {
        animateHideLayout();
    }

    @Override
    public void onCompleteClicked() {
        animateHideLayout();
    }

    @Override
    public void addNewText(String text) {
        addTextLabel(text);
    }

    @Override
    public DrawingView provideDrawingView() {
        return drawingView;
    }

    /**
     * Deselects the drawing view, if any, before the layout returns to the hide state.
     */
    @Override
    public void onDownClicked() {
        if (drawingView != null) {
            drawingView.setSelected(false);
        }

        animateHideLayout();
    }

    @Override
    public Object getGlSurfaceView() {
        return null;
    }

    /**
     * Only true starts a render; false leaves the current image as it is.
     */
    @Override
    public void notifyChanged(boolean isFilterEnabled) {
        if (isFilterEnabled) {
            applyFilterAsync();
        }
    }

    /**
     * Returns early when there is no config or a render is already running. Each source is copied
     * as a mutable ARGB_8888 bitmap so the originals stay unfiltered, and later renders always
     * start from them; only the first result is shown on the UI thread.
     */
    public final void applyFilterAsync() {
        if (filterConfig == null) {
            return;
        }

        if (isRendering) {
            return;
        }
        isRendering = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<Bitmap> results = new ArrayList<>();
                    for (int index = 0; index < selectedBitmaps.size(); index++) {

                        Bitmap bitmap = selectedBitmaps.get(index).copy(Bitmap.Config.ARGB_8888, true);
                        bitmap = CGENativeLibrary.cgeFilterImage_MultipleEffects(bitmap, filterConfig.buildConfigString(), scale);
                        results.add(bitmap);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            frontBitmapView.setSrcBitmap(results.get(0));
                            frontBitmapView.setReDraw();
                            results.clear();
                        }
                    });
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
                // Reached after success and after a logged failure alike, so a failing render
                // never blocks later ones. It is reset on the worker thread, possibly before the
                // UI runnable above has run.
                isRendering = false;
            }
        }).start();
    }
}
