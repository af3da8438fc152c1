/*
 * RecyclerView adapter that shows one icon per ResourceItem in items. Each row inflates the same
 * layout; its holder keeps the RoundedImageView and the scale type it had when inflated.
 * onBindViewHolder sets center-crop for FrameItem rows and restores the original for others, since
 * a recycled holder may keep the last setting. getItemCount reads items.size(), so setItems must
 * be called before the list is laid out.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltevan.activity.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class WatchAdInfoAdapter extends RecyclerView.Adapter<WatchAdInfoAdapter.ItemViewHolder> {

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView imageView;
        private ImageView.ScaleType defaultScaleType;

        public ItemViewHolder(View view) {
            super(view);
            imageView = (RoundedImageView) view.findViewById(org.wysaid.library.R.id.imageview);
            // Captured once at creation so non-frame rows can return to the layout's own scale
            // type.
            defaultScaleType = imageView.getScaleType();
        }
    }

    public ArrayList<ResourceItem>  items;


    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ResourceItem resourceItem = items.get(position);

        if (resourceItem instanceof FrameItem) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.imageView.setScaleType(holder.defaultScaleType);
        }
        // The item loads its own image into the view.
        resourceItem.HandleIcon(holder.imageView);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.watchad_info_recyleritem, parent, false);
        return new ItemViewHolder(v);
    }


    public void setItems(ArrayList<ResourceItem> items) {

        // Only replaces the reference; no notify call is made, so the view shows the new list
        // after the adapter is notified elsewhere.
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
}
