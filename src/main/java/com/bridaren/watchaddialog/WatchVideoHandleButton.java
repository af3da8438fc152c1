/*
 * Drives a compound button that shows one of three actions for a resource item: download or use
 * it, unlock it by watching an ad, or go pro. handleData stores the item and picks the visible
 * action from its lock state, its ad unlock status and whether it is downloaded, then refreshUI
 * overlays the download progress. Font events from EventBus, delivered on the main thread, update
 * that same stored item and redraw, so the item field is shared between the data path and the
 * event path. Taps report the item and the matching lock state to one listener.
 */
package com.bridaren.watchaddialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridaren.view.progressroundbutton.AnimButtonLayout;
import com.zaltevan.activity.R;
import com.example.basecommonlib.base.LockState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdStatusHelper;
import unnamed.BaseInfo;
import unnamed.DownloadTaskManager;
import unnamed.FontStateEvent;
import unnamed.FontEvent;
import unnamed.ResourceItem;

public class WatchVideoHandleButton extends FrameLayout {
    /**
     * Single callback for all three actions; for USE the last argument carries whether the item is
     * already downloaded, and for the other two it is always false.
     */
    public interface ButtonClickListener {
        void WatchVideoHandleButtonClicked(BaseInfo item, LockState lockState, boolean isLocalfont);
    }

    @BindView(R.id.downloadusebutton)
    public AnimButtonLayout downloadusebutton;
    @BindView(R.id.procontainer)
    public FrameLayout procontainer;
    @BindView(R.id.protextview)
    public TextView proTextView;
    @BindView(R.id.watchadbuttoncontainer)
    public FrameLayout watchadbuttoncontainer;
    @BindView(R.id.watchadbuttontextview)
    public TextView watchadbuttontextview;
    @BindView(R.id.btn_src_watchad)
    public ImageView btn_src_watchad;
    /**
     * Null until handleData runs; the download tap and both event handlers check for null, but the
     * ad and pro taps pass it on as is.
     */
    public BaseInfo curListInfo;
    public ButtonClickListener mListener;

    public WatchVideoHandleButton(Context context) {
        super(context);
        init();
    }

