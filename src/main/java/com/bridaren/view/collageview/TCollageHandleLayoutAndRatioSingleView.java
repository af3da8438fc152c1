/*
 * Provides a panel with two horizontal lists: collage layouts (CollageItem) and aspect ratios
 * (RatioInfo). Only one list is visible at a time, chosen by setIsRatioView. Ratios are loaded
 * when the fields are initialised, while layouts stay empty until setFrameBitmapListCount loads
 * them from PuzzleLayoutFactory. A tap on either list scrolls that item into view and is forwarded
 * to a LayoutRatioListener. setCurrentRatioInfoAndPuzzleLayout selects both items in code and
 * notifies the same listener. Field initialisers run before the constructor body, so the ratio
 * list and both adapter listeners already exist when the constructor connects them.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.wysaid.library.R;

import unnamed.CollageImageAdapter;
import unnamed.CollageItem;
import unnamed.DisabledItemAnimator;
import unnamed.PuzzleLayoutFactory;
import unnamed.RatioAdapter;
import unnamed.RatioInfo;

import com.pelbezo.kunicam.util.CenterLinearManager;

public class TCollageHandleLayoutAndRatioSingleView extends LinearLayout {
    public CollageImageAdapter collageItemAdapter;

    public RecyclerView collagerecylerview;

    public RatioAdapter ratioItemAdapter;

    public RecyclerView collageratiorecylerview;

    public ImageButton completebutton;

    public TextView titleTextView;

    /**
     * The same list is given to the ratio adapter and indexed directly by
     * setCurrentRatioInfoAndPuzzleLayout.
     */
    public ArrayList<RatioInfo> ratioInfoArrayList = RatioInfo.getRatioInfos();

    /**
     * Stays empty until setFrameBitmapListCount runs. Its size of zero is what marks the layouts
     * as not yet loaded.
     */
    public ArrayList<CollageItem> frameInfoArrayList = new ArrayList<CollageItem>();

    public TCollageHandleTotalContainerView.TotalContainerListener handleListener;

    public TCollageHandleLayoutAndRatioSingleView(Context context) {
        this(context, null);
    }

    /**
     * The listener is called only with a non-null item, but the list scrolls to the position
     * either way.
     */
    public CollageImageAdapter.OnItemClickListener adaptercollagelistener = new CollageImageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(CollageItem collageItem, int position) {
            if (TCollageHandleLayoutAndRatioSingleView.this.itemClickListener != null && collageItem != null)
                TCollageHandleLayoutAndRatioSingleView.this.itemClickListener.onFrameSelected(collageItem, position);
            TCollageHandleLayoutAndRatioSingleView.this.collagerecylerview.smoothScrollToPosition(position);
        }
    };

    /**
     * Ratio taps are forwarded only when both the listener and the ratio are non-null. The ratio
     * list scrolls regardless.
     */
    public RatioAdapter.RatioAdapterListener adapterratiolistener = new RatioAdapter.RatioAdapterListener() {
        @Override
        public void onRatioItemClick(RatioInfo ratioInfo, int position) {
            if (TCollageHandleLayoutAndRatioSingleView.this.itemClickListener != null && ratioInfo != null)
                TCollageHandleLayoutAndRatioSingleView.this.itemClickListener.onRatioItemClick(ratioInfo, position);
            TCollageHandleLayoutAndRatioSingleView.this.collageratiorecylerview.smoothScrollToPosition(position);
        }
    };

    /**
     * The adapter listeners above read this field when a click happens, not when they are created,
     * so declaring it after them is fine.
     */
    public LayoutRatioListener itemClickListener = null;

    /**
     * Returns null when there is no adapter or the position is at or past the item count. For
     * example, with 10 layouts, position 10 gives null.
     */
    public CollageItem getPuzzleLayout(int position) {
        if (this.collageItemAdapter != null && position < this.collageItemAdapter.getItemCount())
            return this.collageItemAdapter.getItem(position);
        return null;
    }

    /**
     * Uses the same bounds rule as getPuzzleLayout, checked against the ratio adapter.
     */
    public RatioInfo getRatioInfo(int position) {
        if (this.ratioItemAdapter != null && position < this.ratioItemAdapter.getItemCount())
            return this.ratioItemAdapter.getItem(position);
        return null;
    }

    /**
     * Both indexes must be valid for their lists. If layoutIndex refers to a layout list that
     * setFrameBitmapListCount has not loaded yet, get throws IndexOutOfBoundsException. It jumps
     * with scrollToPosition instead of the smooth scroll used on taps. The listener hears the
     * ratio first, then the layout, and receives the result of CollageItem.copy rather than the
     * list entry.
     */
    public void setCurrentRatioInfoAndPuzzleLayout(int ratioIndex, int layoutIndex) {
        if (this.ratioItemAdapter != null)
            this.ratioItemAdapter.selectItem(ratioIndex);
        if (this.collageratiorecylerview != null)
            this.collageratiorecylerview.scrollToPosition(ratioIndex);
        if (this.collageItemAdapter != null)
            this.collageItemAdapter.selectItem(layoutIndex);
        if (this.collagerecylerview != null)
            this.collagerecylerview.scrollToPosition(layoutIndex);
        if (this.itemClickListener != null) {
            this.itemClickListener.onRatioItemClick(this.ratioInfoArrayList.get(ratioIndex), ratioIndex);
            this.itemClickListener.onFrameSelected(CollageItem.copy(this.frameInfoArrayList.get(layoutIndex)), layoutIndex);
        }
    }

    public void setFrameBitmapListCount() {
        // Loads only once and only after the adapter exists. If getAllLayouts returns an empty
        // list, the size stays zero and the next call tries again.
        if (this.collageItemAdapter != null && this.frameInfoArrayList.size() == 0) {
            this.frameInfoArrayList = PuzzleLayoutFactory.getAllLayouts();
            this.collageItemAdapter.setItems(this.frameInfoArrayList);
            this.collageItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Exactly one list shows, with a matching title.
     */
    public void setIsRatioView(boolean isRatioView) {
        // Hides the other list with GONE, so it takes no space. The title strings come from the
        // org.wysaid.library R class imported here.
        if (isRatioView) {
            this.collageratiorecylerview.setVisibility(View.VISIBLE);
            this.collagerecylerview.setVisibility(View.GONE);
            this.titleTextView.setText(R.string.ratio_new);
        } else {
            this.collageratiorecylerview.setVisibility(View.GONE);
            this.collagerecylerview.setVisibility(View.VISIBLE);
            this.titleTextView.setText(R.string.frame_new);
        }
    }

    public void setOnItemClickListener(LayoutRatioListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TCollageHandleLayoutAndRatioSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageHandleLayoutAndRatioSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(com.zaltevan.activity.R.layout.view_collage_layout_and_ratio_single, this, true);
        this.collagerecylerview = (RecyclerView)findViewById(com.zaltevan.activity.R.id.framelistview);
        this.completebutton = (ImageButton)findViewById(com.camerafilter.procamera.R.id.filterconpletebutton);
        this.collageratiorecylerview = (RecyclerView)findViewById(com.zaltevan.activity.R.id.ratiolistview);
        this.titleTextView = (TextView)findViewById(com.mag.frame.collage.photo.editor.activity.R.id.adjustTextView);
        // The completion button reuses itemClickListener, so one LayoutRatioListener handles
        // layouts, ratios and completion.
        this.completebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TCollageHandleLayoutAndRatioSingleView.this.itemClickListener != null)
                    TCollageHandleLayoutAndRatioSingleView.this.itemClickListener.onCompleteClicked();
            }
        });
        this.collageItemAdapter = new CollageImageAdapter(context);
        this.collageItemAdapter.setOnItemClickListener(this.adaptercollagelistener);
        this.collagerecylerview.setAdapter(this.collageItemAdapter);
        CenterLinearManager linearLayoutManager = new CenterLinearManager(getContext(), RecyclerView.HORIZONTAL, false);
        this.collagerecylerview.setLayoutManager(linearLayoutManager);
        this.ratioItemAdapter = new RatioAdapter();
        this.ratioItemAdapter.setItems(this.ratioInfoArrayList);
        this.ratioItemAdapter.setOnItemClickListener(this.adapterratiolistener);
        this.collageratiorecylerview.setAdapter(this.ratioItemAdapter);
        // Only the ratio list has its item animations disabled. The layout list keeps the default
        // animator.
        this.collageratiorecylerview.setItemAnimator(new DisabledItemAnimator());
        // A fresh manager is needed because a RecyclerView LayoutManager can be attached to only
        // one RecyclerView at a time.
        linearLayoutManager = new CenterLinearManager(getContext(), RecyclerView.HORIZONTAL, false);
        this.collageratiorecylerview.setLayoutManager(linearLayoutManager);
    }

    /**
     * Adds completion and layout callbacks to the ratio callback it inherits, so one object
     * receives all three kinds of events.
     */
    public static interface LayoutRatioListener extends RatioAdapter.RatioAdapterListener {
        void onCompleteClicked();
        void onFrameSelected(CollageItem collageItem, int position);
    }
}
