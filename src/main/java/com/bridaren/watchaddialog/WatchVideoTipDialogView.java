/*
 * Builds a centered detail popup for one locked or downloadable resource item and lets the user
 * act on it. The item and a retry flag are passed to the constructor; onCreate then finds the
 * views, fills title, subtitle and a preview chosen by the item's type, and hands the item to the
 * embedded WatchVideoHandleButton with this popup as its listener. That button reports taps back
 * here, where they start a download, start an ad unlock or use the resource, and the last two
 * close the popup. A separate pro area starts a purchase through the current activity.
 */
package com.bridaren.watchaddialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltevan.activity.R;
import com.example.basecommonlib.base.EResType;
import com.example.basecommonlib.base.LockState;
import com.lxj.xpopup.core.CenterPopupView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvevo.model.res.TFrameListInfo;
import com.lanvevo.model.res.collage.TTieZhiListInfo;

import unnamed.AdStatusHelper;
import unnamed.BaseInfo;
import unnamed.CollageLauncher;
import unnamed.DefaultInfo;
import unnamed.DimenUtil;
import unnamed.DownloadTaskManager;
import unnamed.FontInfo;
import unnamed.FontManager;
import unnamed.GridSpacingDecoration;
import unnamed.IconListInfo;
import unnamed.ImageLoader;
import com.lxj.xpopup.animator.PopupAnimator;
import unnamed.ResourceItem;
import unnamed.WatchAdInfoAdapter;
import unnamed.WatchAdManager;

import galdevio.camera.com.commonlib.activity.BaseActivity;

public class WatchVideoTipDialogView extends CenterPopupView implements WatchVideoHandleButton.ButtonClickListener {
    public TextView fontShowTextView;
    public FrameLayout dialogprocontainer;
    public TextView titleView;
    public TextView subTitleView;
    public TextView watchaddetailtextview;
    public RoundedImageView bigimageview;
    public RecyclerView curItemRecylerView;
    public WatchVideoHandleButton watchVideoHandleButton;
    public ImageButton tv_close;
    public BaseInfo curBaseListInfo;
    /**
     * When true, onCreate turns the dialog into an unlock-failed state with a retry button.
     */
    public boolean needRetryWatchAd = false;
    public ProgressBar downloadprogressbar;
    public WatchAdInfoAdapter videoDialogItemAdapter;