    /**
     * init must run before handleAtti, because handleAtti writes to the views that init inflates
     * and binds.
     */
    public WatchVideoHandleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        handleAtti(attrs);
    }

    /**
     * A colour set explicitly to transparent matches the default and is ignored.
     */
    private void handleAtti(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.AnimDownloadProgressButton);

        int normalBackgroundColor = a.getColor(R.styleable.AnimDownloadProgressButton_adp_2_normal_color, Color.TRANSPARENT);
        int progressBackgroundColor = a.getColor(R.styleable.AnimDownloadProgressButton_adp_3_progress_color, Color.TRANSPARENT);

        int progressBackgroundSecondColor = a.getColor(R.styleable.AnimDownloadProgressButton_adp_0_second_color, Color.TRANSPARENT);

        int textColor = a.getColor(R.styleable.AnimDownloadProgressButton_adp_6_text_color, Color.TRANSPARENT);
        a.recycle();


        if (normalBackgroundColor != Color.TRANSPARENT) {
            watchadbuttoncontainer.setBackgroundColor(normalBackgroundColor);
            downloadusebutton.setBackgroundColor(normalBackgroundColor);

        }

        if (progressBackgroundColor != Color.TRANSPARENT) {
            downloadusebutton.setProgressBtnBackgroundColor(progressBackgroundColor);
        }

        if (progressBackgroundSecondColor != Color.TRANSPARENT) {
            downloadusebutton.setProgressBtnBackgroundSecondColor(progressBackgroundSecondColor);
        }

        if (textColor != Color.TRANSPARENT) {

            watchadbuttontextview.setTextColor(textColor);
            proTextView.setTextColor(textColor);
            downloadusebutton.setTextColor(textColor);
        }
    }

    private void init() {
        // View.inflate with a non-null root attaches the layout to this view and returns that
        // root, so parent is this view and ButterKnife fills the annotated fields from the
        // inflated children.
        View parent = View.inflate(getContext(), R.layout.watchad_handle_button, this);
        ButterKnife.bind(parent);


        downloadusebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The downloaded flag is read from the download manager at tap time, so a download
                // that finished after handleData still counts as local.
                if (mListener != null && curListInfo != null) {
                    mListener.WatchVideoHandleButtonClicked(curListInfo,
                            LockState.USE,
                            DownloadTaskManager.getInstance().isDownloaded(curListInfo.getTypeListId()));
                }

            }
        });

        watchadbuttoncontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the download tap, this fires even while curListInfo is still null,
                // passing null as the item.
                if (mListener != null) {
                    mListener.WatchVideoHandleButtonClicked(curListInfo, LockState.LOCK_WATCHADVIDEO, false);
                }
            }
        });


        procontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.WatchVideoHandleButtonClicked(curListInfo, LockState.LOCK_PRO, false);
                }
            }
        });
        // Registration starts here; onDetachedFromWindow unregisters and handleData registers
        // again, so a button reused after detaching only hears events once it gets new data.
        EventBusRegister();
    }

    public void EventBusRegister() {
        // The isRegistered guard matters because EventBus throws when the same subscriber is
        // registered twice, and both init and handleData call this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void handleData(BaseInfo listInfo) {
        this.curListInfo = listInfo;

        // The download/use button shows for items in use and for ad-locked items already unlocked;
        // for example an ad-locked item with isUnlocked true shows here while its watch-ad button
        // hides below.
        if (listInfo.curLockState == LockState.USE ||
                (listInfo.curLockState == LockState.LOCK_WATCHADVIDEO &&
                        AdStatusHelper.isUnlocked(getContext(), curListInfo.getTypeListId()))) {
            downloadusebutton.setVisibility(VISIBLE);
            boolean isDownload = DownloadTaskManager.getInstance()
                    .isDownloaded(curListInfo.getTypeListId());

            if (isDownload) {
                downloadusebutton.setCurrentText(getContext().getResources()
                        .getString(org.wysaid.library.R.string.use_new));

                downloadusebutton.setState(AnimButtonLayout.INSTALLED);
            } else {
                downloadusebutton.setCurrentText(getContext().getResources()
                        .getString(org.wysaid.library.R.string.download_new));
                downloadusebutton.setState(AnimButtonLayout.NORMAL);
            }
        } else {
            downloadusebutton.setVisibility(GONE);
        }

        // Exactly one of the three views is visible for USE, LOCK_PRO and LOCK_WATCHADVIDEO; any
        // other lock state hides all three.
        if (listInfo.curLockState == LockState.LOCK_PRO) {
            procontainer.setVisibility(VISIBLE);
        } else {
            procontainer.setVisibility(GONE);
        }

        if (listInfo.curLockState == LockState.LOCK_WATCHADVIDEO &&
                !AdStatusHelper.isUnlocked(getContext(), curListInfo.getTypeListId())) {
            watchadbuttoncontainer.setVisibility(VISIBLE);
        } else {
            watchadbuttoncontainer.setVisibility(GONE);
        }

        // refreshUI runs last so an active or finished download overrides the button state chosen
        // above.
        refreshUI();
        EventBusRegister();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Dereferences curListInfo without a null check, so it must only run after handleData has
     * stored an item.
     */
    private void refreshUI() {
        switch (curListInfo.downloadState) {
            case Download_Start:
                downloadusebutton.setState(AnimButtonLayout.DOWNLOADING);
                downloadusebutton.setProgressText("", 10.0F);
                break;
            case Download_Progress:
                downloadusebutton.setState(AnimButtonLayout.DOWNLOADING);
                // progress is scaled by 100, so a progress of 0.42 is shown as 42.
                downloadusebutton.setProgressText("", curListInfo.progress * 100.0F);
                break;
            case Download_Failed:
                downloadusebutton.setState(AnimButtonLayout.NORMAL);
                downloadusebutton.setCurrentText(getResources().getString(org.wysaid.library.R.string.download_failed_new));
                break;
            case Download_Success:
                downloadusebutton.setState(AnimButtonLayout.INSTALLED);
                downloadusebutton.setCurrentText(getResources().getString(org.wysaid.library.R.string.use_new));
                break;
            default:
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FontEvent fontEvent) {
        // Only events for the bound item's resId apply; their download state and progress are
        // copied onto the bound item itself, which must be a ResourceItem for the cast to succeed.
        if (curListInfo != null && fontEvent.font.resId.equals(curListInfo.resId)) {
            ((ResourceItem) curListInfo).downloadState = fontEvent.font.downloadState;
            ((ResourceItem) curListInfo).progress = fontEvent.font.progress;
            refreshUI();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FontStateEvent fontStateEvent) {
        if(curListInfo==null)
            return;

        ResourceItem resourceItem=(ResourceItem) curListInfo;

        // A state event for the bound item reruns handleData so the visible action is recomputed
        // from the current lock, unlock and download status.
        if(fontStateEvent.item.resId.equals(resourceItem.resId)){
            handleData(curListInfo);
        }


    }

    public void setListener(ButtonClickListener listener) {
        mListener = listener;
    }


    /**
     * Turns the watch-ad button into a retry button by hiding its icon and swapping text and
     * background; handleData does not undo these changes.
     */
    public void setReloadState() {
        btn_src_watchad.setVisibility(View.GONE);
        watchadbuttontextview.setText(getContext().getString(org.wysaid.library.R.string.try_again_new));
        watchadbuttoncontainer.setBackgroundResource(R.drawable.bg_retrysource);
    }
}
