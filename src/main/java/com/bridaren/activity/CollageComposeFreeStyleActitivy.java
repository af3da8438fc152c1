/*
 * Freeform collage editor screen. onCreate takes the photo paths from a static holder, creates one
 * default FilterConfig per photo, then adds the photos to the compose view through AddImagesTask.
 * Bottom-bar choices go through onItemSelected to panels that are created on first use inside
 * handleContainer; opening one hides the others and applies shownConstraints, and closing applies
 * hiddenConstraints, with bottomPanelShown recording which layout is active. Filters use the
 * FilterConfig at a sticker's pathTag and run on worker threads, guarded by one shared processing
 * flag. Saving renders the compose view and the drawing overlay into a scaled bitmap, then opens
 * the share screen.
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
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.ChangeBounds;

import com.lorsatec.photoselector.activity.SinglePhotoSelectorTestActivity;
import com.bridaren.view.collageview.TCollageDrawView;
import com.bridaren.view.collageview.TCollageFreeStyleBottomButtonView;
import com.bridaren.view.collageview.TCollageHandleBGSingleView;
import com.bridaren.view.collageview.TCollageHandleBGView;
import com.bridaren.view.collageview.TCollageHandleRatioView;
import com.bridaren.view.collageview.TCollageKeyboardView;
import com.bridaren.view.collageview.TCollageStickerView;
import com.bridaren.view.collageview.TCollageTextView;
import com.bridaren.view.collageview.TcollageImageFilterContainerView;
import com.lorsatec.comlib.view.NewImageTextButton;
import com.raed.drawingview.DrawingView;
import com.lanvevo.model.res.TFrameListInfo;
import com.lanvevo.model.res.collage.StickerType;
import com.lanvevo.model.res.collage.TTieZhiInfo;
import com.lanvevo.model.res.collage.TTieZhiListInfo;
import com.lanvevo.view.TStickerView;
import com.lanvevo.view.TTieZhiComposeNewView;

import java.util.ArrayList;

import org.wysaid.nativePort.CGENativeLibrary;

import unnamed.AdStatusHelper;
import unnamed.AnimatorUtil;
import unnamed.BannerAdManager2;
import unnamed.BaseInfo;
import unnamed.BitmapHolder;
import unnamed.BlurHelper;
import unnamed.BlurParams;
import unnamed.BottomButtonListener;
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
import unnamed.ImageSaver2;
import unnamed.ImageStickerInfo;
import com.lxj.xpopup.XPopup;
import unnamed.PermissionHelper;
import unnamed.RatioInfo;
import unnamed.ResourceManager;
import androidx.transition.Scene;
import unnamed.SetBlurBackgroundTask;
import unnamed.StickerInfo;
import unnamed.TextLabelInfo;
import unnamed.TextStickerInfo;
import androidx.transition.TransitionManager;
import unnamed.ViewAnimationBuilder;

/**
 * Implements the listener interfaces of every panel it creates, so all panel callbacks land here.
 * It also publishes itself through CollageLauncher.activity from onCreate until onDestroy clears
 * it.
 */
public class CollageComposeFreeStyleActitivy extends FullscreenActivity implements TCollageFreeStyleBottomButtonView.FreeStyleButtonClickListener, TCollageHandleRatioView.RatioViewListener, TCollageHandleBGView.BgListener, EditStateProvider, TCollageTextView.TextViewListener, TCollageKeyboardView.KeyboardTextListener, BottomButtonListener, TCollageDrawView.DrawActionListener, TCollageHandleBGSingleView.BgSingleListener, ComposeListener {
    FrameLayout navTop;
    TCollageFreeStyleBottomButtonView bottomButtonView;
    ConstraintLayout showContainer;

    /**
     * Host for every lazily created panel. Its position on screen is decided by whichever
     * constraint set was applied last.
     */
    FrameLayout handleContainer;
    private TextView progressText;
    FrameLayout progressContainer;
    private FrameLayout bannerAdContainer;

    /**
     * Compose view that holds the images, stickers and text stickers. It is public because
     * AddImagesTask adds the first images to it.
     */
    public TTieZhiComposeNewView tieZhiView;
    TCollageStickerView stickerView;
    TCollageTextView textView;
    TcollageImageFilterContainerView filterContainerView;

    DrawingView drawingView;
    TCollageDrawView drawView;
    TCollageHandleBGSingleView bgSingleView;

    TCollageHandleRatioView ratioView;
    /**
     * Bar of per-image action buttons. onStickerSelected fades it in when an image sticker is
     * selected and fades it out when nothing is.
     */
    HorizontalScrollView clipScrollView;

    ConstraintLayout rootLayout;

    /**
     * Captured when a photo replace (1243) or a crop (1230) starts, so onActivityResult acts on
     * the sticker that was selected at launch, not on whatever is selected when the result
     * arrives.
     */
    TStickerView selectedSticker;
    private int imageCount;

