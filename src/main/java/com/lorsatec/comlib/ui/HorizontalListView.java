/*
 * Builds one row of cells from a ListAdapter inside a sideways scroller and keeps it in step with
 * the data. setAdapter moves the data observer to the new adapter and fills the row, and every
 * change or invalidation the adapter reports runs fillRow again. fillRow offers each existing
 * child back to getView as the convert view for the same index, swaps in a cell only when a
 * different view comes back, and trims leftover children. The click listeners read
 * onItemClickListener only when tapped, so it can be set before or after filling.
 */
package com.lorsatec.comlib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal list: one row of the adapter's views that scrolls sideways. A tap on a cell reaches
 * the AdapterView.OnItemClickListener with the cell and its position.
 */
public class HorizontalListView extends HorizontalScrollView {
    public LinearLayout row;
    public ListAdapter adapter;
    public AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Both callbacks rebuild the whole row; there is no partial update.
     */
    public DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The WRAP_CONTENT width lets the row grow wider than the scroller, which is what makes it
        // scroll.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its later changes from rebuilding this row.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        // With a null adapter the count is 0, so this clears every cell.
        fillRow();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Rebuilds the row, reusing the existing cells as convert views. */
    public void fillRow() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Example: with 3 children and a count of 5, positions 3 and 4 get a null convert view
            // and a fresh cell.
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            final View cell = adapter.getView(i, old, row);
            if (cell != old) {
                // Replacing at the same index keeps every child's index equal to its adapter
                // position.
                if (old != null) row.removeViewAt(i);
                row.addView(cell, i);
            }
            final int position = i;
            // The listener is set again on each pass because a reused cell may now stand for
            // another position; the AdapterView argument passed is null.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, cell, position, adapter.getItemId(position));
                    }
                }
            });
        }
        while (row.getChildCount() > count) row.removeViewAt(row.getChildCount() - 1);
    }

    /** Scrolls so that the given cell is centred, as far as the row allows. */
    public void scrollToVisiableByItemView(int position, View itemView) {
        if (itemView == null) return;
        // Example: a cell at left 300 and width 100 in a 200-wide view gives 300 + 50 - 100 = 250;
        // smoothScrollTo clamps the target to the scroll range, so cells near either end stop
        // short of the centre.
        smoothScrollTo(itemView.getLeft() + itemView.getWidth() / 2 - getWidth() / 2, 0);
    }
}