    public WatchVideoTipDialogView(Context context, BaseInfo info, boolean needRetry) {
        super(context);
        curBaseListInfo = info;
        needRetryWatchAd = needRetry;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.watchad_popup_showdetail;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fontShowTextView = findViewById(R.id.fonttextview);
        dialogprocontainer = findViewById(R.id.dialogprocontainer);
        bigimageview = findViewById(R.id.bigimageview);
        curItemRecylerView = findViewById(R.id.inforecylerview);

        titleView = findViewById(org.wysaid.library.R.id.tv_title);
        subTitleView = findViewById(org.wysaid.library.R.id.tv_content);
        watchVideoHandleButton = findViewById(R.id.watchadhandlebutton);

        downloadprogressbar = findViewById(R.id.watchaddownloadProgressBar);
        tv_close = findViewById(org.wysaid.library.R.id.tv_close);

        watchaddetailtextview = findViewById(R.id.watchaddetailtextview);

        tv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // initNormalView must run before setHandleButtonState, since the retry branch there
        // overwrites the title set by initNormalView.
        initNormalView();
        setHandleButtonState();

        // When isPurchased is true the pro area is hidden, though its click listener is still set
        // below.
        if(AdStatusHelper.isPurchased(getContext())){
            dialogprocontainer.setVisibility(GONE);
        }
        dialogprocontainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentActivity is static and may be null; then the tap does nothing.
                if(BaseActivity.currentActivity!=null){
                    BaseActivity.currentActivity.startPurchase();
                }
            }
        });


    }

    private void initNormalView() {
        String tips = "";
        if (curBaseListInfo instanceof TTieZhiListInfo) {
            // The subtitle counts the entries in listArray for stickers, backgrounds and filters;
            // for example a sticker list of 12 gives the number_stickers text formatted with 12.
            // Icon lists get no subtitle, fonts show their description, and other types keep the
            // empty string.
            tips = String.format(getContext().getResources().getString(R.string.number_stickers), curBaseListInfo.listArray.size());
        } else if (curBaseListInfo instanceof TFrameListInfo) {
            tips = String.format(getContext().getResources().getString(R.string.number_backgrounds), curBaseListInfo.listArray.size());
        } else if (curBaseListInfo instanceof DefaultInfo) {
            tips = String.format(getContext().getResources().getString(R.string.number_filters), curBaseListInfo.listArray.size());
        } else if (curBaseListInfo instanceof IconListInfo) {
            tips = "";
        } else if (curBaseListInfo instanceof FontInfo) {
            tips = ((FontInfo) curBaseListInfo).description;
        }
        subTitleView.setText(tips);

        // The title cast assumes every item shown here is a ResourceItem.
        titleView.setText(((ResourceItem) curBaseListInfo).infoName);

        watchVideoHandleButton.setListener(this);

        // All three previews start hidden and exactly one is turned on below.
        bigimageview.setVisibility(GONE);
        curItemRecylerView.setVisibility(GONE);
        fontShowTextView.setVisibility(GONE);

        if (curBaseListInfo instanceof FontInfo) {
            FontInfo fontItemInfo = (FontInfo) curBaseListInfo;
            // Asset fonts preview as sample text in the font itself at size 50; other fonts show
            // their icon tinted with title_gray instead.
            if (fontItemInfo.resType == EResType.ASSET) {
                fontShowTextView.setVisibility(VISIBLE);
                fontShowTextView.setTypeface(FontManager.getInstance().createTypeface(fontItemInfo));
                fontShowTextView.setText(fontItemInfo.previewText);
                fontShowTextView.setTextSize(50);
            } else {
                bigimageview.setVisibility(VISIBLE);
                bigimageview.setColorFilter(getResources().getColor(R.color.title_gray));
                ImageLoader.load(getContext(), fontItemInfo.infoIcon).into(bigimageview);
            }

        } else if (curBaseListInfo instanceof IconListInfo) {
            IconListInfo iconListInfo = (IconListInfo) curBaseListInfo;
            bigimageview.setVisibility(VISIBLE);
            bigimageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iconListInfo.HandleIcon(bigimageview);
        } else if(curBaseListInfo instanceof DefaultInfo){
            curItemRecylerView.setVisibility(VISIBLE);
            videoDialogItemAdapter = new WatchAdInfoAdapter();
            // The adapter receives listArray directly, so the grid shows the same entries the
            // subtitle counts.
            videoDialogItemAdapter.setItems(curBaseListInfo.listArray);
            curItemRecylerView.setAdapter(videoDialogItemAdapter);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),
                    2);
            curItemRecylerView.setLayoutManager(gridLayoutManager);

            int spacingInPixels2 = DimenUtil.dpToPx(getContext(), 15);
            curItemRecylerView.addItemDecoration(new GridSpacingDecoration(2,
                    spacingInPixels2, true));

        }else {
            curItemRecylerView.setVisibility(VISIBLE);
            videoDialogItemAdapter = new WatchAdInfoAdapter();
            videoDialogItemAdapter.setItems(curBaseListInfo.listArray);
            curItemRecylerView.setAdapter(videoDialogItemAdapter);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),
                    3);
            curItemRecylerView.setLayoutManager(gridLayoutManager);

            int spacingInPixels = DimenUtil.dpToPx(getContext(), 10);
            curItemRecylerView.addItemDecoration(new GridSpacingDecoration(3,
                    spacingInPixels, true));
        }
    }

    private void setHandleButtonState() {
        // The button picks its own visible action; this method only adds the detail text and the
        // retry overrides.
        watchVideoHandleButton.handleData(curBaseListInfo);
        // The detail text appears only while the item is ad-locked and not yet unlocked, the same
        // case in which the button shows its watch-ad action.
        if (curBaseListInfo.curLockState == LockState.LOCK_WATCHADVIDEO &&
                !AdStatusHelper.isUnlocked(getContext(), curBaseListInfo.getTypeListId())) {
            watchaddetailtextview.setVisibility(VISIBLE);
        }

        // Retry mode runs after handleData so its button changes sit on top of the state
        // handleData chose; the detail text is replaced even if the view stays hidden.
        if (needRetryWatchAd) {
            watchVideoHandleButton.setReloadState();
            watchaddetailtextview.setText(getContext().getResources().getString(R.string.sorry_unlock_failed));
            titleView.setText(getContext().getResources().getString(R.string.failed_to_unlock));
        }

    }

    @Override
    public void doAfterShow() {
        super.doAfterShow();
    }

    @Override
    public void doAfterDismiss() {
        super.doAfterDismiss();
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void WatchVideoHandleButtonClicked(BaseInfo item, LockState lockState, boolean isLocalfont) {

        // A USE tap on an item not yet downloaded starts the download and keeps the popup open, so
        // the button can show download progress.
        if (lockState == LockState.USE && !isLocalfont) {
            DownloadTaskManager.getInstance().startDownload(getContext(), curBaseListInfo);

        } else if (lockState == LockState.LOCK_WATCHADVIDEO) {

            // Ad unlock works on curBaseListInfo, the same item the button was given through
            // handleData, and then closes the popup.
            WatchAdManager.getInstance().startWatchAd(getContext(), curBaseListInfo);
            dismiss();
        } else if(lockState == LockState.USE &&BaseActivity.currentActivity!=null ){
            CollageLauncher.useResource(item);
            dismiss();
        }


    }
}
