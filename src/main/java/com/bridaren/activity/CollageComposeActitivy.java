/*
 * Runs the collage editor: the picked image URIs are decoded on worker threads and placed into a
 * puzzle grid, and the user can then change layout, aspect ratio, background and border effects,
 * filter single pieces, add stickers and text, draw, and finally save the result and open the
 * share screen. Tool panels are created lazily inside the bottom container. They are slid in and
 * out by switching between two ConstraintSets built from the inflated layout. Each piece's index
 * addresses both the URI list and the filter-config list, so those two lists are kept the same
 * length. The starting layout arrives through a static field set by launch.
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
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.ChangeBounds;

import com.lorsatec.photoselector.activity.SinglePhotoSelectorTestActivity;
import com.bumptech.glide.load.DecodeFormat;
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
import com.zaltevan.activity.R;
import com.lorsatec.comlib.view.NewImageTextButton;
import com.raed.drawingview.DrawingView;
import com.lanvevo.model.res.TFrameListInfo;
import com.lanvevo.model.res.collage.StickerType;
import com.lanvevo.model.res.collage.TTieZhiInfo;
import com.lanvevo.model.res.collage.TTieZhiListInfo;
import com.lanvevo.view.TStickerView;
import com.lanvevo.view.TTieZhiComposeView;
import com.xiaopo.flying.puzzle.NormalPuzzleView;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.wysaid.nativePort.CGENativeLibrary;

import unnamed.AdStatusHelper;
import unnamed.AnimationStopListener;
import unnamed.AnimatorUtil;
import unnamed.BannerAdManager2;
import unnamed.BaseInfo;
import com.bumptech.glide.request.RequestOptions;
import unnamed.BitmapHolder;
import unnamed.BlurHelper;
import unnamed.BlurParams;
import unnamed.BottomButtonListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.CollageItem;
import unnamed.CollageLauncher;
import unnamed.ComposeListener;
import unnamed.DefaultInfo;
import unnamed.DimenUtil;
import unnamed.DrawBrushSettings;
import unnamed.EditStateProvider;
import unnamed.ErrorLogger;
import unnamed.FadeUtil;
import unnamed.FilterConfig;
import unnamed.FilterInfo;
import unnamed.FrameItem;
import unnamed.FontInfo;
import unnamed.GlideRequests;
import unnamed.ImageSaver2;
import com.lxj.xpopup.XPopup;
import unnamed.PermissionHelper;
import unnamed.PuzzleLayoutFactory;
import unnamed.PuzzlePiece;
import unnamed.RatioInfo;
import unnamed.ResourceManager;
import androidx.transition.Scene;
import unnamed.TextLabelInfo;
import unnamed.TextStickerInfo;
import androidx.transition.TransitionManager;
import unnamed.ViewAnimationBuilder;

public class CollageComposeActitivy extends FullscreenActivity implements TCollageBottomButtonView.ButtonClickListener, TCollageHandleLayoutAndRatioView.LayoutAndRatioItemListener, TCollageHandleEffectsView.EffectListener, TCollageHandleBGView.BgListener, EditStateProvider, TCollageTextView.TextViewListener, TCollageKeyboardView.KeyboardTextListener,BottomButtonListener, TCollageDrawView.DrawActionListener, PuzzleView.OnPieceSelectedListener, TCollageHandleTotalContainerView.TotalContainerListener, ComposeListener {

    /**
     * Number of photos in the collage; re-read from selectedImageUris after each add or delete.
     */
    public int photoCount;
    /**
     * URIs of the photos in piece order. The entry at index i is the source for the piece whose
     * getIndex() is i.
     */
    public ArrayList<String> selectedImageUris = null;
    public FrameLayout navTopContainer;
    public ConstraintLayout showContainer;
    public FrameLayout handleContainer;
    public NormalPuzzleView puzzleView;
    public TCollageBottomButtonView bottomButtonView;
    /**
     * Static, so launch can hand the layout to the new instance without putting it in the Intent.
     * onDestroy resets it to null, and onCreate then falls back to the first layout for the photo
     * count.
     */
    public static CollageItem currentLayout;
    public TCollageHandleTotalContainerView handleTotalView;
    public ConstraintLayout rootLayout;
    public FrameLayout bannerAdContainer;
    public TextView progressTextView;
    public FrameLayout progressContainer;
    /**
     * Guards the filter jobs so only one runs at a time. A new request that arrives while a job is
     * running is dropped, not queued. The flag is cleared at the end of the worker thread.
     */
    public boolean processing = false;
    public TCollageStickerView stickerView;
    public TCollageTextView textView;
    public TTieZhiComposeView tieZhiComposeView;
    public DrawingView drawingView;
    public TCollageDrawView drawView;
    public boolean initialLaunch = true;
    public TcollageImageFilterContainerView filterView;
    /**
     * One FilterConfig per photo, at the same index as selectedImageUris. onCreate fills it, and
     * the add and delete paths append or remove in step with the URI list.
     */
    public ArrayList<FilterConfig> pieceInfos = new ArrayList<>();
    /**
     * The URI list travels as an Intent extra under the key that onCreate and onSaveInstanceState
     * also use. A null layout leaves the static currentLayout untouched, so onCreate may reuse an
     * existing one or pick a default.
     */
    public static void launch(Context context, CollageItem currentLayout,
                              ArrayList<String> selectedList){

        Intent intent = new Intent(context, CollageComposeActitivy.class);
        intent.putStringArrayListExtra("SelectedImageUriStrings",selectedList);
        if(currentLayout != null){
            CollageComposeActitivy.currentLayout = currentLayout;
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, for example when called with an application context.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Creates the filter panel on first use, listening through this activity, and adds it once to
     * the bottom container. Later calls return at once.
     */
    public final void ensureFilterView() {
        if (filterView == null) {
            filterView = new TcollageImageFilterContainerView(this);
            filterView.setListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            handleContainer.addView(filterView, params);
        }
    }

    /**
     * Creates the grid/background/effects panel once and wires all its listeners to this activity.
     * The thumbnail count is refreshed on every call, because photos can be added or deleted
     * between openings.
     */
    public final void ensureHandleView(){

        if(handleTotalView == null){

            handleTotalView = new TCollageHandleTotalContainerView(this);
            handleTotalView.setBglistener(this);
            handleTotalView.setEffectValueChangeListener(this);
            handleTotalView.setLayoutratiolistener(this);
            handleTotalView.handlelistener = this;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            handleContainer.addView(handleTotalView,params);
        }

        handleTotalView.setSmallBmpListCount(selectedImageUris.size());
    }

    /**
     * Lazily builds the sticker picker. Picks arrive in onTieZhiSelected.
     */
    public final void ensureStickerView(){

        if(stickerView == null){
            stickerView = new TCollageStickerView(this);
            stickerView.setTiezhiItemClickListener(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            handleContainer.addView(stickerView,params);

        }

    }

    /**
     * Returns true only on the call that creates the text panel, false when it already exists.
     */
    public final boolean ensureTextView(){

        if(textView == null){

            textView = new TCollageTextView(this);
            textView.setListener(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            handleContainer.addView(textView,params);

            return true;
        }

        return false;
    }

    /**
     * Unlike the tool panels, the drawing layer is added to the preview container, so it matches
     * the preview's size and overlays the puzzle. The brush starts as a white pen of size 0.2,
     * with undo and redo on.
     */
    public final void ensureDrawingView() {

        if (drawingView == null) {
            drawingView = new DrawingView(this);
            drawingView.getBrushSettings().setColor(Color.WHITE);
            drawingView.getBrushSettings().setBrushType(DrawBrushSettings.PEN);
            drawingView.getBrushSettings().setSize(0.2f);
            drawingView.setUndoAndRedoEnable(true);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            showContainer.addView(drawingView, params);
        }
    }

    /**
     * Creates the sticker and text overlay that covers the preview. Both the sticker and the text
     * flows call this before touching tieZhiComposeView. Returns true only when it was just
     * created.
     */
    public final boolean ensureTieZhiView(){

        if(tieZhiComposeView == null){

            tieZhiComposeView = new TTieZhiComposeView(this);
            tieZhiComposeView.setComposeHandleLisener(this);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            showContainer.addView(tieZhiComposeView,params);

            return true;
        }

        return false;
    }

    /**
     * Text-panel edits (color, alignment and the like, carried in TextLabelInfo) are pushed to the
     * selected text sticker. Nothing happens before the overlay exists.
     */
    @Override
    public void onLabelInfoChanged(TextLabelInfo info) {

        if(tieZhiComposeView != null){

            tieZhiComposeView.updateTextLabelInfo(info);

        }
    }

    /**
     * Remembers which piece is being replaced, because the result handler for code 1243 writes
     * into that piece's slot after the picker returns.
     */
    public void replacePhoto() {

        if(puzzleView.getHandlingPiece() != null){

            handlingPiece = puzzleView.getHandlingPiece();
            pickPhotoForResult(1243);
        }

    }

    /**
     * Clears the grid at once and then decodes every URI on a new thread. Each bitmap is posted to
     * the UI thread, where addPiece fills slots in list order. A URI that decodes to null is
     * skipped, so later photos move up one slot. The progress overlay is hidden by a final post,
     * which runs after all the addPiece posts.
     */
    public final void loadPieces(final ArrayList<String> photoUris) {

        showProgress();
        puzzleView.clearPieces();

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    for(int i=0;i<photoUris.size();i++){

                        String imageUri = photoUris.get(i);

                        // Blocks this worker thread until Glide has decoded the image.
                        final Bitmap bmp = loadScaledBitmap(imageUri, DecodeFormat.PREFER_ARGB_8888);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (bmp != null) {
                                    puzzleView.addPiece(bmp);
                                }
                            }
                        });

                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Acts on the piece the puzzle view is currently handling.
     */
    public void flipPiece(boolean isHorizontal) {

        if(isHorizontal){
            puzzleView.flipHorizontally();

        }
        else{
            puzzleView.flipVertically();

        }

    }

    /**
     * Picks a decode size from screen width and photo count, then loads synchronously through
     * Glide. The caller must be off the UI thread. Examples: on a 1080 px wide screen, 3 photos
     * give 1080 and 6 photos give 960; on a 720 px screen the size stays 900; a single photo
     * always uses BitmapHolder.getMaxSize instead. Returns null when the load throws.
     */
    public final Bitmap loadScaledBitmap(String imageUri, DecodeFormat format) {

        Bitmap result = null;
        int maxSize = 900;
        if(getResources().getDisplayMetrics().widthPixels > 960f){

            if(selectedImageUris.size() < 5){

                maxSize = 1080;

            }
            else{
                maxSize = 960;
            }

        }

        // A lone photo fills the whole collage, so it gets the larger size used for saving. This
        // overrides the width-based choice above.
        if(selectedImageUris.size() == 1){
            maxSize = BitmapHolder.getMaxSize(CollageComposeActitivy.this);
        }

        // override(maxSize) with one argument bounds both width and height by maxSize.
        RequestOptions options = new RequestOptions()
                .format(format)
                .override(maxSize)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Future<Bitmap> future = GlideRequests
                .with(this)
                .asBitmap()
                .load(imageUri)
                .apply(options)
                .submit();
        try {
            // Future.get waits for Glide's background decode. This is why the method is called
            // only from worker threads.
            result = future.get();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The piece that crop, replace and the piece toolbar act on. onPieceSelected sets it and
     * clears it, and the result handlers read it.
     */
    public PuzzlePiece handlingPiece = null;
    /**
     * The crop screen receives the bitmap through the static BitmapHolder.bitmap, not through the
     * Intent. The cropped result comes back the same way under request code 1230.
     */
    public void cropPiece() {

        if(puzzleView != null){

            if(puzzleView.hasPieceSelected()) {
                handlingPiece = puzzleView.getHandlingPiece();
                BitmapHolder.bitmap = handlingPiece.getBitmap();
                ImageCropActivity.useTransition = false;
                Intent intent = new Intent(this, ImageCropActivity.class);
                startActivityForResult(intent, 1230);
            }
        }
    }

    /**
     * The photo picker's result is routed by requestCode in onActivityResult: 1243 replaces the
     * selected piece, and 1299 adds a new photo.
     */
    public void pickPhotoForResult(int requestCode){

        Intent intent = new Intent(this, SinglePhotoSelectorTestActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Re-filters every piece on a worker thread. Each piece is decoded again from its original
     * URI, so filters are applied to the source image, not on top of an earlier filtered result.
     * The config comes from pieceInfos at the piece's index, and each result is posted back to
     * that slot.
     */
    public final void applyFilterToAll(){

        if (processing) {
            return;
        }
        processing = true;
        final ArrayList<PuzzlePiece> pieces = puzzleView.getAllPiece();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    for (int i = 0; i < pieces.size(); i++) {
                        final int pieceIndex = pieces.get(i).getIndex();
                        String imageUri = selectedImageUris.get(pieceIndex);
                        String filterParamConfig = pieceInfos.get(pieceIndex).buildConfigString();
                        // The native call writes its output back into the bitmap it is given. A
                        // mutable ARGB_8888 copy is therefore made from the decoded image first.
                        final Bitmap bmp = loadScaledBitmap(imageUri, DecodeFormat.PREFER_ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
                        CGENativeLibrary.filterImage_MultipleEffectsWriteBack(bmp, filterParamConfig, 1.0f);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                puzzleView.replace(bmp,pieceIndex);
                            }
                        });
                    }
                } catch (Throwable e) {
                }
                // Reached both after success and after a caught failure, so a failing job does not
                // block later filter requests.
                processing = false;
            }
        }).start();
    }

    @Override
    public DrawingView provideDrawingView() {
        return drawingView;
    }

    /**
     * Same flow as applyFilterToAll, limited to one piece. The processing flag is shared with it,
     * so the two never run at the same time.
     */
    public final void applyFilterToPiece(final PuzzlePiece piece){

        if (processing) {
            return;
        }
        processing = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (piece != null) {

                        int pieceIndex = piece.getIndex();
                        String imageUri = selectedImageUris.get(pieceIndex);
                        String filterParamConfig = pieceInfos.get(pieceIndex).buildConfigString();
                        final Bitmap sourceImage = loadScaledBitmap(imageUri, DecodeFormat.PREFER_ARGB_8888);
                        // Needs a mutable ARGB_8888 copy, because the native filter writes its
                        // result back into this bitmap.
                        final Bitmap bmp = sourceImage.copy(Bitmap.Config.ARGB_8888, true);
                        CGENativeLibrary.filterImage_MultipleEffectsWriteBack(bmp, filterParamConfig, 1.0f);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                puzzleView.replace(bmp,pieceIndex);
                            }
                        });
                    }
                } catch (Throwable e) {
                }
                processing = false;
            }
        }).start();
    }

    /**
     * Goes through setViewVisibility so that a later applied ConstraintSet does not bring the
     * overlay back.
     */
    public void hideProgress() {

        setViewVisibility(progressContainer, View.GONE);
    }

    public final void hideProgressText() {
        FadeUtil.fadeOut(progressTextView);
    }

    /**
     * Hides every tool panel that has been created. Uncreated ones stay null and are skipped. Each
     * show method calls this before making its own panel visible, so at most one of these panels
     * is visible afterwards.
     */
    public final void hideAllPanels(){

        if(handleTotalView != null){

            setViewVisibility(handleTotalView,View.GONE);
        }

        if(stickerView != null){

            setViewVisibility(stickerView,View.GONE);
        }

        if(textView != null){

            setViewVisibility(textView,View.GONE);
        }

        if(drawView != null){

            setViewVisibility(drawView,View.GONE);
        }

        if(filterView != null){

            setViewVisibility(filterView,View.GONE);
        }
    }

    /**
     * True while the bottom sheet is slid in. showStickerPanel and showTextPanel refuse to open
     * while it is set, and onBackPressed and applyPendingEffect consult it.
     */
    public boolean editPanelShown = false;

    /**
     * Restores the inflated constraints, in which the tool container sits below the screen and the
     * top bar is in place. The change-bounds transition on the root animates the layout change.
     */
    public final void hideEditPanel(){

        editPanelShown = false;
        hiddenConstraintSet.applyTo(rootLayout);
        ChangeBounds changeBoundsTransition = new ChangeBounds();
        TransitionManager.go(new Scene(rootLayout), changeBoundsTransition);
    }

    /**
     * Constraints for the open sheet. Both sets start as clones of the inflated layout in
     * setupConstraints.
     */
    public ConstraintSet shownConstraintSet = new ConstraintSet();
    public ConstraintSet hiddenConstraintSet = new ConstraintSet();

    /**
     * Must run after setContentView, because both sets clone the root's current constraints. In
     * the shown set the tool container is anchored to the parent's bottom, the top bar's bottom is
     * pinned to the parent's top so it sits above the screen, and the preview ends where the tool
     * container begins.
     */
    public final void setupConstraints() {

        hiddenConstraintSet.clone(rootLayout);
        shownConstraintSet.clone(rootLayout);

        shownConstraintSet.clear(R.id.handleviewcontainer,ConstraintSet.TOP);
        shownConstraintSet.connect(R.id.handleviewcontainer,ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM,0);
        shownConstraintSet.clear(R.id.nav_top,ConstraintSet.TOP);
        shownConstraintSet.connect(R.id.nav_top,ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.TOP,0);
        shownConstraintSet.connect(R.id.puzzleCollageShowContainer,ConstraintSet.BOTTOM,R.id.handleviewcontainer,ConstraintSet.TOP,0);

    }

    /**
     * Wires the piece toolbar and top-bar buttons. Every action works on the currently selected
     * piece.
     */
    public final void bindButtons() {

        NewImageTextButton chooseBtn = findViewById(R.id.btn_choosephoto);
        chooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                replacePhoto();
            }
        });
        NewImageTextButton rotateBtn = findViewById(R.id.btn_rotate_photo);
        rotateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rotatePiece();
            }
        });
        NewImageTextButton horizonFlipBtn = findViewById(R.id.btn_horizon_flip);
        horizonFlipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                flipPiece(true);
            }
        });
        NewImageTextButton verticalFlipBtn = findViewById(R.id.btn_vertical_flip);
        verticalFlipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                flipPiece(false);
            }
        });

        findViewById(R.id.btn_edit_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFilterPanel(1);
            }
        });

        findViewById(R.id.btn_filter_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFilterPanel(0);
            }
        });

        findViewById(R.id.btn_clip_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cropPiece();
            }
        });

        // Deletes the selected photo, but only while more than one remains. Example: with 3 photos
        // and piece index 1 selected, entry 1 is removed from both parallel lists, the first
        // layout for 2 photos is applied, all pieces are reloaded from the shortened URI list, and
        // the piece toolbar is hidden.
        findViewById(R.id.btn_delete_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if(selectedImageUris.size() > 1) {

                        if(puzzleView.getHandlingPiece() != null) {

                            int pieceIndex = puzzleView.getHandlingPiece().getIndex();
                            // Guards against a piece index past the end of the URI list before
                            // removing from both lists.
                            if (pieceIndex < selectedImageUris.size()) {
                                selectedImageUris.remove(pieceIndex);
                                pieceInfos.remove(pieceIndex);
                                photoCount = selectedImageUris.size();
                                List<CollageItem> puzzleLayouts = PuzzleLayoutFactory.getLayouts(photoCount);

                                if (puzzleLayouts.size() > 0) {
                                    puzzleView.setPuzzleLayout(puzzleLayouts.get(0));
                                }
                                if (handleTotalView != null) {
                                    handleTotalView.setSmallBmpListCount(photoCount);
                                }
                                loadPieces(selectedImageUris);
                                setViewVisibility(imageClipScrollView, View.GONE);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Removes the selected sticker and closes the sheet.
     */
    @Override
    public void onCloseSelf() {

        if(tieZhiComposeView != null){
            tieZhiComposeView.deleteSelected();
        }

        hideEditPanel();
    }

    /**
     * Renders the collage at the size BitmapHolder.getMaxSize allows, keeping the aspect ratio.
     * For example, with a maximum of 2000 and a 1000×800 view, the ratio is min(2.0, 2.5) = 2.0.
     * Stickers are scaled by that ratio and drawn over the pieces, and the drawing layer goes on
     * last. The share screen opens only when saving succeeded and returned a URI.
     */
    public final void saveImage(){

        float shareImageSizeMax = BitmapHolder.getMaxSize(this) * 1.0f;
        float scaleRatio = Math.min(shareImageSizeMax / puzzleView.getWidth(), shareImageSizeMax / puzzleView.getHeight());
        try {
            Bitmap result = puzzleView.getResultBitmap(scaleRatio);
            Canvas canvas = new Canvas(result);

            if(tieZhiComposeView != null){

                tieZhiComposeView.drawInCanvas(canvas,scaleRatio);
            }

            if(drawingView != null){

                drawingView.drawInCanvas(canvas);
            }

            ImageSaver2.save(this, result, null, new ImageSaver2.ImageSaveCallback() {
                @Override
                public void onSaved(boolean success, Uri imageUri) {

                    if (success && imageUri != null) {

                        openShare(imageUri);
                    }
                }
            });


        } catch (Throwable e) {

            // Any failure while rendering or saving is logged, and no share screen opens.
            ErrorLogger.log(e);
        }
    }

    /**
     * Used by the filter panel: returns the selected piece's config object itself, so edits to it
     * change pieceInfos directly. Returns null when no piece is selected or its index is out of
     * range.
     */
    @Override
    public FilterConfig getFilterConfig(){

        PuzzlePiece handlingPiece = puzzleView.getHandlingPiece();
        if(handlingPiece != null){

            int index = handlingPiece.getIndex();
            if(index >=0 && index < pieceInfos.size()) {

                return pieceInfos.get(index);
            }
        }

        return null;
    }

    @Override
    public ArrayList<FilterConfig> getFilterConfigList() {
        return pieceInfos;
    }

    /**
     * The share screen receives the saved image's URI as a string extra.
     */
    public final void openShare(Uri imageUri) {
        Intent intent = new Intent(CollageComposeActitivy.this, PhotoShareActivity.class);
        intent.putExtra("PhotoShareActivity_ToShareImageUri", imageUri.toString());
        startActivity(intent);
    }

    /**
     * A null sticker works as the panel's close action: it deletes the selected sticker and hides
     * the sheet. Any other sticker replaces the current one's content.
     */
    @Override
    public void onTieZhiSelected(TTieZhiInfo ti, int position) {

        if(tieZhiComposeView != null){

            if(ti == null){
                tieZhiComposeView.deleteSelected();

                hideEditPanel();
            }
            else{

                tieZhiComposeView.changeCurTieZhiWithInfo(ti);
            }
        }

    }

    /**
     * Rotates the handling piece by 90 degrees per call.
     */
    public void rotatePiece() {

        puzzleView.rotate(90);
    }

    /**
     * Visibility is written into both ConstraintSets as well as the view. Applying a set also
     * applies the visibility stored in it, so without this a later show or hide would restore a
     * stale state.
     */
    public final void setViewVisibility(View view, int visibility){

        view.setVisibility(visibility);
        shownConstraintSet.setVisibility(view.getId(),visibility);
        hiddenConstraintSet.setVisibility(view.getId(),visibility);
    }

    @Override
    public void onCompleteClicked() {

        hideEditPanel();
    }

    /**
     * Shows the drawing layer and its brush panel. bringToFront puts the drawing layer above the
     * puzzle and the sticker overlay inside the preview container.
     */
    public final void showDrawPanel(){

        ensureDrawingView();
        ensureDrawView();

        hideAllPanels();
        setViewVisibility(drawingView,View.VISIBLE);
        drawingView.setSelected(true);
        drawingView.bringToFront();

        setViewVisibility(drawView,View.VISIBLE);

        showEditSheet();
    }

    @Override
    public void addNewText(String text) {
        addTextSticker(text);
    }

    /**
     * The chosen function is matched against localized string resources, so the labels must come
     * from the same resources. Every branch closes the other panels first. Add-photo opens the
     * picker with code 1299.
     */
    @Override
    public void onItemSelected(String functionName) {

        hideAllPanels();

        if(functionName.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.grid_new))){

            showHandlePanel(0);
        }
        else if(functionName.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.sticker_new))){

            showStickerPanel();
        }
        else if(functionName.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.text_new))){

            addNewTextItem();
        }
        else if(functionName.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.filter_new))){

            showFilterPanel(0);
        }
        else if(functionName.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.draw_new))){

            showDrawPanel();
        }
        else if(functionName.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.add_new))){

            pickPhotoForResult(1299);
        }
        else if(functionName.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.edit_new))){

            showFilterPanel(1);
        }
    }

    /**
     * Does nothing while the sheet is already open. The sticker overlay is created too, because
     * picked stickers are placed on it.
     */
    public final void showStickerPanel(){

        if(editPanelShown){
            return;
        }

        ensureStickerView();
        ensureTieZhiView();

        hideAllPanels();
        setViewVisibility(stickerView,View.VISIBLE);

        stickerView.fillData();
        showEditSheet();
    }

    /**
     * Exiting takes two presses within 2000 ms. The first shows a toast and arms exitPending, and
     * a delayed task disarms it.
     */
    public void backBtnClicked(View view) {
        if (!exitPending) {
            Toast.makeText(this, org.wysaid.library.R.string.exit_before_saving, Toast.LENGTH_SHORT).show();
            exitPending = true;
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    public boolean exitPending = false;

    /**
     * A null layout works as the panel's close action. Choosing the layout that is already current
     * (the same instance) does not reset the puzzle view.
     */
    @Override
    public void onPuzzleLayoutSelected(CollageItem puzzleLayout, int position) {

        if(puzzleLayout == null){

            hideEditPanel();
        }
        else{

            if(puzzleLayout != currentLayout) {

                currentLayout = puzzleLayout;
                puzzleView.setPuzzleLayout(puzzleLayout);
            }
        }
    }

    /**
     * Like showStickerPanel, this returns early while the sheet is open. The overlay is ensured
     * because text becomes stickers on it.
     */
    public final void showTextPanel(){

        if(editPanelShown){
            return;
        }

        ensureTextView();
        ensureTieZhiView();
        hideAllPanels();
        setViewVisibility(textView,View.VISIBLE);

        showEditSheet();
    }

    @Override
    public void onFontInfoChanged(FontInfo fi) {

        if(tieZhiComposeView != null){

            tieZhiComposeView.updateFontInfo(fi);
        }
    }

    /**
     * Also recorded in both ConstraintSets through setViewVisibility.
     */
    public void showProgress() {
        setViewVisibility(progressContainer,View.VISIBLE);
    }

    /**
     * Shows text such as a filter name in the progress text view with a fade-in.
     */
    public final void setProgressText(String text) {
        progressTextView.setText(text);
        FadeUtil.fadeIn(progressTextView);
    }

    /**
     * viewIndex picks which tab the combined panel opens on. Index 0 is used for the grid function
     * and initial launch, index 2 for a pending frame item.
     */
    public final void showHandlePanel(int viewIndex){

        ensureHandleView();
        hideAllPanels();
        setViewVisibility(handleTotalView,View.VISIBLE);

        handleTotalView.startHandleShow(viewIndex);

        showEditSheet();
    }

    /**
     * null closes the sheet. A frame item with a bitmap sets it directly. Otherwise the background
     * becomes a blur of the selected piece's photo, or of the first piece when none is selected,
     * made on a worker thread. The blur parameters take their size from a 150×150 scaled copy, so
     * width and height are 150, with radius 40.
     */
    @Override
    public void onBgSelected(FrameItem frameItem) {

        if(frameItem == null){
            hideEditPanel();
        }
        else{

            Bitmap bmp = frameItem.loadBitmap();

            if(bmp != null){

                puzzleView.setBgBitmap(bmp,frameItem.isInitialized);
            }
            else{

                // no background image: blur a piece's photo and use it as background
                PuzzlePiece handlingPiece = puzzleView.getHandlingPiece();
                if(handlingPiece == null && puzzleView.getAllPiece().size() > 0){
                    handlingPiece = puzzleView.getAllPiece().get(0);
                }
                if(handlingPiece != null){

                    final Bitmap source = handlingPiece.getBitmap();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try{
                                Bitmap smallbufer = Bitmap.createScaledBitmap(source, 150, 150, false);
                                BlurParams bp = new BlurParams();
                                bp.radius = 40;
                                bp.width = smallbufer.getWidth();
                                bp.height = smallbufer.getHeight();
                                final Bitmap blur = BlurHelper.blur(CollageComposeActitivy.this,source,bp);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        puzzleView.setBgBitmap(blur,false);
                                    }
                                });

                            }catch (Throwable e){

                                e.printStackTrace();
                            }

                        }
                    }).start();

                }

            }

        }

    }

    /**
     * Brings the tool container in front of its siblings, applies the shown constraints and marks
     * the sheet open. Every panel-opening method ends here.
     */
    public final void showEditSheet(){

        handleContainer.bringToFront();
        shownConstraintSet.applyTo(rootLayout);
        editPanelShown = true;
        ChangeBounds changeBoundsTransition = new ChangeBounds();
        TransitionManager.go(new Scene(rootLayout), changeBoundsTransition);

    }

    /**
     * Empty input leaves the sticker unchanged. Otherwise the selected text sticker's label gets
     * the new text, and the text panel reopens after 500 ms.
     */
    @Override
    public void onTextConfirmed(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextStickerInfo ti = tieZhiComposeView.selectedTiezhiTextInfo();
        if(ti != null && tieZhiComposeView != null){

            TextLabelInfo labelInfo = ti.getLabelInfo();
            labelInfo.text = text;
            tieZhiComposeView.updateTextLabelInfo(labelInfo);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    showTextPanel();
                }
            },500);
        }
    }


    /**
     * Builds the keyboard view preloaded with the given text. Results arrive through this
     * activity's KeyboardTextListener methods, such as addNewText and onTextConfirmed.
     */
    public void showKeyboard(final String textToEdit) {

        TCollageKeyboardView keyboardView = new TCollageKeyboardView(this);
        keyboardView.setCurrentText(textToEdit);
        keyboardView.setListener(this);
        XPopup.Builder dialogBuilder = new XPopup.Builder(this);
        dialogBuilder.dismissOnBackPressed(Boolean.TRUE);
        dialogBuilder.dismissOnTouchOutside(Boolean.TRUE);
        dialogBuilder.hasShadowBg(Boolean.FALSE);
        dialogBuilder.asCustom(keyboardView);
        keyboardView.show();
    }

    /**
     * viewIndex 0 opens the filter tab and 1 the edit tab, matching the filter and edit buttons
     * that call it.
     */
    public final void showFilterPanel(final int viewIndex){

        ensureFilterView();
        hideAllPanels();
        setViewVisibility(filterView,View.VISIBLE);

        filterView.startShow(viewIndex);

        showEditSheet();
    }

    /**
     * Converts the slider value to dp: corner radius is value×40, frame size value×30, padding
     * value×40. For example, a value of 0.5 gives a 20 dp corner radius. Effect_None works as the
     * close action.
     */
    @Override
    public void onEffectChanged(float value, TCollageHandleEffectsView.EFFECT_TYPE effect_type) {

        if(effect_type == TCollageHandleEffectsView.EFFECT_TYPE.Effect_None){

            hideEditPanel();
        }
        else{

            if(effect_type == TCollageHandleEffectsView.EFFECT_TYPE.Effect_Corner){

                int radianDp = (int)(value * 40);
                puzzleView.setPieceRadianDp(radianDp);
            }
            else if(effect_type == TCollageHandleEffectsView.EFFECT_TYPE.Effect_Edge){

                int sizeDp = (int)(value * 30);
                puzzleView.setFrameSizeDp(sizeDp);
            }
            else if(effect_type == TCollageHandleEffectsView.EFFECT_TYPE.Effect_Space){

                int padDp = (int)(value * 40);
                puzzleView.setPiecePaddingDp(padDp);
            }
        }
    }

    /**
     * Opens the panel that matches whatever CollageLauncher.pendingInfo holds, such as a frame
     * list, filter, sticker list or font. The value is then cleared so it is used once. With
     * nothing pending, the grid panel opens only on the first call after creation and only while
     * the sheet is closed. Runs on each resume and after result code 1734.
     */
    public final void applyPendingEffect(){

        BaseInfo bi = CollageLauncher.pendingInfo;
        if(bi instanceof TFrameListInfo){

            showHandlePanel(2);
        }
        else if(bi instanceof DefaultInfo){

            showFilterPanel(0);
        }
        else if(bi instanceof TTieZhiListInfo){

            showStickerPanel();
        }
        else if(bi instanceof FontInfo){

            // A font opens the text flow and then switches the text panel to its font UI. The
            // panel exists by then, because addNewTextItem calls showTextPanel.
            addNewTextItem();

            if(textView != null){

                textView.showFontUI();
            }

        }
        else if(!editPanelShown){

            if(initialLaunch){

                showHandlePanel(0);
            }
        }

        CollageLauncher.pendingInfo = null;
        initialLaunch = false;
    }

    /**
     * If no default text sticker exists, a placeholder sticker is added. That addition is posted
     * to the main looper so it runs after showTextPanel below has created the text panel, because
     * addTextSticker does nothing while textView is null.
     */
    public final void addNewTextItem(){

        ensureTieZhiView();
        final TextStickerInfo ti = tieZhiComposeView.getNormalTiezhiTextInfo();
        (new Handler(getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                if(ti == null){
                    addTextSticker("TAP TO INPUT");
                }
            }
        });

        showTextPanel();
    }

    /**
     * Called by the filter panel. While it is shown, the new settings are applied to the selected
     * piece, or to all pieces when none is selected.
     */
    @Override
    public void notifyChanged(boolean isShown) {

        if(isShown){

            PuzzlePiece piece = puzzleView.getHandlingPiece();

            if(piece != null){
                applyFilterToPiece(piece);
            }
            else{
                applyFilterToAll();
            }

        }

    }

    /**
     * Deselects the drawing layer that showDrawPanel selected, then closes the sheet.
     */
    @Override
    public void onDownClicked() {

        if(drawingView != null){

            drawingView.setSelected(false);
        }
        hideEditPanel();
    }

    /**
     * Returns early with null data, so cancelled pickers and the crop screen both depend on a
     * non-null Intent to be handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if(data == null){
            return;
        }

        // Replace flow: the URI slot is overwritten on a worker thread, and the newly decoded
        // bitmap goes into the remembered piece's slot. That piece's filter config at the same
        // index is kept.
        if(requestCode == 1243){
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try{
                        String photoUri = null;
                        Uri uri = data.getData();
                        if(uri != null)
                            photoUri = uri.toString();

                        if(photoUri != null){

                            if(handlingPiece != null && handlingPiece.getIndex() < selectedImageUris.size()) {

                                selectedImageUris.set(handlingPiece.getIndex(), photoUri);
                                final Bitmap bmp = loadScaledBitmap(photoUri, DecodeFormat.PREFER_ARGB_8888);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        puzzleView.replace(bmp, handlingPiece.getIndex());
                                    }
                                });
                            }
                        }
                    }catch (Throwable e){

                        e.printStackTrace();

                    }

                }
            }).start();

        }
        else if(requestCode == 1734){

            applyPendingEffect();
        }
        else if(requestCode == 1299){

            String photoUri = null;
            Uri uri = data.getData();
            if(uri != null)
                photoUri = uri.toString();
            // Add flow: a URI and a fresh FilterConfig are appended together to keep the lists
            // parallel. Up to nine photos, the first layout for the new count is applied and every
            // piece is reloaded. Above nine, the lists still grow but the grid is left unchanged.
            if(photoUri != null){

                selectedImageUris.add(photoUri);
                pieceInfos.add(new FilterConfig());
                photoCount = selectedImageUris.size();

                if(photoCount <= 9){

                    List<CollageItem> puzzleLayouts = PuzzleLayoutFactory.getLayouts(photoCount);
                    puzzleView.setPuzzleLayout(puzzleLayouts.get(0));

                    if(handleTotalView != null){

                        handleTotalView.setSmallBmpListCount(photoCount);

                    }

                    loadPieces(selectedImageUris);
                }
            }
        }
        else if(requestCode == 1230){

            // The cropped bitmap comes back through the static BitmapHolder.bitmap. It is
            // replaced and cleared only when a piece is still selected.
            if(BitmapHolder.bitmap != null){

                if(puzzleView.getHandlingPiece() != null){

                    puzzleView.replace(BitmapHolder.bitmap,puzzleView.getHandlingPiece().getIndex());
                    BitmapHolder.bitmap = null;

                }

            }

        }

    }

    /**
     * Back first closes an open sheet, then falls into the press-twice-to-exit logic.
     */
    @Override
    public void onBackPressed() {

        if(editPanelShown){

            hideEditPanel();
        }
        else{

            backBtnClicked(null);
        }
    }

    @Override
    public Object getGlSurfaceView() {
        return null;
    }

    @Override
    public void onFilterSelected(FilterInfo filterInfo) {

    }

    /**
     * Restores the URI list from saved state or the launch Intent under the same key, and finishes
     * at once when it is missing or empty. The static layout defaults to the first one for the
     * photo count. Pieces load in a post on the puzzle view, so they are added after the view is
     * attached and measured.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        long st = System.currentTimeMillis();
        CollageLauncher.activity = this;
        setContentView(R.layout.activity_collage_compose);
        if (savedInstanceState != null) {
            selectedImageUris = savedInstanceState.getStringArrayList("SelectedImageUriStrings");
        } else {
            if (getIntent() != null) {
                selectedImageUris = getIntent().getStringArrayListExtra("SelectedImageUriStrings");
            }
        }

        if(null == selectedImageUris || 0 == selectedImageUris.size()){
            finish();
            return;
        }
        photoCount = selectedImageUris.size();
        List<CollageItem> puzzleLayouts = PuzzleLayoutFactory.getLayouts(photoCount);
        // Keeps a layout that launch put in the static field and only picks a default when none
        // was set.
        if(null == currentLayout) currentLayout = puzzleLayouts.get(0);

        imageClipScrollView = (HorizontalScrollView) findViewById(R.id.imageitemclipcontainer);

        rootLayout = (ConstraintLayout) findViewById(org.wysaid.library.R.id.constraintLayout);
        bannerAdContainer = (FrameLayout) findViewById(R.id.bannerAdContainer);

        progressContainer = (FrameLayout) findViewById(R.id.progressbarcontainer);
        navTopContainer = (FrameLayout) findViewById(R.id.nav_top);
        bottomButtonView = (TCollageBottomButtonView) findViewById(R.id.collagebuttoncontainer);
        showContainer = (ConstraintLayout) findViewById(R.id.puzzleCollageShowContainer);
        handleContainer = (FrameLayout) findViewById(R.id.handleviewcontainer);
        puzzleView = (NormalPuzzleView) findViewById(R.id.puzzlecollageview);
        progressTextView = (TextView) findViewById(com.camerafilter.procamera.R.id.showProgressTextView);

        Log.e("","CollageComposeActitivy oncreate time2: " + (System.currentTimeMillis() - st));
        puzzleView.setOnPieceSelectedListener(this);
        puzzleView.setNeedDrawLine(false);
        puzzleView.setNeedDrawOuterLine(false);
        puzzleView.setLineColor(Color.BLACK);
        puzzleView.setSelectedLineColor(Color.parseColor("#ff487bf9"));
        puzzleView.setHandleBarColor(Color.parseColor("#ff487bf9"));
        puzzleView.setPiecePaddingDp(2);
        puzzleView.setAnimateDuration(300);
        puzzleView.setPuzzleLayout(CollageComposeActitivy.currentLayout);

        bottomButtonView.setListener(this);

        bindButtons();

        // One default filter config per photo, so pieceInfos matches selectedImageUris index for
        // index.
        for (int i = 0; i < selectedImageUris.size(); i++) {
            FilterConfig info = new FilterConfig();
            pieceInfos.add(info);
        }

        // Placed after the views are found and the puzzle is set up, because the constraint sets
        // clone the root's current state.
        setupConstraints();

        puzzleView.post(new Runnable() {
            @Override
            public void run() {
                loadPieces(selectedImageUris);
            }
        });

        if (AdStatusHelper.isPurchased(this)) {
            setViewVisibility(bannerAdContainer,View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A copy, since onDestroy clears the list while the recreated activity may still read it.
        outState.putStringArrayList("SelectedImageUriStrings", new ArrayList<>(selectedImageUris));
    }

    /**
     * Releases shared resources and clears both lists. Resetting the static layout and the
     * launcher's activity reference means a later launch starts from defaults and does not reach
     * this instance. Errors during cleanup are swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ResourceManager.getInstance().release();
            if (selectedImageUris != null) {
                selectedImageUris.clear();
                selectedImageUris = null;
            }

            if (pieceInfos != null) {
                pieceInfos.clear();
                pieceInfos = null;
            }

            if(puzzleView != null){
                puzzleView.clearPieces();
            }

            currentLayout = null;
            CollageLauncher.activity = null;
        }catch (Throwable e){
        }
    }

    /**
     * The banner loads only for users who have not purchased. A pending effect set while this
     * screen was in the background is applied on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!AdStatusHelper.isPurchased(this)) {
            BannerAdManager2.getInstance().loadBanner(this, bannerAdContainer);
        }
        applyPendingEffect();
    }

    /**
     * The horizontal toolbar of piece actions, shown while a piece is selected.
     */
    public HorizontalScrollView imageClipScrollView;
    /**
     * Makes the scroll hint in onPieceSelected play at most once per activity instance.
     */
    public boolean hintScrolled = false;

    /**
     * Selecting a new piece fades the piece toolbar in over 200 ms. Selecting the same piece
     * again, or null, clears handlingPiece and fades the toolbar out, setting it to GONE when the
     * animation stops.
     */
    @Override
    public void onPieceSelected(PuzzlePiece piece, int position) {

        if(piece != null && handlingPiece != piece) {

            handlingPiece = piece;
            if(imageClipScrollView.getVisibility() != View.VISIBLE) {
                setViewVisibility(imageClipScrollView, View.VISIBLE);

                ViewAnimationBuilder animation = AnimatorUtil.animate(imageClipScrollView);
                animation.setDuration(200);
                animation.alpha(0,1);
                animation.start();
            }

            // Only an unscrolled toolbar gets the hint. It scrolls 360 dp to the right, then back
            // to 0 after 500 ms.
            final int scrollX = imageClipScrollView.getScrollX();

            // scroll once to hint that the tool bar can be scrolled
            if (!hintScrolled && scrollX == 0) {
                hintScrolled = true;
                imageClipScrollView.smoothScrollTo(DimenUtil.dpToPx(this, 360f), 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        imageClipScrollView.smoothScrollTo(0, 0);
                    }
                }, 500);
            }
        }
        else{
            handlingPiece = null;
            if(imageClipScrollView.getVisibility() == View.VISIBLE){
                ViewAnimationBuilder animation = AnimatorUtil.animate(imageClipScrollView);
                animation.setDuration(200);
                animation.alpha(1,0);
                animation.setStopListener(new AnimationStopListener() {
                    @Override
                    public void onStop() {

                        setViewVisibility(imageClipScrollView, View.GONE);

                    }
                });
                animation.start();

            }
        }
    }

    @Override
    public PuzzleView getPuzzleView() {
        return puzzleView;
    }

    /**
     * Saving runs only after the storage permission is granted. On denial nothing happens.
     */
    public void saveShareBtnClicked(View view) {

        PermissionHelper.requestStoragePermission(this, granted -> {
            if(granted) {

                saveImage();
            }
        });

    }

    /**
     * Closes the sheet first and opens the keyboard after 400 ms, preloaded with the selected text
     * sticker's text. Without a selected text sticker nothing happens.
     */
    @Override
    public void onKeyBoardRequested(String currentText) {

        if(tieZhiComposeView != null){

            final TextStickerInfo ti = tieZhiComposeView.selectedTiezhiTextInfo();
            if(ti != null){

                hideEditPanel();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        showKeyboard(ti.getText());

                    }
                },400);

            }

        }
    }

    /**
     * Tapping a text sticker while the text panel is open swaps the panel for the keyboard after
     * 300 ms. Image stickers, and taps while another panel is open, are ignored.
     */
    @Override
    public void onStickerSelected(final TStickerView sticker, boolean shown) {

        if(editPanelShown && shown &&
                textView != null && textView.getVisibility() == View.VISIBLE){

            if(sticker != null && sticker.getInfo() instanceof TextStickerInfo){

                hideEditPanel();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard(((TextStickerInfo)sticker.getInfo()).getText());
                    }
                },300);
            }
        }
    }

    /**
     * Builds a ratio string such as "3:4" from widthRatio 3 and heightRatio 4 and stores it in
     * both sets, so closing the sheet keeps the new ratio. The shown set is applied because the
     * panel is open when this fires.
     */
    @Override
    public void onRatioItemClick(RatioInfo ri, int index) {

        shownConstraintSet.setDimensionRatio(showContainer.getId(),ri.widthRatio + ":" + ri.heightRatio);
        hiddenConstraintSet.setDimensionRatio(showContainer.getId(),ri.widthRatio + ":" + ri.heightRatio);

        shownConstraintSet.applyTo(rootLayout);
    }

    /**
     * Shows the name of the chosen filter as fading text over the preview, or fades it out.
     */
    @Override
    public void showFilterName(String text, boolean show) {

        if(show){

            setProgressText(text);
        }

        else{

            hideProgressText();
        }
    }

    //sticker
    public void onStickerTypeSelected(StickerType type) {
        switch (type){
            case Type_TieZhi:{

            }
            case Type_Text:{


            }
        }

    }

    /**
     * Adds a text sticker with default font and label and makes it selected. The text panel's
     * controls are then loaded from that sticker's settings. Does nothing until the text panel
     * exists.
     */
    public final void addTextSticker(String text){

        if(textView != null) {

            TextStickerInfo ti = new TextStickerInfo();
            ti.setText(text);
            tieZhiComposeView.addTieZhiWithInfo(ti, true);
            textView.setFontInfo(ti.getFontInfo());
            textView.setLabelInfo(ti.getLabelInfo());
        }
    }

    /**
     * Creates the brush panel once. initDrawingHandleBtn runs before it is added to the bottom
     * container.
     */
    public final void ensureDrawView(){

        if(drawView == null){

            drawView = new TCollageDrawView(this);
            drawView.setListener(this);
            drawView.initDrawingHandleBtn();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            handleContainer.addView(drawView,params);

        }

    }
}
