/*
 * Shows the same two-source background picker as the single-panel variant, but without a
 * completion button and with the color row's default item animator. The constructor inflates the
 * layout and connects the linked background list and the color row to one BgListener, which
 * receives every choice as a FrameItem. fillData fetches the background list through
 * CollageBgManager. Its callback fills the list only if it is empty, adds a trailing MORE entry,
 * and then applies and clears CollageLauncher.pendingInfo. The listener may be null, and each
 * notification checks for that.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bridaren.view.linkrecylerview.LinkRecylerView;
import com.zaltevan.activity.R;
import com.example.basecommonlib.base.EResType;
import com.example.basecommonlib.base.LockState;
import com.lanvevo.model.res.TFrameListInfo;

import java.util.ArrayList;

import unnamed.BaseInfo;
import unnamed.BgListCallback;
import unnamed.CollageBgManager;
import unnamed.CollageLauncher;
import unnamed.ColorAdapter;
import unnamed.FrameItem;
import unnamed.LinkRecylerListener;
import unnamed.ResourceItem;

import com.pelbezo.kunicam.util.CenterLinearManager;

public class TCollageHandleBGView extends LinearLayout {
    public interface BgListener {
        void onBgSelected(FrameItem frameItem);
    }

    public LinkRecylerView collageBgRecylerView;

    public ColorAdapter colorItemAdapter;

    public RecyclerView colorRecylerView;

    /**
     * Optional. It is set through setListener and checked for null before every callback.
     */
    public BgListener listener;

    public TCollageHandleBGView(Context context) {
        this(context, null);
    }

    /**
     * Forwards to the listener only when one is attached. Both callbacks from the linked list go
     * through here.
     */
    private void itemClicked(FrameItem frameItem) {
        if (this.listener != null)
            this.listener.onBgSelected(frameItem);
    }

    public void fillData(boolean refresh) {
        CollageBgManager.getInstance().fetchBg(getContext(), refresh, new BgListCallback() {
            @Override
            public void onListLoaded(ArrayList<BaseInfo> infoList) {
                // Guards against rebuilding. Once rows exist, later fetch results, including
                // refreshed ones, are not written into the list by this callback.
                if (!TCollageHandleBGView.this.collageBgRecylerView.hasData()) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.addAll(infoList);
                    // Trailing "more" entry shown after the loaded backgrounds
                    ResourceItem moreItem = new TFrameListInfo();
                    moreItem.infoName = "MORE";
                    moreItem.resId = "MORE";
                    moreItem.resType = EResType.ASSET;
                    moreItem.curLockState = LockState.USE;
                    moreItem.infoIconResId = R.drawable.icon_store_more;
                    arrayList.add(moreItem);
                    TCollageHandleBGView.this.collageBgRecylerView.setCurrentData(arrayList);
                }
                // Apply a selection that was queued before the list was loaded
                BaseInfo pendingInfo = CollageLauncher.pendingInfo;
                // The pending selection is consumed whether or not the list was just filled, and
                // it is nulled so it fires only once.
                if (pendingInfo != null) {
                    TCollageHandleBGView.this.collageBgRecylerView.setListInfoClicked(pendingInfo);
                    CollageLauncher.pendingInfo = null;
                }
            }
        });
    }

    public void setListener(BgListener listener) {
        this.listener = listener;
    }

    public TCollageHandleBGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageHandleBGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_collage_compose_bg, this, true);
        this.collageBgRecylerView = (LinkRecylerView)findViewById(R.id.collage_bg_recylerview);
        this.collageBgRecylerView.setListener(new LinkRecylerListener() {
            @Override
            public void onInfoClicked(BaseInfo info) {
                // A Blur background is reported as a new FrameItem, not as the info itself. Any
                // other info click produces no callback.
                if (info instanceof TFrameListInfo && ((TFrameListInfo) info).bgType == TFrameListInfo.Bg_Type.Blur)
                    TCollageHandleBGView.this.itemClicked(new FrameItem());
            }

            @Override
            public void onItemClicked(ResourceItem resourceItem) {
                // Expects each reported ResourceItem to be a FrameItem. Any other type makes this
                // cast throw ClassCastException.
                TCollageHandleBGView.this.itemClicked((FrameItem)resourceItem);
            }

            @Override
            public void showOrHideSliderView(View view) {}
        });
        this.colorRecylerView = (RecyclerView)findViewById(R.id.colorlistview);
        CenterLinearManager centerLinearManager1 = new CenterLinearManager(getContext(), RecyclerView.HORIZONTAL, false);
        this.colorRecylerView.setLayoutManager(centerLinearManager1);
        this.colorItemAdapter = new ColorAdapter(getContext());
        // The color entries are read synchronously from the manager when the view is built.
        this.colorItemAdapter.setItems(CollageBgManager.getInstance().getColorItems());
        this.colorItemAdapter.setOnItemClickListener(new ColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FrameItem frameItem, int position) {
                // Centers the tapped color and then notifies the listener, if one is set.
                TCollageHandleBGView.this.colorRecylerView.smoothScrollToPosition(position);
                if (TCollageHandleBGView.this.listener != null)
                    TCollageHandleBGView.this.listener.onBgSelected(frameItem);
            }
        });
        this.colorRecylerView.setAdapter(this.colorItemAdapter);
    }
}
