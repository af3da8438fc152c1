/*
 * Shows a list of BaseInfo items under a collapsing header, where a large title and divider shrink
 * and slide into a navigation bar as the list scrolls and a small title fades in. init inflates
 * the layout, sizes the spacer once the bar is measured, and builds the GridViewAdapter on the
 * list's first layout, because the adapter needs the list's width and height. Scroll offsets then
 * reach onScrollChanged, which drives updateFlexibleSpaceText, and setSectionInfos keeps
 * sectionInfos in step with the adapter.
 */
package com.galtavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltevan.activity.R;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.util.ArrayList;

import unnamed.BaseInfo;
import unnamed.DimenUtil;
import unnamed.GridViewAdapter;
import unnamed.ScrollCallbacks;
import unnamed.ScrollUtils;
import unnamed.ViewAnimUtil;

public class PipOnlineResView extends FrameLayout implements
        AbsListView.OnScrollListener, ScrollCallbacks {
    public static final String TAG = "PipOnlineResView";

    public View mFlexibleSpaceView;
    public FrameLayout navBar;
    public TextView tvTitle;
    public TextView tvSmallTitle;
    public View divideLine;
    public FrameLayout btnBack;
    public ObservableListView mListView;
    /**
     * Height of the collapsing part of the header; every scroll-driven value is measured against
     * it.
     */
    public int mFlexibleSpaceHeight;
    public int mImageThumbSize;
    public GridViewAdapter gridViewAdapter = null;
    /**
     * Read only when the adapter is built on first layout, so a listener set after that never
     * reaches the adapter.
     */
    public GridViewAdapter.GridItemClickListener mGridItemClickListener;
    public ArrayList<BaseInfo> sectionInfos = new ArrayList<BaseInfo>(); // 数据源

    public PipOnlineResView(Context context) {
        super(context);
        init();
    }

    public PipOnlineResView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PipOnlineResView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.onlineshow_fragment, this, true);

        btnBack = (FrameLayout) v.findViewById(R.id.layout_pre);

        mFlexibleSpaceView = v.findViewById(R.id.flexible_space);

        navBar = (FrameLayout) v.findViewById(R.id.layout_top);
        divideLine = (View) v.findViewById(R.id.divider_line);
        tvTitle = (TextView) v.findViewById(R.id.tx_title);
        tvSmallTitle = (TextView) v.findViewById(R.id.tv_small_title);
        mImageThumbSize = getDimensionPixelSize();

        mFlexibleSpaceHeight = getResources().getDimensionPixelSize(
                R.dimen.flexible_space_height);

        // Posted so the bar has a measured height; the spacer's layout params get both heights
        // added, e.g. 200 + 56 = 256 pixels.
        navBar.post(new Runnable() {
            @Override
            public void run() {
                int flexibleSpaceAndToolbarHeight = mFlexibleSpaceHeight
                        + navBar.getHeight();

                ViewGroup.LayoutParams lp = mFlexibleSpaceView
                        .getLayoutParams();
                lp.height = flexibleSpaceAndToolbarHeight;
            }
        });

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_header_recycler, null);

        mListView = (ObservableListView) v.findViewById(R.id.listview);


        mListView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes this body run once, so the header view
                        // and adapter are attached a single time.
                        mListView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);

                        // The adapter is given whatever sectionInfos holds at this moment, which
                        // is the empty list from the field initializer if setSectionInfos was not
                        // called earlier.
                        gridViewAdapter = new GridViewAdapter(getContext(), sectionInfos, mListView.getWidth(), mListView.getHeight(), mImageThumbSize);
                        gridViewAdapter.setGridItemClickListener(mGridItemClickListener);
                        mListView.addHeaderView(headerView);
                        mListView.setAdapter(gridViewAdapter);
                        mListView.setScrollViewCallbacks(PipOnlineResView.this);
                    }
                });

        // 第一次进入页面时就更新渐变效果
        ScrollUtils.addOnGlobalLayoutListener(tvTitle, new Runnable() {

            @Override
            public void run() {
                // Applies the header state for the current scroll position; this needs the title's
                // measured width and left edge.
                updateFlexibleSpaceText(mListView.getCurrentScrollY());
            }
        });
    }

    private int getDimensionPixelSize() {
        return getResources().getDimensionPixelSize(
                R.dimen.online_image_thumbnail_size_new);
    }

    public void setmGridItemClickListener(
            GridViewAdapter.GridItemClickListener listener) {
        mGridItemClickListener = listener;
    }

    private void updateFlexibleSpaceText(final int scrollY) {
        ViewAnimUtil.setTranslationY(mFlexibleSpaceView, -scrollY);

        // offset falls linearly from 2.125 when nCurTrans is 0 to 0 when it equals
        // mFlexibleSpaceHeight, so the scale offset + 1 runs from 3.125 down to 1.
        int nCurTrans = (int) ScrollUtils.getFloat(scrollY, 0, mFlexibleSpaceHeight);
        float offset = (float) (mFlexibleSpaceHeight - nCurTrans) * (3 - 0.875f) / mFlexibleSpaceHeight;
        int toolBarWidth = (int) (tvTitle.getWidth() * 3.125f);
        int screenWidth = DimenUtil.getScreenWidth(getContext());
        int paddingRight = getResources().getDimensionPixelOffset(
                R.dimen.padding_right);
        // Shifting the title by this amount puts its left edge at screenWidth - toolBarWidth -
        // paddingRight, so the title scaled by 3.125 ends paddingRight from the screen edge; the
        // floor at 0 stops a wide title being pushed left, and both shifts shrink to 0 as the
        // header collapses.
        int lineLeft = screenWidth - toolBarWidth - tvTitle.getLeft()
                - paddingRight;
        lineLeft = lineLeft < 0 ? 0 : lineLeft;
        int ntvTrans = (int) (lineLeft * (1 - ((float) nCurTrans / mFlexibleSpaceHeight)));
        int nLineTrans = (int) ((screenWidth - divideLine.getWidth()
                * 3.125f - divideLine.getLeft() - paddingRight) * (1 - ((float) nCurTrans / mFlexibleSpaceHeight)));

        // Top-left pivots make scaling grow right and down from each view's origin, which the
        // translation math assumes.
        ViewAnimUtil.setPivotX(tvTitle, 0.0f);
        ViewAnimUtil.setPivotX(divideLine, 0.0f);
        ViewAnimUtil.setPivotY(tvTitle, 0.0f);
        ViewAnimUtil.setPivotY(divideLine, 0.0f);

        ViewAnimUtil.setScaleX(tvTitle, offset + 1);
        ViewAnimUtil.setScaleX(divideLine, offset + 1);
        ViewAnimUtil.setScaleY(tvTitle, offset + 1);
        ViewAnimUtil.setScaleY(divideLine, offset + 1);

        // 将标题向X轴移动，并且有缩放（不能直接改变字体大小）
        ViewAnimUtil.setTranslationX(tvTitle, ntvTrans);
        ViewAnimUtil.setTranslationX(divideLine, nLineTrans);

        // The divider starts mFlexibleSpaceHeight below its layout position and rises to it as the
        // header collapses.
        ViewAnimUtil.setTranslationY(divideLine, mFlexibleSpaceHeight - nCurTrans);

        // offset drops below 0.25 once nCurTrans passes about 88 percent of mFlexibleSpaceHeight
        // (2.125 × 0.12 ≈ 0.25); from there the small title fades from 0 to opaque while the large
        // one fades from opaque to 0.
        if (offset < 0.25) {
            tvSmallTitle.setVisibility(View.VISIBLE);
            ViewAnimUtil.setAlpha(tvSmallTitle, 1 - offset * 4);
            ViewAnimUtil.setAlpha(tvTitle, offset * 4);
        } else {
            tvSmallTitle.setVisibility(View.INVISIBLE);
            tvTitle.setAlpha(1.0f);
        }
        // This test uses the raw scrollY, so colour, bold and the divider switch exactly when the
        // header is fully scrolled away.
        if (scrollY >= mFlexibleSpaceHeight) {
            tvTitle.setTextColor(getResources().getColor(R.color.title_gray));
            tvTitle.getPaint().setFakeBoldText(false);// 粗体字的消除
            divideLine.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setTextColor(getResources().getColor(
                    R.color.title_little_gray));
            tvTitle.getPaint().setFakeBoldText(true);// 粗体字
            divideLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll,
                                boolean dragging) {
        // Reaches here because init registers this view with setScrollViewCallbacks; the other
        // callbacks do nothing.
        updateFlexibleSpaceText(scrollY);
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    public void setBtnBackClickListener(View.OnClickListener listener) {
        if (btnBack != null) {
            btnBack.setOnClickListener(listener);
        }
    }

    public void setListViewOnScrollListener(AbsListView.OnScrollListener listener) {
        if (mListView != null) {
            mListView.setOnScrollListener(listener);
        }
    }

    public void setListViewTouchListener(OnTouchListener listener) {
        if (mListView != null) {
            mListView.setOnTouchListener(listener);
        }
    }

    public void setSectionInfos(ArrayList<BaseInfo> list) {
        if (sectionInfos == null) {
            sectionInfos = new ArrayList<BaseInfo>();
        }
        // Once the adapter exists, new items are copied into the existing list object rather than
        // replacing the field, so the object given to the adapter constructor is the one that
        // changes; otherwise the field is reassigned, and a null list leaves it null.
        if (gridViewAdapter != null && list != null && list != sectionInfos) {
            sectionInfos.clear();
            sectionInfos.addAll(list);
        } else {
            sectionInfos = list;
        }
        // Without an adapter the data is picked up when the adapter is built on first layout.
        if (gridViewAdapter != null) {
            gridViewAdapter.notifyDataSetChanged();
        }
    }

}
