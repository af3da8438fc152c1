/*
 * Builds a bottom panel for choosing a collage background from two sources: a linked list of
 * background entries and a horizontal row of solid colors. Both sources report a choice as a
 * FrameItem to one BgSingleListener, which also receives the completion button click. All wiring
 * happens in the three-argument constructor, which the shorter constructors chain to, so the views
 * exist before fillData is called. fillData asks the shared CollageBgManager for the background
 * list and fills the linked list in its callback. The same callback then applies, once, any
 * selection parked in CollageLauncher.pendingInfo.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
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
import unnamed.DisabledItemAnimator;
import unnamed.FrameItem;
import unnamed.LinkRecylerListener;
import unnamed.ResourceItem;

import com.pelbezo.kunicam.util.CenterLinearManager;

public class TCollageHandleBGSingleView extends LinearLayout {
    public interface BgSingleListener {
        void onBgSelected(FrameItem frameItem);
        void onCompleteClicked();
    }

    /**
     * May stay null. Every path that notifies it checks for null first, so the panel works with no
     * listener attached.
     */
    public BgSingleListener listener;

    public LinkRecylerView collageBgRecylerView;

    public ColorAdapter colorItemAdapter;

    public RecyclerView colorRecylerView;

    public ImageButton comletebutton;

    public TCollageHandleBGSingleView(Context context) {
        this(context, null);
    }

    /**
     * Null-safe forwarding used by the linked list callbacks. Color clicks call the listener
     * directly, with the same check.
     */
    private void itemClicked(FrameItem frameItem) {
        if (this.listener != null) {
            this.listener.onBgSelected(frameItem);
        }
    }

    /**
     * The refresh flag is passed straight to fetchBg. Rows change only in the callback, so the
     * list stays unchanged until the manager answers.
     */
    public void fillData(boolean refresh) {
        CollageBgManager.getInstance().fetchBg(getContext(), refresh, new BgListCallback() {
            @Override
            public void onListLoaded(ArrayList<BaseInfo> infoList) {
                // The list is filled only while it is empty, so later callbacks keep the current
                // rows. For example, a first load of 5 infos shows 6 rows with MORE last, and a
                // second callback leaves those 6 rows as they are.
                if (!TCollageHandleBGSingleView.this.collageBgRecylerView.hasData()) {
                    // A raw list, because it mixes the loaded BaseInfo entries with the
                    // ResourceItem built below.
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
                    // The list is filled only while it is empty, so this first fill stays for as
                    // long as the view lives.
                    TCollageHandleBGSingleView.this.collageBgRecylerView.setCurrentData(arrayList);
                }
                // Apply a selection that was queued before the list was loaded
                BaseInfo pendingInfo = CollageLauncher.pendingInfo;
                // Runs even when the list already had data. Clearing the field right after use
                // means a queued selection is replayed only once.
                if (pendingInfo != null) {
                    TCollageHandleBGSingleView.this.collageBgRecylerView.setListInfoClicked(pendingInfo);
                    CollageLauncher.pendingInfo = null;
                }
            }
        });
    }

    public void setListener(BgSingleListener listener) {
        this.listener = listener;
    }

    public TCollageHandleBGSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageHandleBGSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_collage_compose_bg_single, this, true);
        // This id comes from a different package's R class than the layout, so both resource sets
        // must be merged into the build.
        this.comletebutton = (ImageButton)findViewById(com.camerafilter.procamera.R.id.filterconpletebutton);
        this.comletebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TCollageHandleBGSingleView.this.listener != null)
                    TCollageHandleBGSingleView.this.listener.onCompleteClicked();
            }
        });
        this.collageBgRecylerView = (LinkRecylerView)findViewById(R.id.collage_bg_recylerview);
        this.collageBgRecylerView.setListener(new LinkRecylerListener() {
            @Override
            public void onInfoClicked(BaseInfo info) {
                // Only Blur backgrounds produce a callback from an info click, and they are
                // reported as a fresh FrameItem instead of the clicked info. Other info types are
                // ignored.
                if (info instanceof TFrameListInfo && ((TFrameListInfo) info).bgType == TFrameListInfo.Bg_Type.Blur)
                    TCollageHandleBGSingleView.this.itemClicked(new FrameItem());
            }

            @Override
            public void onItemClicked(ResourceItem resourceItem) {
                // The instanceof guard drops resource items that are not FrameItems, such as an
                // entry built as TFrameListInfo, instead of failing on the cast.
                if (resourceItem instanceof FrameItem)
                    TCollageHandleBGSingleView.this.itemClicked((FrameItem)resourceItem);
            }

            @Override
            public void showOrHideSliderView(View view) {}
        });
        this.colorRecylerView = (RecyclerView)findViewById(R.id.colorlistview);
        // Turns off item change animations on the color row.
        DisabledItemAnimator disabledItemAnimator = new DisabledItemAnimator();
        this.colorRecylerView.setItemAnimator(disabledItemAnimator);
        // A horizontal, non-reversed layout manager for the color row.
        CenterLinearManager centerLinearManager = new CenterLinearManager(getContext(), RecyclerView.HORIZONTAL, false);
        this.colorRecylerView.setLayoutManager(centerLinearManager);
        this.colorItemAdapter = new ColorAdapter(getContext());
        // Colors are set synchronously at construction, unlike backgrounds, which arrive later
        // through fillData.
        this.colorItemAdapter.setItems(CollageBgManager.getInstance().getColorItems());
        this.colorItemAdapter.setOnItemClickListener(new ColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FrameItem frameItem, int position) {
                // Scrolls the tapped color into view before notifying, so the row moves even when
                // no listener is set.
                TCollageHandleBGSingleView.this.colorRecylerView.smoothScrollToPosition(position);
                if (TCollageHandleBGSingleView.this.listener != null)
                    TCollageHandleBGSingleView.this.listener.onBgSelected(frameItem);
            }
        });
        this.colorRecylerView.setAdapter(this.colorItemAdapter);
    }
}
