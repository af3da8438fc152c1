/*
 * Shows a single horizontal list of aspect ratios plus a complete button, both reporting to one
 * RatioViewListener. Ratio taps are forwarded and the tapped row is scrolled into view.
 * setCurrentRatioInfo selects an index, jumps to it and reports it as if it had been tapped.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltevan.activity.R;

import java.util.ArrayList;

import unnamed.RatioAdapter;
import unnamed.RatioInfo;

import com.pelbezo.kunicam.util.CenterLinearManager;

//选择model view
public class TCollageHandleRatioView extends LinearLayout{
    public ImageButton conpletebutton;
    public RecyclerView collageratiorecylerview;
    public RatioAdapter ratioItemAdapter;
    /**
     * Loaded once at construction and shared by the adapter and the index lookup in
     * setCurrentRatioInfo.
     */
    public ArrayList<RatioInfo> ratioInfoArrayList = RatioInfo.getRatioInfos();

    /**
     * Forwards only when both the listener and the ratio are non-null, yet scrolls on every tap;
     * the listener is read at tap time, so one set after construction still receives events.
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

    public TCollageHandleRatioView(Context context) {
        this(context,null);
    }

    public TCollageHandleRatioView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public TCollageHandleRatioView(Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation into this view must come before the findViewById calls below.
        inflater.inflate(R.layout.view_collage_only_ratio,this,true);

        conpletebutton = findViewById(R.id.conpletebutton);
        collageratiorecylerview = findViewById(R.id.ratiolistview);
        // The complete button does nothing while no listener is set.
        conpletebutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null){
                    itemClickListener.onCompleteClicked();
                }
            }
        });

        ratioItemAdapter = new RatioAdapter();
        ratioItemAdapter.setItems(ratioInfoArrayList);
        ratioItemAdapter.setOnItemClickListener(adapterratiolistener);
        collageratiorecylerview.setAdapter(ratioItemAdapter);

        CenterLinearManager centerLinearManager = new CenterLinearManager(getContext(),RecyclerView.HORIZONTAL,false);
        collageratiorecylerview.setLayoutManager(centerLinearManager);
    }

    /**
     * Returns null when the adapter is missing or the index is at or past the adapter's item
     * count.
     */
    public RatioInfo getRatioInfo(int ratioindex){
        if(ratioItemAdapter != null){
            if(ratioindex < ratioItemAdapter.getItemCount()){
                return ratioItemAdapter.getItem(ratioindex);
            }
        }
        return null;
    }

    /**
     * Selects the index and jumps to it without animation, then reports the ratio taken from
     * ratioInfoArrayList; with a listener set, the index must lie within that list or get throws
     * IndexOutOfBoundsException.
     */
    public void setCurrentRatioInfo(int ratioindex){
        if(ratioItemAdapter != null){
            ratioItemAdapter.selectItem(ratioindex);
        }

        if(collageratiorecylerview != null){
            collageratiorecylerview.scrollToPosition(ratioindex);
        }

        if(itemClickListener != null){
            itemClickListener.onRatioItemClick(ratioInfoArrayList.get(ratioindex), ratioindex);
        }
    }

    public RatioViewListener itemClickListener = null;
    public void setOnItemClickListener(RatioViewListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Extends the ratio callback with the complete-button event.
     */
    public interface RatioViewListener extends RatioAdapter.RatioAdapterListener {
        void onCompleteClicked();
    }
}
