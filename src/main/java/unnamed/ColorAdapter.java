/*
 * Binds each item, cast to FrameItem, into a CollageBgItemView that is drawn checked when its
 * position equals selectedPosition. A tap first stores the new position, then redraws only the old
 * and new cells, then calls the listener, so the listener sees the new selection already in place.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvevo.view.CollageBgItemView;

import java.util.ArrayList;

/** Colour swatches of the background panels; a tap checks the swatch and reports its FrameItem. */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    public interface OnItemClickListener {
        void onItemClick(FrameItem frameItem, int position);
    }

    public Context context;
    public ArrayList<ResourceItem> items = new ArrayList<>();
    public OnItemClickListener listener;
    /**
     * With -1 no cell is drawn checked until the first tap.
     */
    public int selectedPosition = -1;

    public ColorAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<ResourceItem> items) {
        this.items = items != null ? items : new ArrayList<ResourceItem>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(new CollageBgItemView(context));
    }

    @Override
    public void onBindViewHolder(final ColorHolder holder, int position) {
        // Every item must be a FrameItem; any other ResourceItem makes this cast throw.
        holder.itemView.setFrameItemInfo((FrameItem) items.get(position), position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                int old = selectedPosition;
                selectedPosition = pos;
                // Redrawing the old cell unchecks it; with old at -1 there is nothing to uncheck.
                // A tap on cell 3 after cell 1 redraws cells 1 and 3 only.
                if (old >= 0) notifyItemChanged(old);
                notifyItemChanged(pos);
                if (listener != null) listener.onItemClick((FrameItem) items.get(pos), pos);
            }
        });
    }

    public static class ColorHolder extends RecyclerView.ViewHolder {
        /**
         * This field hides ViewHolder.itemView with the same view typed as CollageBgItemView, so
         * binding can call setFrameItemInfo without a cast.
         */
        public CollageBgItemView itemView;

        public ColorHolder(CollageBgItemView view) {
            super(view);
            itemView = view;
        }
    }
}
