/*
 * Shows a list of ResourceItem entries as fixed-height icon cells and forwards a tap to an
 * EditStateProvider. setDataList replaces the whole list and redraws it. Each bind loads the icon
 * through the item's HandleIcon and installs a click listener that looks the item up again when
 * the tap happens.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvevo.model.res.collage.TTieZhiInfo;

import java.util.ArrayList;

/** The sticker grid of one sticker page; a tap hands the sticker to the editor. */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.StickerHolder> {
    public ArrayList<ResourceItem> dataList = new ArrayList<>();
    public EditStateProvider listener;
    public String bigframe;

    public void setListener(EditStateProvider listener) {
        this.listener = listener;
    }

    public void setDataList(ArrayList<ResourceItem> dataList) {
        // A null list becomes an empty one, so getItemCount and the click lookup never read a null
        // list.
        this.dataList = dataList != null ? dataList : new ArrayList<ResourceItem>();
        notifyDataSetChanged();
    }

    public void setBigframe(String bigframe) {
        this.bigframe = bigframe;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setAdjustViewBounds(true);
        // The 56 dp height is converted to pixels by truncation; at density 3.0 each cell is 168
        // px tall and as wide as the list.
        int size = (int) (56 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        return new StickerHolder(view);
    }

    @Override
    public void onBindViewHolder(final StickerHolder holder, int position) {
        dataList.get(position).HandleIcon(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, because the
                // row may have moved since it was bound; NO_POSITION means the row is being
                // removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || listener == null) return;
                ResourceItem item = dataList.get(pos);
                // Items that are not TTieZhiInfo are still shown, but a tap on them does nothing.
                if (item instanceof TTieZhiInfo) listener.onTieZhiSelected((TTieZhiInfo) item, pos);
            }
        });
    }

    public static class StickerHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public StickerHolder(ImageView view) {
            super(view);
            imageView = view;
        }
    }
}
