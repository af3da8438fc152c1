/*
 * Makes smooth scrolling in a RecyclerView end with the target item's center on the list's center,
 * at a fixed speed per screen density. Each smoothScrollToPosition call builds a fresh
 * CenterSmoothScroller aimed at the requested position and hands it to startSmoothScroll.
 */
package com.pelbezo.kunicam.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CenterLinearManager extends LinearLayoutManager {

    public CenterLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLinearManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {



        public CenterSmoothScroller(Context context) {
            super(context);
        }


        //水平滑动居中的条件
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {

            // Returns the distance between the box center and the view center, ignoring
            // snapPreference; for a box 0..1080 (center 540) and a view 100..300 (center 200),
            // this gives 340, shifting the view 340 px so the centers line up.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }


        //返回的是滑动速度。 即RecyclerView 显示多少px 的时间

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

            // 150 ms per inch of travel; at densityDpi 480 that is 0.3125 ms per pixel, six times
            // slower than LinearSmoothScroller's default of 25 ms per inch.
            return 150f / displayMetrics.densityDpi;

        }


        //返回的是滑动到指定item 的方向 即 -1 0 1
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates unchanged, so direction comes from the attached LinearLayoutManager.
            return super.computeScrollVectorForPosition(targetPosition);
        }
    }
}
