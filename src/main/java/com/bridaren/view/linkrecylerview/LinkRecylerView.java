/*
 * Shows two stacked horizontal lists: a list of groups and, over it, the items of one chosen
 * group. Tapping the MORE entry opens the store. Tapping another group opens its items when it is
 * unlocked and downloaded, and starts a download when it is unlocked but not yet downloaded.
 * Otherwise the group is gated behind a reward ad or a rating prompt. Item taps, group taps and
 * slider requests are passed to the LinkRecylerListener given to setListener. While the view is
 * attached it listens on the default EventBus, so font download events refresh the group list.
 */
package com.bridaren.view.linkrecylerview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import angtrim.com.fivestarslibrary.FiveStarDialogHelpr;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridaren.activity.store.StoreActivity;
import com.zaltevan.activity.R;
import com.example.basecommonlib.base.LockState;
import com.lanvevo.model.res.TFrameListInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdConfigManager;
import unnamed.AdRewardManager;
import unnamed.AdStatusHelper;
import unnamed.BaseInfo;
import unnamed.DefaultInfo;
import unnamed.DisabledItemAnimator;
import unnamed.ErrorLogger;
import unnamed.FadeUtil;
import unnamed.FontEvent;
import unnamed.FontStateEvent;
import unnamed.DownloadTaskManager;
import unnamed.LinkClickCallback;
import unnamed.LinkItemAdapter;
import unnamed.LinkListAdapter;
import unnamed.LinkRecylerListener;
import unnamed.ResourceItem;
import unnamed.SliderVisibilityCallback;
import unnamed.ViewAnimator;

import com.pelbezo.kunicam.util.CenterLinearManager;
import galdevio.camera.com.commonlib.activity.BaseActivity;

public class LinkRecylerView extends FrameLayout implements LinkClickCallback,SliderVisibilityCallback
{
    public LinkItemAdapter linkItemRecylerViewAdapter;
    public LinkListAdapter linkListRecylerViewAdapter;
    /**
     * Current groups as passed to setCurrentData; null until then, which hasData reports as having
     * no data.
     */
    public ArrayList<BaseInfo> mListinfoList;

    @BindView(R.id.link_backbutton)
    public ImageButton link_backbutton;

    @BindView(R.id.link_item_recylerview)
    public RecyclerView link_item_recylerview;

    @BindView(R.id.link_list_recylerview)
    public RecyclerView link_list_recylerview;

    @BindView(R.id.link_item_container)
    public FrameLayout link_item_container;

    /**
     * May be null; every use checks it first.
     */
    public LinkRecylerListener mlistener;

    public LinkRecylerView(Context context)
    {
        super(context);
        init();
    }

    public LinkRecylerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root and attachToRoot true, inflate returns this view, so binding it fills
        // the @BindView fields that the setup below relies on.
        View view = inflater.inflate(R.layout.view_link_recylerview, this, true);
        ButterKnife.bind(view);

        linkItemRecylerViewAdapter = new LinkItemAdapter();
        linkItemRecylerViewAdapter.setCallback(this);
        link_item_recylerview.setAdapter(linkItemRecylerViewAdapter);

        // Both lists scroll horizontally, and item animations are switched off for both.
        CenterLinearManager linearManager = new CenterLinearManager(this.getContext(), RecyclerView.HORIZONTAL, false);
        link_item_recylerview.setLayoutManager(linearManager);
        link_item_recylerview.setItemAnimator(new DisabledItemAnimator());

        linkListRecylerViewAdapter = new LinkListAdapter();
        linkListRecylerViewAdapter.setCallback(this);
        link_list_recylerview.setAdapter(linkListRecylerViewAdapter);

        linearManager = new CenterLinearManager(this.getContext(), RecyclerView.HORIZONTAL, false);
        link_list_recylerview.setLayoutManager(linearManager);
        link_list_recylerview.setItemAnimator(new DisabledItemAnimator());

