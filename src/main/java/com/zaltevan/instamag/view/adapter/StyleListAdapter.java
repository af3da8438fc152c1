/*
 * Feeds a RecyclerView with StyleInfo entries, inflating one rectangular item layout per row and
 * binding each entry's small icon, title and selection state into a StyleViewHolder. The list is
 * held by reference as passed in, selectedPosition marks the single highlighted row, and taps are
 * forwarded with the item and its bound position to the OnStyleClickListener set through
 * setClickListener.
 */
package com.zaltevan.instamag.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridaren.view.mosaic.StatusImageView;
import com.zaltevan.activity.R;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.StyleInfo;

public class StyleListAdapter
        extends RecyclerView.Adapter<StyleListAdapter.StyleViewHolder> {
    public OnStyleClickListener listener;
    /**
     * -1 matches no adapter position, so no row is highlighted until a caller sets a real index.
     */
    public int selectedPosition = -1;
    public ArrayList<StyleInfo> items = null;

    public enum SelectedmagazineHorizontal {
        Magazinehorizontal,
        NewborderMagazinehorizontal
    }

    public interface OnStyleClickListener {
        void onStyleClick(StyleInfo item, int position);
    }

    public StyleListAdapter(ArrayList<StyleInfo> itemlist) {
        this.items = itemlist;
    }

    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StyleViewHolder(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.style_item_rect_view, parent, false));
    }

    @Override
    public void onBindViewHolder(StyleViewHolder holder, final int position) {
        try {
            // StyleInfo.prepare runs on every bind before the icon is drawn; any exception here or
            // below is printed and logged, and the row is left partly bound instead of crashing
            // the list.
            final StyleInfo item = items.get(position);
            StyleInfo.prepare(item);

            if (position == selectedPosition) {
                holder.iconView.setIsSelected(true);
            } else {
                holder.iconView.setIsSelected(false);
            }
            item.HandleSmallIcon(holder.iconView);
            // The position captured here is the one at bind time; the listener field is only read
            // when the row is tapped, so setClickListener must have been called before the user
            // taps.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onStyleClick(item, position);
                }
            });
            holder.titleText.setText(item.resId);
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data exists.
        return null == items ? 0 : items.size();
    }

    public void notifySelectionChanged(int position) {
    }

    public void setClickListener(OnStyleClickListener listener) {
        this.listener = listener;
    }

    public static class StyleViewHolder
            extends RecyclerView.ViewHolder {
        public TextView titleText;
        public StatusImageView iconView;
        public ImageView buyFlagView;
        public ProgressBar progressBar;

        public StyleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(org.wysaid.library.R.id.textview);
            iconView = itemView.findViewById(R.id.item_icon);
            buyFlagView = itemView.findViewById(R.id.img_buyflag);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