    /**
     * One FilterConfig per image, read by a sticker's pathTag. onCreate fills one per initial
     * photo, adding a photo appends one, and replacing a photo resets that slot to defaults.
     * onDestroy sets the list to null.
     */
    ArrayList<FilterConfig> imageInfos = new ArrayList<> ();

    /**
     * Two layouts of rootLayout. hiddenConstraints is the layout as inflated; shownConstraints
     * moves nav_top off the top and pins handleviewcontainer to the bottom. Both are filled by
     * setupConstraints.
     */
    ConstraintSet shownConstraints = new ConstraintSet ();
    ConstraintSet hiddenConstraints = new ConstraintSet ();
    /**
     * Tracks which constraint set was applied last. The sticker and text panels refuse to open
     * again while it is true and they are already visible.
     */
    private boolean bottomPanelShown = false;

    /**
     * Set by the first back press and cleared 2000 ms later; a second press inside that window
     * finishes the activity.
     */
    private boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared again in onDestroy.
        CollageLauncher.activity = this;
        setContentView(com.zaltevan.activity.R.layout.activity_collage_compose_freestyle);
        // Photo paths arrive through a static, which is nulled at once so a later launch cannot
        // reuse them. With no paths there is nothing to compose, so the activity finishes before
        // any view is touched.
        ArrayList<String> imgUris = BitmapHolder.photoPaths;
        BitmapHolder.photoPaths = null;
        if (imgUris == null || imgUris.size() == 0) {
            finish();
            return;
        }
        imageCount = imgUris.size();

        clipScrollView = findViewById(com.zaltevan.activity.R.id.imageitemclipcontainer);

        rootLayout = findViewById(org.wysaid.library.R.id.constraintLayout);
        bannerAdContainer = findViewById(com.zaltevan.activity.R.id.bannerAdContainer);

        progressContainer = findViewById(com.zaltevan.activity.R.id.progressbarcontainer);
        navTop = findViewById(com.zaltevan.activity.R.id.nav_top);

        bottomButtonView = (TCollageFreeStyleBottomButtonView)findViewById(com.zaltevan.activity.R.id.collagebuttoncontainer);
        showContainer = findViewById(com.zaltevan.activity.R.id.puzzleCollageShowContainer);
        handleContainer = findViewById(com.zaltevan.activity.R.id.handleviewcontainer);
        progressText = findViewById(com.camerafilter.procamera.R.id.showProgressTextView);
        tieZhiView = (TTieZhiComposeNewView) findViewById(com.zaltevan.activity.R.id.tiezhicollageview);

