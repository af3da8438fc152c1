/*
 * Shows one sticker category tab: its icon, plus a lock badge when the category is neither free to
 * use nor unlocked. Binding with setTieZhiListInfo registers the view on the default EventBus,
 * which then delivers FontStateEvent updates on the main thread until the view is detached and
 * unregistered. Tab highlighting goes through setItemSelected, which only swaps the background
 * color.
 */
package com.lanvevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltevan.activity.R;
import com.example.basecommonlib.base.LockState;
import com.lanvevo.model.res.collage.TTieZhiListInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdStatusHelper;
import unnamed.FontStateEvent;

public class CollageStickerTitleItemView extends FrameLayout {

    public String TAG = "CollageStickerTitleItemView";

    public ImageView iconView;
    public TTieZhiListInfo tieZhiListInfo;
    public ImageView watchadlockview;

    public CollageStickerTitleItemView(Context context) {
        this(context, null);
    }

    public CollageStickerTitleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageStickerTitleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_collage_sticker_title_item, this);
        iconView = (ImageView) findViewById(R.id.iconview);
        watchadlockview = (ImageView)findViewById(R.id.watchadlockview);
        setSelected(false);
    }

    public TTieZhiListInfo getTieZhiListInfo() {
        return tieZhiListInfo;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Reacts only to events for the bound category's resource id; after re-checking the unlock
     * store it can hide the badge but never shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(FontStateEvent event) {
        if (tieZhiListInfo != null && event.item.resId.equals(tieZhiListInfo.resId)) {
            //拿到解锁的tiezhiid，刷新状态
            boolean enable = AdStatusHelper.isUnlocked(getContext(), tieZhiListInfo.getTypeListId());
            if (enable) {
                watchadlockview.setVisibility(GONE );
            }
        }
    }


    public void setItemSelected(boolean selected) {
        if (selected) {
            setBackgroundResource(R.color.bg_darker_white);
        } else {
            setBackgroundResource(org.wysaid.library.R.color.white);
        }
    }

    public void setTieZhiListInfo(TTieZhiListInfo tieZhiListInfo) {
        this.tieZhiListInfo = tieZhiListInfo;
        tieZhiListInfo.HandleIcon(iconView);
        setSelected(false);

        // The badge appears when the lock state is not USE and the unlock store has no entry for
        // this list id; the icon picks the video-ad or pro art, and other lock states keep
        // whatever image was set before.
        if (tieZhiListInfo.curLockState != LockState.USE && !AdStatusHelper.isUnlocked(getContext(), String.valueOf(tieZhiListInfo.getTypeListId())) ) {
                if (tieZhiListInfo.curLockState == LockState.LOCK_WATCHADVIDEO) {
                    watchadlockview.setImageResource(R.drawable.icon_watchvideoad);
                }
                if (tieZhiListInfo.curLockState == LockState.LOCK_PRO) {
                    watchadlockview.setImageResource(R.drawable.icon_pro);
                }


                watchadlockview.setVisibility(VISIBLE);

        } else {
            watchadlockview.setVisibility(GONE);
        }
        // The guard keeps repeated binds of a reused view from registering it twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


}
