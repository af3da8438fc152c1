/*
 * Shows RatioInfo entries as text cells with a top icon, and keeps one selected index. A tap
 * selects the cell through selectItem, which redraws the old and new cells, then reports the item.
 * Callers can also select by position without a tap.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Ratio list with one selected item; a tap selects it and tells the listener. */
public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder> {

    public interface RatioAdapterListener {
        void onRatioItemClick(RatioInfo ratioInfo, int position);
    }

    public ArrayList<RatioInfo> items = new ArrayList<>();
    public RatioAdapterListener listener;
    /**
     * Index of the selected item, or -1 for none.
     */
    public int selectedPosition = -1;

    public void setItems(ArrayList<RatioInfo> items) {
        // The selection index is kept, so it marks the same position in the new list.
        this.items = items != null ? items : new ArrayList<RatioInfo>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RatioAdapterListener listener) {
        this.listener = listener;
    }

    public RatioInfo getItem(int position) {
        // Out-of-range positions throw, as the backing ArrayList does.
        return items.get(position);
    }

    /**
     * A negative position clears the selection. Both the previous and the new cell are redrawn, so
     * only one shows as selected.
     */
    public void selectItem(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) notifyItemChanged(old);
        if (position >= 0) notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // The cell is 56 dp wide: 112 px at density 2.0.
        int size = (int) (56 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        return new RatioHolder(view);
    }

    @Override
    public void onBindViewHolder(final RatioHolder holder, int position) {
        RatioInfo info = items.get(position);
        boolean selected = position == selectedPosition;
        holder.textView.setText(info.name);
        // The selected colour is the same ARGB value as the frame in LinkItemAdapter.
        holder.textView.setTextColor(selected ? Color.rgb(0xFF, 0x40, 0x81) : Color.DKGRAY);
        // A selectedIconRes of 0 means there is no selected variant, so the normal icon is kept.
        // The resource id is drawn above the text.
        int icon = selected && info.selectedIconRes != 0 ? info.selectedIconRes : info.iconRes;
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the live adapter position, in case items have moved since binding.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                selectItem(pos);
                if (listener != null) listener.onRatioItemClick(items.get(pos), pos);
            }
        });
    }

    public static class RatioHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public RatioHolder(TextView view) {
            super(view);
            textView = view;
        }
    }
}
