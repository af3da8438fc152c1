/*
 * Shows a collection's items in a five-column grid and covers the page with a lock overlay until
 * the collection's resource is downloaded. setData stores a non-empty BaseInfo, passes its
 * listArray and the bigframe string to the adapter, then calls refresh. refresh checks
 * DownloadTaskManager and either shows the overlay and hands the info to the watch button, or
 * hides it. onMessageEvent hides the overlay once a matching FontEvent reports a successful
 * download. The lock views must be looked up in initLockStateView before refresh or onMessageEvent
 * touch them.
 */
package com.bridaren.view.tiezhiview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridaren.watchaddialog.WatchVideoHandleButton;
import com.zaltevan.activity.R;
import com.example.basecommonlib.base.DownloadState;
import com.example.basecommonlib.base.LockState;
import com.lanvevo.model.res.collage.TTieZhiListInfo;

import unnamed.AdRewardManager;
import unnamed.BaseInfo;
import unnamed.CollectionAdapter;
import unnamed.DimenUtil;
import unnamed.DownloadTaskManager;
import unnamed.EditStateProvider;
import unnamed.FontEvent;
import unnamed.GridSpacingDecoration;

import galdevio.camera.com.commonlib.activity.BaseActivity;

public class TTieZhiCollectionPageRecylerView extends LinearLayout
{

    public RecyclerView mCollectionRecylerView;
    public CollectionAdapter mCollectionAdapter;
    /**
     * Starts as a new TTieZhiListInfo so refresh and onMessageEvent have an object before setData;
     * setData replaces it only with a list that has items.
     */
    public BaseInfo mListInfo = new TTieZhiListInfo();
    /**
     * Read only in init, as both the grid's span count and the spacing decoration's span count, so
     * changing it later has no effect on the layout.
     */
    public int row = 5;

    public FrameLayout lockviewcontainer;

    public WatchVideoHandleButton watchadhandlebutton1;
    public TTieZhiCollectionPageRecylerView(Context context)
    {
        super(context);
        init();
    }

    public TTieZhiCollectionPageRecylerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public TTieZhiCollectionPageRecylerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        LayoutInflater layoutinflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated views its children, which every findViewById
        // call below depends on.
        layoutinflater.inflate(R.layout.tiezhi_collection_page_recyler_view, this, true);
        // Must come after inflation, since it looks up the lock container and watch button inside
        // the inflated layout.
        initLockStateView();



        mCollectionRecylerView = this.findViewById(R.id.scroll_pager);
        mCollectionRecylerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), row, GridLayoutManager.VERTICAL, false);
        mCollectionRecylerView.setLayoutManager(gridLayoutManager);
        mCollectionAdapter = new CollectionAdapter();
        // Copies a listener set before init into the adapter; setItemClickLisener covers one set
        // later.
        if (lisener != null) {
            mCollectionAdapter.setListener(lisener);
        }

        mCollectionRecylerView.setAdapter(mCollectionAdapter);


        int spanCount = row;
        // Ten dp converted to pixels, for example 30 px on a density of 3.0.
        int spacing = DimenUtil.dpToPx(getContext(), 10.0F);

        GridSpacingDecoration itemDecorat = new GridSpacingDecoration(spanCount, spacing, true);
        mCollectionRecylerView.addItemDecoration(itemDecorat);

    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    /**
     * Returns true only when the event's resource id equals this page's resId and its state is
     * Download_Success; in that case the overlay is hidden, otherwise nothing changes.
     */
    public boolean onMessageEvent(FontEvent event) {
        if (mListInfo != null) {
            if (event.font.resId.equals(mListInfo.resId) && event.font.downloadState == DownloadState.Download_Success) {
                lockviewcontainer.setVisibility(View.GONE);
                return true;
            }
        }

        return false;
    }

    public void refresh()
    {
        if (mCollectionAdapter != null) {
            mCollectionAdapter.notifyDataSetChanged();
        }

        // Not downloaded means the overlay stays up and the watch button is given the current info
        // so it can show the matching lock state.
        if (!DownloadTaskManager.getInstance().isDownloaded(mListInfo.resId)) {
            lockviewcontainer.setVisibility(View.VISIBLE);
            watchadhandlebutton1.handleData(mListInfo);
        } else {
            lockviewcontainer.setVisibility(View.GONE);
        }
    }

    public void setData(BaseInfo collectionList, String bigframe)
    {
        // Null info, a null listArray or an empty one is ignored, leaving the earlier data,
        // adapter contents and overlay state unchanged.
        if (collectionList != null && collectionList.listArray != null && collectionList.listArray.size() > 0) {
            mListInfo = collectionList;
            if (mCollectionAdapter != null) {
                mCollectionAdapter.setDataList(collectionList.listArray);
                mCollectionAdapter.setBigframe(bigframe);
            }
            refresh();
        }
    }

    public EditStateProvider lisener;
    /**
     * Keeps the listener for init and also forwards it at once if the adapter already exists.
     */
    public void setItemClickLisener(EditStateProvider lisener)
    {
        this.lisener = lisener;
        if (mCollectionAdapter != null) {
            mCollectionAdapter.setListener(lisener);
        }

    }

    private void initLockStateView() {
        lockviewcontainer = this.findViewById(R.id.lockviewcontainer);
        watchadhandlebutton1 = this.findViewById(R.id.watchadhandlebutton1);

        watchadhandlebutton1.setListener(new WatchVideoHandleButton.ButtonClickListener()
        {
            @Override
            public void WatchVideoHandleButtonClicked(BaseInfo collectionList, LockState clickLockState, boolean isLocalfont)
            {
                if (collectionList == null) {
                    return;
                }
                // A reward ad is shown whenever isLocalfont is set or the lock state is
                // anything but USE. Only USE for an item not yet downloaded starts a download.
                if (isLocalfont || clickLockState != LockState.USE) {
                    // Casts the view's context to Activity, so the page must be hosted directly in
                    // an Activity context.
                    AdRewardManager.getInstance().showRewardAd((Activity) getContext(), collectionList);
                } else {
                    // The download is started against BaseActivity.currentActivity rather than
                    // this view's own context.
                    DownloadTaskManager.getInstance().startDownload(BaseActivity.currentActivity, collectionList);
                }
            }
        });
    }
}
