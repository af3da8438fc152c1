/*
 * Hosts two horizontal pickers inside one inflated layout: a list of collage layouts and a list of
 * aspect ratios. They sit in two containers, and the back and show buttons bring one container or
 * the other to the front. Taps in either list are forwarded to the single itemClickListener, and
 * the tapped row is smooth-scrolled into view. The layout list starts empty and is filled by
 * setFrameBitmapListCount, so a count must be set before setCurrentRatioInfoAndPuzzleLayout reads
 * from it. TCollageHandleTotalContainerView builds this view on demand, hands it a stored listener
 * and image count, and drives its selection.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltevan.activity.R;

import java.util.ArrayList;

import unnamed.CollageImageAdapter;
import unnamed.CollageItem;
import unnamed.PuzzleLayoutFactory;
import unnamed.RatioAdapter;
import unnamed.RatioInfo;
import unnamed.ViewAnimator;

import com.pelbezo.kunicam.util.CenterLinearManager;

//选择model view
public class TCollageHandleLayoutAndRatioView extends LinearLayout{
    public RecyclerView collagerecylerview;
    public ImageButton ratiobackbutton;
    public RecyclerView collageratiorecylerview;
    public ImageButton ratioshowbutton;
    public FrameLayout ratioviewcontainer;
    public FrameLayout layoutcontainer;
    public CollageImageAdapter collageItemAdapter;
    public RatioAdapter ratioItemAdapter;
    public TCollageHandleTotalContainerView.TotalContainerListener handleListener;//外部观察者
    /**
     * Ratio choices are loaded once when the view is built; the same list backs the ratio adapter
     * and the index lookup in setCurrentRatioInfoAndPuzzleLayout.
     */
    public ArrayList<RatioInfo> ratioInfoArrayList = RatioInfo.getRatioInfos();
    /**
     * Starts empty and is replaced, not refilled, by setFrameBitmapListCount; its size is what
     * that method compares against the new count.
     */
    public ArrayList<CollageItem> frameInfoArrayList = new ArrayList<>();

    /**
     * Forwards a tapped layout only when both the listener and the item are non-null, but scrolls
     * on every tap; itemClickListener is read at tap time, so a listener set after construction
     * still receives taps.
     */
    public CollageImageAdapter.OnItemClickListener adaptercollagelistener = new CollageImageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(CollageItem frameInfo, int position) {
            if(itemClickListener != null && frameInfo != null){
                itemClickListener.onPuzzleLayoutSelected(frameInfo,position);
            }
            collagerecylerview.smoothScrollToPosition(position);
        }
    };

    /**
     * Same forwarding rule as the layout list, applied to ratio taps.
     */
    public RatioAdapter.RatioAdapterListener adapterratiolistener = new RatioAdapter.RatioAdapterListener() {
        @Override
        public void onRatioItemClick(RatioInfo ratioInfo,int position) {
            if(itemClickListener != null && ratioInfo != null){
                itemClickListener.onRatioItemClick(ratioInfo,position);
            }
            collageratiorecylerview.smoothScrollToPosition(position);
        }
    };

    public TCollageHandleLayoutAndRatioView(Context context) {
        this(context,null);
    }

    public TCollageHandleLayoutAndRatioView(Context context,AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors end here; the layout must be inflated into this view before the
     * findViewById calls below, or they would find nothing.
     */
    public TCollageHandleLayoutAndRatioView(Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_layout_and_ratio,this,true);

        collagerecylerview = findViewById(R.id.framelistview);
        ratiobackbutton = findViewById(R.id.ratiobackbutton);
        collageratiorecylerview = findViewById(R.id.ratiolistview);
        ratioshowbutton = findViewById(R.id.ratioshowbutton);
        ratioviewcontainer = findViewById(R.id.ratioviewcontainer);
        layoutcontainer = findViewById(R.id.layoutcontainer);

        ratiobackbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding runs in order: the ratio container animates out, with the show button
                // passed through setTarget, and only when that animation ends is the layout
                // container raised, so the layouts are not brought forward while the ratio panel
                // is still on screen.
                ViewAnimator.AnimatorBuilder animatorBuilder = ViewAnimator.animateOut(ratioviewcontainer);
                animatorBuilder.setTarget(ratioshowbutton);
                animatorBuilder.setDuration(300);
                animatorBuilder.setAnimationEndListener(new ViewAnimator.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        layoutcontainer.bringToFront();
                    }
                });
                animatorBuilder.start();
            }
        });
        ratioshowbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing reverses that order: the ratio container is raised first so its entrance
                // animation is drawn above the layout container.
                ratioviewcontainer.bringToFront();
                ViewAnimator.AnimatorBuilder animatorBuilder = ViewAnimator.animateIn(ratioviewcontainer);
                animatorBuilder.setTarget(ratioshowbutton);
                animatorBuilder.setDuration(300);
                animatorBuilder.start();
            }
        });

        collageItemAdapter = new CollageImageAdapter(context);
        collageItemAdapter.setOnItemClickListener(adaptercollagelistener);
        collagerecylerview.setAdapter(collageItemAdapter);
        // Each list gets its own CenterLinearManager because a RecyclerView layout manager cannot
        // be attached to two RecyclerViews at once.
        CenterLinearManager centerLinearManager = new CenterLinearManager(getContext(),RecyclerView.HORIZONTAL,false);
        collagerecylerview.setLayoutManager(centerLinearManager);

        ratioItemAdapter = new RatioAdapter();
        ratioItemAdapter.setItems(ratioInfoArrayList);
        ratioItemAdapter.setOnItemClickListener(adapterratiolistener);
        collageratiorecylerview.setAdapter(ratioItemAdapter);
        CenterLinearManager centerLinearManager2 = new CenterLinearManager(getContext(),RecyclerView.HORIZONTAL,false);
        collageratiorecylerview.setLayoutManager(centerLinearManager2);

    }

    /**
     * Returns the adapter's item, or null when the adapter is missing or position is at or past
     * its item count.
     */
    public CollageItem getPuzzleLayout(int position){
        if(collageItemAdapter != null){
            if(position < collageItemAdapter.getItemCount()){
                return collageItemAdapter.getItem(position);
            }
        }
        return null;
    }

    public RatioInfo getRatioInfo(int position){
        if(ratioItemAdapter != null){
            if(position < ratioItemAdapter.getItemCount()){
                return ratioItemAdapter.getItem(position);
            }
        }
        return null;
    }

    /**
     * Selects both indices, jumps to them without animation, then reports them as if tapped; the
     * listener gets the ratio straight from ratioInfoArrayList and a copy of the layout from
     * frameInfoArrayList. With a listener set, both indices must lie inside those lists: for
     * example (0,0) needs at least one layout loaded, or get throws IndexOutOfBoundsException.
     */
    public void setCurrentRatioInfoAndPuzzleLayout(int ratioindex,int puzzleindex){
        if(ratioItemAdapter != null){
            ratioItemAdapter.selectItem(ratioindex);
        }

        if(collageratiorecylerview != null){
            collageratiorecylerview.scrollToPosition(ratioindex);
        }

        if(collageItemAdapter != null){
            collageItemAdapter.selectItem(puzzleindex);
        }

        if(collagerecylerview != null){
            collagerecylerview.scrollToPosition(puzzleindex);
        }

        if(itemClickListener != null){
            itemClickListener.onRatioItemClick(ratioInfoArrayList.get(ratioindex), ratioindex);
            itemClickListener.onPuzzleLayoutSelected(CollageItem.copy(frameInfoArrayList.get(puzzleindex)), puzzleindex);
        }
    }

    /**
     * Rebuilds the layout list from PuzzleLayoutFactory only when the adapter exists and the
     * current list size differs from count; for example, a list of 4 with a count of 4 leaves the
     * adapter untouched.
     */
    public void setFrameBitmapListCount(int count){
        if(collageItemAdapter != null && frameInfoArrayList.size() != count){
            frameInfoArrayList = PuzzleLayoutFactory.getLayouts(count);
            collageItemAdapter.setItems(frameInfoArrayList);
            collageItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives both layout and ratio events; while it is null, taps only scroll the lists.
     */
    public LayoutAndRatioItemListener itemClickListener = null;
    public void setOnItemClickListener(LayoutAndRatioItemListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }


    /**
     * Adds a layout callback to the ratio callback so one object can handle both lists.
     */
    public interface LayoutAndRatioItemListener extends RatioAdapter.RatioAdapterListener{
        void onPuzzleLayoutSelected(CollageItem puzzlelayout,int position);
    }
}