        tieZhiView.setComposeHandleLisener(this);
        bottomButtonView.setListener(this);
        this.bindButtonListeners();
        // Gives imageInfos the same count as the initial photos, each with default settings.
        for (int i = 0; i < imgUris.size(); i++) {
            FilterConfig info = new FilterConfig();
            imageInfos.add(info);
        }
        // Must run after rootLayout is found and before any panel opens, because both sets clone
        // rootLayout's current constraints.
        this.setupConstraints();
        // Deferred with post so the images are added after onCreate returns and the compose view
        // is attached, instead of inside onCreate.
        tieZhiView.post(new Runnable() {
            @Override
            public void run() {
                addImages(imgUris);
            }
        });
        // Uses setViewVisibility rather than setVisibility, so applying either constraint set
        // later cannot bring the banner back.
        if (AdStatusHelper.isPurchased(this)) {
            setViewVisibility(bannerAdContainer, View.GONE);
        }
    }

    /**
     * The collage is saved only when storage permission is granted. A refusal does nothing.
     */
    public void saveShareBtnClicked (final View v){
        PermissionHelper.requestStoragePermission(this, new PermissionHelper.PermissionListener2() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    saveCollageAsImage();
                }
            }
        });
    }

    private void saveCollageAsImage() {
        int size = BitmapHolder.getMaxSize(this);
        // Scale from container size to output size, taking the smaller ratio. Example: container
        // 1000x500, size 2000 gives min(2.0, 4.0) = 2.0, so the image is 2000x1000.
        float scaleFactor = Math.min(size * 1.0f / showContainer.getWidth(), size * 1.0f / showContainer.getHeight());
        // Both sides are rounded after scaling, so with the example from the comment above,
        // 500*2.0 gives h 1000 and 1000*2.0 gives w 2000.
        int h = Math.round(showContainer.getHeight() * scaleFactor);
        int w = Math.round(showContainer.getWidth() * scaleFactor);
        // Any Throwable is caught and logged, including an out-of-memory error from a large
        // bitmap, so saving never crashes the screen.
        try {
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            // Layers are drawn in order: first the compose view at the output scale, then the
            // drawing overlay on top. drawingView exists only after the draw panel has been opened
            // once.
            if (tieZhiView != null) {
                tieZhiView.drawInCanvas(c, scaleFactor);
            }
            if (drawingView != null) {
                drawingView.drawInCanvas(c);
            }
            // The share screen opens only when the save reports success and returns a URI.
            ImageSaver2.save(this, bmp, null, new ImageSaver2.ImageSaveCallback() {
                @Override
                public void onSaved(boolean success, Uri uri) {
                    if (success && uri != null) {
                        sharePhoto(uri);
                    }
                }
            });
        } catch (Throwable e ) {
            ErrorLogger.log(e);
        }
    }

    private void sharePhoto(Uri uri) {
        Intent intent = new Intent(this, PhotoShareActivity.class);
        // The URI travels as a string extra under the key the share screen reads.
        intent.putExtra("PhotoShareActivity_ToShareImageUri", uri.toString());
        startActivity(intent);
    }

    /**
     * hiddenConstraints keeps the inflated layout. shownConstraints re-anchors three views so the
     * panel area slides up from the bottom and the top bar leaves the screen.
     */
    private void setupConstraints() {
        hiddenConstraints.clone(rootLayout);
        shownConstraints.clone(rootLayout);
        // The handle container is detached from its top anchor and its bottom is pinned to the
        // parent's bottom, which brings it into view.
        shownConstraints.clear(com.zaltevan.activity.R.id.handleviewcontainer, ConstraintSet.TOP);
        shownConstraints.connect(com.zaltevan.activity.R.id.handleviewcontainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        // nav_top's bottom is aligned to the parent's top, which places the bar entirely above the
        // screen.
        shownConstraints.clear(com.zaltevan.activity.R.id.nav_top, ConstraintSet.TOP);
        shownConstraints.connect(com.zaltevan.activity.R.id.nav_top, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        // The collage container now ends where the handle container begins, so it shrinks instead
        // of being covered.
        shownConstraints.connect(com.zaltevan.activity.R.id.puzzleCollageShowContainer, ConstraintSet.BOTTOM, com.zaltevan.activity.R.id.handleviewcontainer, ConstraintSet.TOP, 0);
    }

    /**
     * Wires the image action buttons; each one acts on the sticker currently selected in
     * tieZhiView. The edit and filter buttons open the filter panel on tabs 1 and 0, the same
     * indices onItemSelected uses for its edit and filter items.
     */
    private void bindButtonListeners() {

        NewImageTextButton choosePhotoButton = (NewImageTextButton)findViewById(com.zaltevan.activity.R.id.btn_choosephoto);
        choosePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoosePhotoClicked();
            }
        });

        NewImageTextButton rotateButton = (NewImageTextButton)findViewById(com.zaltevan.activity.R.id.btn_rotate_photo);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateSelectedPhoto();
            }
        });

        NewImageTextButton horizontalFlipButton = (NewImageTextButton)findViewById(com.zaltevan.activity.R.id.btn_horizon_flip);
        horizontalFlipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipSelected(true);
            }
        });

        NewImageTextButton verticalFlipButton = (NewImageTextButton)findViewById(com.zaltevan.activity.R.id.btn_vertical_flip);
        verticalFlipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipSelected(false);
            }
        });

        findViewById(com.zaltevan.activity.R.id.btn_edit_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPanel(1);
            }
        });


        findViewById(com.zaltevan.activity.R.id.btn_filter_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPanel(0);
            }
        });

        findViewById(com.zaltevan.activity.R.id.btn_clip_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImageCrop();
            }
        });
    }

    /**
     * Hands the selected image's bitmap to the crop screen through BitmapHolder.bitmap. With no
     * selection nothing starts. The result comes back as request 1230, which reads
     * BitmapHolder.bitmap again.
     */
    public void startImageCrop() {
        selectedSticker = tieZhiView.getSelectView();
        if (selectedSticker == null) return;
        BitmapHolder.bitmap = selectedSticker.getInfo().getBitmap();
        ImageCropActivity.useTransition = false;
        Intent intent = new Intent(this, ImageCropActivity.class);
        startActivityForResult(intent, 1230);
    }

    /**
     * true flips horizontally, false flips vertically; both act on the compose view's current
     * selection.
     */
    public void flipSelected(boolean horizontal) {
        if (horizontal) {
            tieZhiView.flipHorizon();
        } else {
            tieZhiView.flipVertical();
        }
    }

    /**
     * Visibility is also written into both constraint sets. ConstraintSet.applyTo applies the
     * visibility it stores, so without this the next panel toggle would restore the view's old
     * visibility.
     */
    public void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
        shownConstraints.setVisibility(view.getId(), visibility);
        hiddenConstraints.setVisibility(view.getId(), visibility);
    }

    /**
     * Hides every panel first, then matches the tapped label case-insensitively against localized
     * strings. Border toggles a state without opening a panel, "add" opens the photo picker with
     * request 1299, and filter and edit open the filter panel on tabs 0 and 1.
     */
    @Override
    public void onItemSelected(String item) {
        hideAllPanels();
        if (item.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.grid_new))) {
            showRatioPanel();
        } else if (item.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.bg_new))) {
            showBackgroundPanel();
        } else if (item.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.border_new))) {
            tieZhiView.changeAllImgStickerHasBorderState();
        } else if (item.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.sticker_new))) {
            showStickerPanel();
        } else if (item.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.text_new))) {
            startTextEdit();
        } else if (item.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.filter_new))) {
            showFilterPanel(0);
        } else if (item.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.draw_new))) {
            showDrawPanel();
        } else if (item.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.add_new))) {
            startPhotoPicker(1299);
        } else if (item.equalsIgnoreCase(getResources().getString(org.wysaid.library.R.string.edit_new))) {
            showFilterPanel(1);
        }
    }

    /**
     * Drawing overlay created on the first draw-panel open and laid over the whole collage
     * container, starting with a white pen of size 0.2 and undo/redo enabled. saveCollageAsImage
     * draws it over the images.
     */
    private void ensureDrawingView() {
        if (drawingView == null) {
            drawingView = new DrawingView(this);
            drawingView.getBrushSettings().setColor(Color.WHITE);
            drawingView.getBrushSettings().setBrushType(DrawBrushSettings.PEN);
            drawingView.getBrushSettings().setSize(0.2f);
            drawingView.setUndoAndRedoEnable(true);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            showContainer.addView(drawingView, params);
        }
    }

    /**
     * Like the other ensure methods, this creates its panel only on first use and adds it to
     * handleContainer at full width and wrap-content height. Later calls reuse it, which is why
     * hideAllPanels skips null panels.
     */
    private void ensureDrawView() {
        if (drawView == null) {
            drawView = new TCollageDrawView(this);
            drawView.setListener(this);
            drawView.initDrawingHandleBtn();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            handleContainer.addView(drawView, layoutParams);
        }
    }

    private void ensureFilterView() {
        if (filterContainerView == null) {
            filterContainerView = new TcollageImageFilterContainerView(this);
            filterContainerView.setListener(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            handleContainer.addView(filterContainerView, layoutParams);
        }
    }

    @Override
    public ArrayList<FilterConfig> getFilterConfigList () {
        return imageInfos;
    }

    /**
     * Looks up the config by the selected sticker's pathTag. Returns null when nothing is selected
     * or the tag is outside the list; for example, tag 3 with 3 configs gives null.
     */
    @Override
    public FilterConfig getFilterConfig() {
        TStickerView view = tieZhiView.getSelectView();
        if (view != null) {
            int index = view.pathTag;
            if (index < 0 || index >= imageInfos.size()) return null;
            return imageInfos.get(index);
        }
        return null;
    }

    @Override
    public Object getGlSurfaceView() {
        return null;
    }

    /**
     * A null item closes the panel. An item whose loadBitmap returns a bitmap is applied directly.
     * Otherwise the background is a blur of the first image in the compose view, and with no
     * images nothing changes.
     */
    @Override
    public void onBgSelected(FrameItem item) {
        if (item == null) {
            hideBottomPanel();
            return;
        }
        Bitmap bmp = item.loadBitmap();
        if (bmp != null) {
            tieZhiView.setBgBitmap(bmp, item.isInitialized);
        }
        else {
            // blurred background from the first image
            final ArrayList<ImageStickerInfo> infos = tieZhiView.getAllTiezhiImageInfos();
            if(infos.size() > 0) {
                final Bitmap bitmap = infos.get(0).getBitmap();
                // The blur runs on a worker thread and its result is applied on the UI thread by
                // SetBlurBackgroundTask. On failure the stack trace is printed and the background
                // stays as it was.
                new Thread(() -> {
                    try {
                        // blur size is taken from a 150x150 scaled copy
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, false);
                        BlurParams params = new BlurParams();
                        params.radius = 40;
                        params.width = scaledBitmap.getWidth();
                        params.height = scaledBitmap.getHeight();
                        Bitmap result = BlurHelper.blur(this, bitmap, params);
                        runOnUiThread(new SetBlurBackgroundTask(this, result));
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }


                }).start();
            }
        }
    }

    @Override
    public void onFilterSelected(FilterInfo item) {

    }

    /**
     * The ratio is stored in both sets so it survives later panel toggles. For example, widthRatio
     * 3 and heightRatio 4 give "3:4".
     */
    @Override
    public void onRatioItemClick(RatioInfo item, int index) {
        shownConstraints.setDimensionRatio(com.zaltevan.activity.R.id.puzzleCollageShowContainer, item.widthRatio+":"+item.heightRatio);
        hiddenConstraints.setDimensionRatio(com.zaltevan.activity.R.id.puzzleCollageShowContainer, item.widthRatio+":"+item.heightRatio);
        // Applies the set that matches the current panel state, so changing the ratio does not
        // also open or close the panel.
        if (bottomPanelShown) shownConstraints.applyTo(rootLayout);
        else hiddenConstraints.applyTo(rootLayout);
        ChangeBounds transition = new ChangeBounds();
        TransitionManager.go(new Scene(rootLayout), transition);
    }

    public void onStickerTypeSelected(StickerType type) {
        switch (type) {
            case Type_TieZhi:
                break;
            case Type_Text:
                break;
        }
    }

    @Override
    public void onTieZhiSelected(TTieZhiInfo item, int selectedIndex) {
        if (tieZhiView != null) {
            if (item == null) {
                tieZhiView.deleteSelected();
                hideBottomPanel();
            } else {
                tieZhiView.changeCurTieZhiWithInfo(item);
            }
        }
    }

    /**
     * Back first closes an open panel. Only with no panel open does it go to the double-press
     * exit.
     */
    @Override
    public void onBackPressed() {
        if (bottomPanelShown) {
            hideBottomPanel();
        } else {
            backBtnClicked(null);
        }
    }

    public void backBtnClicked (View v) {
        if (!this.exitPending){
            Toast.makeText(this, org.wysaid.library.R.string.exit_before_saving, Toast.LENGTH_SHORT).show();
            this.exitPending = true;
            // The Handler is created on the UI thread, so the reset also runs there, 2000 ms
            // later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
            return;
        } else {
            finish();
        }
    }

    @Override
    public void onCloseSelf() {
        if (tieZhiView != null)
            tieZhiView.deleteSelected();
        hideBottomPanel();
    }

    /**
     * Keeps the selected sticker for the result of request 1243. With no selection the picker is
     * not opened.
     */
    public void onChoosePhotoClicked() {
        selectedSticker = tieZhiView.getSelectView();
        if (selectedSticker == null) return;
        startPhotoPicker(1243);
    }

    public void rotateSelectedPhoto() {
        tieZhiView.rotate90Bitmap();
    }

    @Override
    public void onCompleteClicked() {
        hideBottomPanel();
    }

    /**
     * Empty or null text is ignored. Otherwise the selected text sticker's label gets the new
     * text, and 500 ms later the text panel is reopened, since onKeyBoardRequested closed it
     * before showing the keyboard.
     */
    @Override
    public void onTextConfirmed(final String text) {
        if (TextUtils.isEmpty(text)) return;
        final TextStickerInfo info = tieZhiView.selectedTiezhiTextInfo();
        if (info != null && tieZhiView != null) {
            TextLabelInfo labelInfo = info.getLabelInfo();
            labelInfo.text = text;
            tieZhiView.updateTextLabelInfo(labelInfo);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTextPanel();
                }
            }, 500);
        }

    }

    @Override
    public DrawingView provideDrawingView() {
        return drawingView;
    }

    /**
     * Deselects the drawing overlay before closing the draw panel; showDrawPanel selects it again
     * on the next open.
     */
    @Override
    public void onDownClicked() {
        if (drawingView != null) drawingView.setSelected(false);
        hideBottomPanel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result data, every request code is ignored. A pending choice for 1734 is still
        // handled, because onResume, which runs afterwards, also calls applyPendingResult.
        if (data == null) return;
        // Replaces the photo of the sticker kept by onChoosePhotoClicked and resets its
        // FilterConfig, so the old filter settings do not carry over to the new photo. The reset
        // is skipped when pathTag is beyond the list, and any error is printed and swallowed.
        if (requestCode == 1243) {
            try {
                String path = data.getData().toString();
                if (path != null) {
                    if (selectedSticker.pathTag < imageInfos.size())
                        imageInfos.set(selectedSticker.pathTag, new FilterConfig());
                    tieZhiView.replaceBitmapWithImageUri(selectedSticker, path);
                }
            } catch (Throwable err) {
                err.printStackTrace();
            }
        } else if (requestCode == 1734) {
            applyPendingResult();
        } else if (requestCode == 1299) {
            String path = null;
            final Uri selectedImage = data.getData();
            if (selectedImage != null) path = selectedImage.toString();
            if (path != null) {
                imageInfos.add(new FilterConfig());
                imageCount = imageInfos.size();
                if (imageCount <= 9) {
                    ImageStickerInfo stickerInfo = new ImageStickerInfo();
                    stickerInfo.path = path;
                    tieZhiView.addImageWithInfo(stickerInfo, true);
                }
            }
        } else if (requestCode == 1230) {
            Bitmap bmp = BitmapHolder.bitmap;
            if (bmp != null) {
                tieZhiView.replaceBitmap(selectedSticker, bmp);
                BitmapHolder.bitmap = null;
            }
        }
    }

    public void startPhotoPicker(int requestCode) {
        Intent intent = new Intent(this, SinglePhotoSelectorTestActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Releases shared resources, empties and nulls imageInfos, and clears the static activity
     * reference. Any exception raised during this cleanup is swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            ResourceManager.getInstance().release();
            if (imageInfos != null) {
                imageInfos.clear();
                imageInfos = null;
            }
            CollageLauncher.activity = null;
        } catch (Throwable t) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is loaded again on every resume unless the app has been purchased.
        if (!AdStatusHelper.isPurchased(this)) {
            BannerAdManager2.getInstance().loadBanner(this, bannerAdContainer);
        }
        applyPendingResult();
    }

    /**
     * Opens the panel that matches the type of CollageLauncher.pendingInfo, then clears it so it
     * acts only once. For a font, startTextEdit has already created textView through
     * showTextPanel, so the font UI can open.
     */
    private void applyPendingResult() {
        BaseInfo info = CollageLauncher.pendingInfo;
        if (info instanceof TFrameListInfo) {
            showRatioPanel();
        } else if (info instanceof DefaultInfo) {
            showFilterPanel(0);
        } else if (info instanceof TTieZhiListInfo) {
            showStickerPanel();
        } else if (info instanceof FontInfo) {
            startTextEdit();
            if (textView != null) {
                textView.showFontUI();
            }
        }
        CollageLauncher.pendingInfo = null;
    }

    /**
     * Called on the UI thread by AddImagesTask once the initial images are handed to the compose
     * view.
     */
    public void hideProgress() {
        setViewVisibility(progressContainer, View.GONE);
    }

    @Override
    public void addNewText(String text) {
        this.addTextSticker(text);
    }

    /**
     * Adds nothing when the text panel has not been created. Otherwise the new sticker's font and
     * label are pushed into the panel so its controls show that sticker.
     */
    private void addTextSticker(String text) {
        if (textView != null) {
            TextStickerInfo sticker = new TextStickerInfo();
            sticker.setText(text);
            tieZhiView.addTieZhiWithInfo(sticker, true);
            textView.setFontInfo(sticker.getFontInfo());
            textView.setLabelInfo(sticker.getLabelInfo());
        }
        return;

    }


    /**
     * Only acts when a text sticker is selected. It closes the panel and, 400 ms later, opens the
     * keyboard prefilled with that sticker's text.
     */
    @Override
    public void onKeyBoardRequested(String currentText) {
        if (tieZhiView != null) {
            final TextStickerInfo info = tieZhiView.selectedTiezhiTextInfo();
            if (info != null) {
                hideBottomPanel();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTextKeyboard(info.getText());
                    }
                }, 400);
            }
        }
    }



    /**
     * The keyboard popup is closed by a back press or a touch outside it. It reports entered text
     * through this activity's listener callbacks.
     */
    public void showTextKeyboard(String defaultText) {
        TCollageKeyboardView keyboardView = new TCollageKeyboardView(this);
        keyboardView.setCurrentText(defaultText);
        keyboardView.setListener(this);

        XPopup.Builder builder = new XPopup.Builder(this);
        builder.dismissOnBackPressed(true);
        builder.dismissOnTouchOutside(true);
        builder.hasStatusBar(false);
        builder.asCustom(keyboardView);
        keyboardView.show();
    }

    /**
     * Does nothing when selected is false. With a sticker selected, only that sticker is filtered;
     * otherwise applyFilterToSelection runs, which re-reads the selection on its worker thread.
     */
    @Override
    public void notifyChanged(boolean selected) {
        if (selected) {
            TStickerView selectedSticker = tieZhiView.getSelectView();
            if (selectedSticker != null) {
                applyFilterToSticker(selectedSticker);
            } else {
                this.applyFilterToSelection();
            }
        }
    }

    @Override
    public void onStickerSelected(TStickerView sticker, boolean tapped) {
        // With nothing selected, the action bar fades out over 200 ms and is set to GONE only when
        // the fade ends, so it stays in the layout while it animates.
        if (sticker == null) {
            ViewAnimationBuilder builder = AnimatorUtil.animate(clipScrollView);
            builder.setDuration(200);
            builder.alpha(1, 0);
            builder.setStopListener( () -> {
                setViewVisibility(clipScrollView, View.GONE);
            });
            builder.start();
            return;
        }
        StickerInfo info = sticker.getInfo();
        if (info instanceof TextStickerInfo) {
            // A tap on a text sticker acts only while the text panel is open: the panel closes and
            // the keyboard opens 300 ms later with that sticker's text.
            if (bottomPanelShown && textView != null && textView.getVisibility() == View.VISIBLE) {
                hideBottomPanel();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTextKeyboard(((TextStickerInfo) info).getText());
                    }
                }, 300);
            }
        } else if (info instanceof ImageStickerInfo) {
            // The bar is made VISIBLE before the fade-in starts, because the fade is not seen on a
            // GONE view.
            if (clipScrollView.getVisibility() != View.VISIBLE) {
                setViewVisibility(clipScrollView, View.VISIBLE);

                ViewAnimationBuilder builder = AnimatorUtil.animate(clipScrollView);
                builder.setDuration(200);
                builder.alpha(0, 1);
                builder.start();
                // On the first showing, and only while the bar is not scrolled, it scrolls 360 dp
                // to the right and returns to 0 after 500 ms.
                if (!scrolledOnce && clipScrollView.getScrollX() == 0) {
                    scrolledOnce = true;
                    clipScrollView.smoothScrollTo(DimenUtil.dpToPx(this, 360), 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clipScrollView.smoothScrollTo(0, 0);
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Limits the scroll out and back to the first time the action bar appears in this activity.
     */
    private boolean scrolledOnce = false;

    @Override
    public void onFontInfoChanged (FontInfo fontInfo) {
        if (tieZhiView != null) tieZhiView.updateFontInfo(fontInfo);
    }

    @Override
    public void onLabelInfoChanged(TextLabelInfo info) {
        if (tieZhiView != null) tieZhiView.updateTextLabelInfo(info);
    }

    /**
     * Fades the message in on the progress text view, or fades that view out.
     */
    @Override
    public void showFilterName(String message, boolean show) {
        if (show) {
            setProgressText(message);
        } else {
            hideProgressText();
        }
    }

    private void ensureRatioView() {
        if (ratioView == null) {
            ratioView = new TCollageHandleRatioView(this);
            ratioView.setOnItemClickListener(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            handleContainer.addView(ratioView, layoutParams);
        }
    }

    private void ensureBackgroundPanel() {
        if (bgSingleView == null) {
            bgSingleView = new TCollageHandleBGSingleView(this);
            bgSingleView.fillData(true);
            bgSingleView.setListener(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            handleContainer.addView(bgSingleView, layoutParams);
        }
    }

    private void ensureStickerView() {
        if (stickerView == null) {
            stickerView = new TCollageStickerView(this);
            stickerView.setTiezhiItemClickListener(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            handleContainer.addView(stickerView, layoutParams);

        }
    }

    /**
     * Returns true only when this call created the panel.
     */
    private boolean ensureTextView() {
        if (textView == null) {
            textView = new TCollageTextView(this);
            textView.setListener(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            handleContainer.addView(textView, layoutParams);
            return true;
        }
        return false;
    }

    /**
     * Only hides the panel views. It changes neither bottomPanelShown nor the constraints, which
     * is why each show method calls showBottomPanel afterwards.
     */
    private void hideAllPanels() {
        if (bgSingleView != null) {
            setViewVisibility(bgSingleView, View.GONE);
        }
        if (ratioView != null) {
            setViewVisibility(ratioView, View.GONE);
        }
        if (stickerView != null) {
            setViewVisibility(stickerView, View.GONE);
        }
        if (textView != null) {
            setViewVisibility(textView, View.GONE);
        }
        if (drawView != null) {
            setViewVisibility(drawView, View.GONE);
        }
        if (filterContainerView != null) {
            setViewVisibility(filterContainerView, View.GONE);
        }
    }

    /**
     * The panel is ensured before hideAllPanels, so the panel just created is hidden along with
     * the others and then shown on its own.
     */
    private void showBackgroundPanel() {
        this.ensureBackgroundPanel();
        this.hideAllPanels();
        this.setViewVisibility(bgSingleView, View.VISIBLE);
        showBottomPanel();
    }

    /**
     * The drawing overlay is raised above the other children of the collage container and
     * selected; onDownClicked clears the selection when the panel closes.
     */
    private void showDrawPanel() {
        this.ensureDrawingView();
        this.ensureDrawView();
        this.hideAllPanels();
        setViewVisibility(drawingView, View.VISIBLE);
        drawingView.setSelected(true);
        drawingView.bringToFront();
        setViewVisibility(drawView, View.VISIBLE);
        showBottomPanel();
    }

    private void showStickerPanel() {
        // Returns early while the sticker panel itself is already open.
        if (this.bottomPanelShown && stickerView != null && stickerView.getVisibility() == View.VISIBLE) return ;
        this.ensureStickerView();
        this.hideAllPanels();
        setViewVisibility(stickerView, View.VISIBLE);
        stickerView.fillData();
        showBottomPanel();
    }

    /**
     * index selects the panel's tab; callers pass 0 for filter and 1 for edit.
     */
    private void showFilterPanel(int index) {
        this.ensureFilterView();
        this.hideAllPanels();
        setViewVisibility(filterContainerView, View.VISIBLE);
        filterContainerView.startShow(index);
        showBottomPanel();
    }

    private void showRatioPanel() {
        ensureRatioView();
        hideAllPanels();
        setViewVisibility(ratioView, View.VISIBLE);
        showBottomPanel();
    }

    /**
     * The default sticker is posted instead of added directly, because addTextSticker needs
     * textView, which showTextPanel creates later in this same call. The placeholder is added only
     * when the compose view returns no existing text info.
     */
    private void startTextEdit() {
        final TextStickerInfo normalText = tieZhiView.getNormalTiezhiTextInfo();
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (normalText == null) addTextSticker("TAP TO INPUT");
            }
        });
        showTextPanel();
    }

    private void showTextPanel() {
        // Same guard as the sticker panel: returns early while the text panel is already open.
        if (this.bottomPanelShown && textView != null && textView.getVisibility() == View.VISIBLE) return ;
        this.ensureTextView();
        this.hideAllPanels();
        this.setViewVisibility(textView, View.VISIBLE);
        showBottomPanel();
    }

    /**
     * The handle container is brought to the front so it draws above the collage. The flag is set
     * with the layout change, and ChangeBounds animates the move.
     */
    private void showBottomPanel() {
        handleContainer.bringToFront();
        shownConstraints.applyTo(rootLayout);
        this.bottomPanelShown = true;
        ChangeBounds transition = new ChangeBounds();
        TransitionManager.go(new Scene(rootLayout), transition);
    }

    /**
     * Clears the flag and restores the inflated layout. Panel visibility is left as it is, so the
     * next show method decides which panel appears.
     */
    private void hideBottomPanel () {
        this.bottomPanelShown = false;
        hiddenConstraints.applyTo(rootLayout);
        ChangeBounds transition = new ChangeBounds();
        TransitionManager.go(new Scene(rootLayout), transition);
    }

    public void showProgress() {
        setViewVisibility(progressContainer, View.VISIBLE);
    }

    private void setProgressText(String text) {
        progressText.setText(text);
        FadeUtil.fadeIn(progressText);
    }

    private void hideProgressText() {
        FadeUtil.fadeOut(progressText);
    }
    /**
     * Shared by both filter jobs. While one runs, new requests are dropped rather than queued, so
     * a settings change made during a run is not applied until the next notifyChanged.
     */
    private boolean processing = false;
    private void applyFilterToSticker(TStickerView sticker) {
        if (processing) return;
        processing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sticker == null) {
                        processing = false;
                        return;
                    }
                    // The sticker's pathTag selects its FilterConfig, whose settings are turned
                    // into the config string for the native filter.
                    int position = sticker.pathTag;
                    String config = imageInfos.get(position).buildConfigString();
                    // The filter writes its output back into the bitmap it is given. A mutable
                    // ARGB_8888 copy is filtered, so the bitmap held by the sticker's info is not
                    // written by the filter.
                    Bitmap sourceBitmap = sticker.getInfo().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    CGENativeLibrary.filterImage_MultipleEffectsWriteBack(sourceBitmap, config, 1.0f);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The view is updated on the UI thread with the filtered copy.
                            sticker.setStickerBitmap(sourceBitmap);
                        }
                    });
                } catch (Throwable t) {
                    //pass
                }
                // Reached after success and after a swallowed exception alike, so a failed job
                // does not block later ones.
                processing = false;
            }
        }).start();
    }

    /**
     * Shows the progress overlay here; AddImagesTask hides it on the UI thread once the images
     * have been added.
     */
    private void addImages (final ArrayList<String> imgUris) {
        showProgress();
        new Thread(
          new AddImagesTask(this, imgUris)
        ).start();
    }

    private void applyFilterToSelection() {
        if (processing) return;
        processing = true;
        final ArrayList<TStickerView> views = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Filters only the selected sticker, or every image sticker when nothing is
                    // selected.
                    if (tieZhiView.getSelectView() != null) views.add(tieZhiView.getSelectView());
                    else views.addAll(tieZhiView.getAllTiezhiImageViews());
                    // Each filtered copy is handed to the compose view on the UI thread. An
                    // exception on one image ends the loop, so the images after it are not
                    // filtered.
                    for (int i = 0; i < views.size(); ++i) {
                        final TStickerView view = views.get(i);
                        int position = view.pathTag;
                        String config = imageInfos.get(position).buildConfigString();
                        Bitmap sourceBitmap = view.getInfo().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        CGENativeLibrary.filterImage_MultipleEffectsWriteBack(sourceBitmap, config, 1.0f);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tieZhiView.replaceBitmap(view, sourceBitmap);
                            }
                        });
                    }
                } catch (Throwable t) {
                    //pass
                }
                processing = false;
            }
        }).start();
    }

}
