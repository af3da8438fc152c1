/*
 * Binds each BaseInfo to a title cell and tracks one selectedPosition. A tap changes the selection
 * through selectPosition, which redraws only the old row and the new row, and then reports the
 * item to the listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvevo.model.res.collage.TTieZhiListInfo;
import com.lanvevo.view.CollageStickerTitleItemView;

import java.util.ArrayList;
import java.util.List;

/** Sticker category strip: one icon per sticker group, one of them selected. */
public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleHolder> {

    public interface TitleItemClickListener {
        void onItemClick(BaseInfo item, int position);
    }

    public ArrayList<BaseInfo> items = new ArrayList<>();
    public TitleItemClickListener listener;
    /**
     * Starts at 0, so the first group shows as selected before any tap; setItems does not reset
     * it, so it can point past the end of a shorter list.
     */
    public int selectedPosition = 0;

    public void setItemClickListener(TitleItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<BaseInfo> items) {
        this.items = items != null ? items : new ArrayList<BaseInfo>();
        notifyDataSetChanged();
    }

    public List<BaseInfo> getItems() {
        return items;
    }

    public void selectPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // The bounds checks let callers pass -1 or a stale index without a crash.
        if (old >= 0 && old < getItemCount()) notifyItemChanged(old);
        if (position >= 0 && position < getItemCount()) notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleHolder(new CollageStickerTitleItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final TitleHolder holder, int position) {
        BaseInfo info = items.get(position);
        // Sticker groups use the cell's own setter; any other info draws its own icon into the
        // cell's image view.
        if (info instanceof TTieZhiListInfo) {
            holder.cell.setTieZhiListInfo((TTieZhiListInfo) info);
        } else {
            info.HandleIcon(holder.cell.iconView);
        }
        holder.cell.setItemSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens because rows may have moved since
                // binding; NO_POSITION means the row is being removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                selectPosition(pos);
                if (listener != null) listener.onItemClick(items.get(pos), pos);
            }
        });
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        public CollageStickerTitleItemView cell;

        public TitleHolder(CollageStickerTitleItemView view) {
            super(view);
            cell = view;
        }
    }
}