        link_backbutton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                itemBackButtonClicked();
            }
        });
    }

    public boolean hasData()
    {
        return mListinfoList != null && mListinfoList.size() > 0;
    }

    /**
     * Replaces the groups and returns to the group view: the item container is hidden and the
     * group list is brought to the front.
     */
    public void setCurrentData(ArrayList<BaseInfo> listInfoList)
    {
        mListinfoList = listInfoList;
        if (linkListRecylerViewAdapter != null)
        {
            linkListRecylerViewAdapter.setListInfos(mListinfoList);
        }
        this.link_item_container.setVisibility(View.INVISIBLE);
        this.link_list_recylerview.bringToFront();
    }

    public void itemBackButtonClicked()
    {
       hideItemRecylerContainer();
    }

    /**
     * Cell of the group last opened through handleListViewIfDownload; show and hide animate
     * relative to it. It is never cleared, so a later setListInfoClicked reuses it.
     */
    public View listClickView;

    @Override
    public void linkListItemClicked(BaseInfo info, View listCellView, int position)
    {
        // The listener hears every group tap before any check, including a tap with a null info.
        if (this.mlistener != null)
        {
            this.mlistener.onInfoClicked(info);
        }
        // The MORE entry opens the store instead: type 2 for TFrameListInfo, 1 for DefaultInfo and
        // 0 for any other kind. The cast requires this view's context to be an Activity.
        if(info != null && "MORE".equals(info.resId)){
            int type = 0;
            if(info instanceof TFrameListInfo){
                type = 2;
            }else if(info instanceof DefaultInfo){
                type = 1;
            }
            StoreActivity.Companion.start((Activity) getContext(), type, 1734);
            return;
        }
        if (info != null && info.listArray != null && info.listArray.size() > 0)
        {
            // A group counts as unlocked when it is in use or when AdStatusHelper has recorded an
            // unlock for its list id.
            if (info.curLockState == LockState.USE || AdStatusHelper.isUnlocked(getContext(), info.getTypeListId()))
            {
                handleListViewIfDownload(info, listCellView);
            }
            else
            {
                try
                {
                    // Groups other than MOVIE and PARIS, compared ignoring case, unlock only
                    // through a reward ad. A null infoName throws here and is only logged.
                    if (!(info.infoName.equalsIgnoreCase("MOVIE") || info.infoName.equalsIgnoreCase("PARIS")))
                    {
                        AdRewardManager.getInstance().showRewardAd(BaseActivity.currentActivity, info);
                    }
                    else
                    {
                        // A five-star rating opens the group and records the unlock, so later taps
                        // take the unlocked path.
                        if (FiveStarDialogHelpr.companion.hasGivenFiveStar(BaseActivity.currentActivity))
                        {
                            handleListViewIfDownload(info, listCellView);
                            AdStatusHelper.setUnlocked(BaseActivity.currentActivity, info.getTypeListId());
                        }
                        else if(AdConfigManager.getInstance().rateUnlockEnabled && FiveStarDialogHelpr.companion.getOpenAppNum(getContext()) > AdConfigManager.getInstance().rateUnlockThreshold){
                            // Reached when rate unlock is enabled and the app has been opened more
                            // times than the threshold. The group opens but no unlock is recorded,
                            // so this check runs again on the next tap.
                            FiveStarDialogHelpr.companion.showLockDialog(BaseActivity.currentActivity);
                            handleListViewIfDownload(info, listCellView);
                        }
                        else
                        {
                            AdRewardManager.getInstance().showRewardAd(BaseActivity.currentActivity, info);
                        }
                    }
                }
                catch (Throwable e)
                {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    // Shows the list's items when its resources are downloaded, otherwise starts the download
    private void handleListViewIfDownload(BaseInfo info, View listCellView)
    {
        boolean isDownload = DownloadTaskManager.getInstance().isDownloaded(info.getTypeListId());
        if (!isDownload)
        {
            DownloadTaskManager.getInstance().startDownload(BaseActivity.currentActivity, info);
        }
        else
        {
            // Only this path remembers the tapped cell, so the item container animates relative to
            // it.
            this.listClickView = listCellView;
            this.linkItemRecylerViewAdapter.setItems(info.listArray);
            showItemRecylerContainer();
        }
    }

    @Override
    public void linkItemClicked(ResourceItem itemInfo, int position)
    {
        // Scrolls the item list to the tapped item, then reports it.
        this.link_item_recylerview.smoothScrollToPosition(position);
        if (this.mlistener != null)
        {
            this.mlistener.onItemClicked(itemInfo);
        }
    }

    @Override
    public void showOrHideSliderView(View view)
    {
        if(this.mlistener != null){
            this.mlistener.showOrHideSliderView(view);
        }
    }

    private void showItemRecylerContainer()
    {
        // Brought to the front first so it covers the group list. With a remembered cell it
        // animates in over 300 ms; otherwise it fades in.
        this.link_item_container.bringToFront();
        this.link_item_container.setVisibility(View.VISIBLE);
        if (this.listClickView != null)
        {
            ViewAnimator.AnimatorBuilder animatorBuilder = ViewAnimator.animateIn(this.link_item_container);
            animatorBuilder.setTarget(listClickView);
            animatorBuilder.setDuration(300);
            animatorBuilder.start();
        }
        else
        {
            FadeUtil.fadeIn(this.link_item_container);
        }
    }

    private void hideItemRecylerContainer()
    {
        if (this.listClickView != null)
        {
            // The container becomes GONE only when the animation ends, so it stays visible while
            // animating out.
            ViewAnimator.AnimatorBuilder animatorBuilder = ViewAnimator.animateOut(this.link_item_container);
            animatorBuilder.setTarget(listClickView);
            animatorBuilder.setDuration(300);
            animatorBuilder.setAnimationEndListener(new ViewAnimator.AnimationEndListener()
            {
                @Override
                public void onAnimationEnd()
                {
                    link_item_container.setVisibility(View.GONE);
                }
            });
            animatorBuilder.start();

        }
        else
        {
            FadeUtil.fadeOut(this.link_item_container);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FontEvent fontEvent)
    {
        if (linkListRecylerViewAdapter != null)
        {
            // Runs on the main thread, so the adapter is updated directly, keyed by the font's
            // resource id.
            this.linkListRecylerViewAdapter.updateDownloadState(fontEvent.font.resId, fontEvent.font.downloadState);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FontStateEvent event){
        if(linkListRecylerViewAdapter != null){
            // Any font state change redraws the whole group list.
            linkListRecylerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Pairs with the unregister on detach, so a detached view receives no events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Registration happens in onAttachedToWindow, so a view that is attached again after this
        // receives events again.
        EventBus.getDefault().unregister(this);
    }

    public void setListener(LinkRecylerListener listener)
    {
        mlistener = listener;
    }

    /**
     * Opens the given group's items directly, skipping the lock and download checks of
     * linkListItemClicked. It animates from the last remembered cell if there is one.
     */
    public void setListInfoClicked(BaseInfo baseInfo){
        if(baseInfo != null && baseInfo.listArray != null){
            this.linkItemRecylerViewAdapter.setItems(baseInfo.listArray);
            showItemRecylerContainer();
        }
    }

}
