/*
 * Shows ResourceItems as a strip of icon cells and keeps one selected index. A tap on a new cell
 * moves the selection, redraws both cells and reports the item to the LinkClickCallback. A tap on
 * the selected cell goes to the SliderVisibilityCallback. Set both callbacks through setCallback
 * so they stay in step.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The item strip of a LinkRecylerView. A tap selects the item and reports it; a tap on the item
 * already selected asks for its slider instead.
 */
public class LinkItemAdapter extends RecyclerView.Adapter<LinkItemAdapter.ItemHolder> {
    public ArrayList<ResourceItem> items = new ArrayList<>();
    public LinkClickCallback callback;
    public SliderVisibilityCallback sliderCallback;
    /**
     * Index of the selected item, or -1 for none. Only a click or setItems changes it.
     */
    public int selectedPosition = -1;

    /** The callback also receives the slider requests when it is a SliderVisibilityCallback. */
    public void setCallback(LinkClickCallback callback) {
        this.callback = callback;
        // A null callback, or one that is not a SliderVisibilityCallback, leaves sliderCallback
        // null, so a repeat tap then does nothing.
        this.sliderCallback = callback instanceof SliderVisibilityCallback ? (SliderVisibilityCallback) callback : null;
    }

    public void setItems(ArrayList<ResourceItem> items) {
        // A null list becomes an empty one. The selection is cleared because an old index would
        // frame the wrong cell of the new list.
        this.items = items != null ? items : new ArrayList<ResourceItem>();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float d = parent.getResources().getDisplayMetrics().density;
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Sizes are in dp times density. At density 2.0 the cell is 120 px wide, with 6 px padding
        // on every side.
        int pad = (int) (3 * d);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams((int) (60 * d), ViewGroup.LayoutParams.MATCH_PARENT));
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        items.get(position).HandleIcon(holder.imageView);
        // Holders are reused, so every bind either sets or clears the frame. Otherwise a recycled
        // cell would keep a stale frame.
        if (position == selectedPosition) {
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke((int) (3 * holder.imageView.getResources().getDisplayMetrics().density), 0xFFFF4081);
            holder.imageView.setForeground(frame);
        } else {
            holder.imageView.setForeground(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the live adapter position rather than the bound one, since items may have
                // moved since binding. NO_POSITION means the holder is no longer in the data.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                if (pos == selectedPosition) {
                    if (sliderCallback != null) sliderCallback.showOrHideSliderView(v);
                    return;
                }
                int old = selectedPosition;
                selectedPosition = pos;
                // Redraws the previous cell, if there is one, to drop its frame, then the new cell
                // to gain it. This happens before the callback runs.
                if (old >= 0) notifyItemChanged(old);
                notifyItemChanged(pos);
                if (callback != null) callback.linkItemClicked(items.get(pos), pos);
            }
        });
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ItemHolder(ImageView view) {
            super(view);
            imageView = view;
        }
    }
}
