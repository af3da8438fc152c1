/*
 * RecyclerView adapter that shows a list of CollageItem objects, each in an ImageCollageItemView,
 * and tracks one selected position. Binding marks a row selected when its position equals
 * selectedPosition. A click moves the selection, asks RecyclerView to rebind the old and new rows,
 * and hands a copy of the item to the listener. setItems swaps the list and resets the selection
 * without sending any change notification, so the caller must notify the adapter for the rows to
 * refresh.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvevo.view.ImageCollageItemView;

import java.util.List;

public class CollageImageAdapter extends RecyclerView.Adapter<CollageImageAdapter.ImageViewHolder> {
    public Context         context;
    public List<CollageItem> items;
    /**
     * A 5x5 white bitmap built once per adapter and passed to every row's setData.
     */
    public Bitmap placeholderBitmap;
    /**
     * Starts at 0, so the first row shows as selected before any click whenever the list is
     * non-empty.
     */
    public int selectedPosition = 0;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(CollageItem item, int position);
    }

    public CollageImageAdapter(Context context) {
        this.context = context;
        placeholderBitmap = BitmapUtil.createColorBitmap(5, 5, Color.WHITE, 0);
    }

    /**
     * Returns null only when no list is set. An index outside the list throws from List.get.
     */
    public CollageItem getItem(int pos) {
        if (items != null) {
            return items.get(pos);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // Every holder view is an ImageCollageItemView, made in onCreateViewHolder, and the cast
        // below relies on that.
        final CollageItem item = items.get(position);
        ((ImageCollageItemView) holder.itemView).setData(item, placeholderBitmap);
        // Rebinding after notifyItemChanged is what clears the old row's selected state and sets
        // the new one.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old selection is kept before it is overwritten so that both rows can be
                // refreshed. For example, clicking row 3 while row 1 is selected notifies row 1,
                // then row 3. Clicking the already selected row notifies it twice.
                int prevSlected = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(prevSlected);
                notifyItemChanged(selectedPosition);
                if (listener != null) {
                    // The listener receives the result of CollageItem.copy, not the adapter's own
                    // list element.
                    listener.onItemClick(CollageItem.copy(item), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        // Reports an empty list until setItems has supplied one.
        return 0;
    }

    @Override
    public CollageImageAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageCollageItemView view = new ImageCollageItemView(context);
        return new ImageViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<CollageItem> items) {
        this.items = items;
        selectedPosition = 0;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    public void selectItem(int position) {
        // items must already be set. Positions at or past the end are ignored.
        if (position < items.size()) {
            int preSel = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(preSel);
            notifyItemChanged(selectedPosition);
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageViewHolder(ImageCollageItemView itemView) {
            super(itemView);
        }
    }
}
