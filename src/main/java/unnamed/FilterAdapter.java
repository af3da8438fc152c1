/*
 * Shows a list of filter resources from a BaseInfo as RecyclerView rows, each with an icon, an
 * upper-cased name, an optional lock badge and a slider marker on the one selected row.
 * selectedPosition is the single selection that binding, clicks and selectMatchingItem all read
 * and write. A click on a new row moves the selection, rebinds the old and new rows and reports
 * the item to the listener. selectMatchingItem moves the selection to the first item matching a
 * FilterConfig. Icons come from ImageLoader or a solid color when useLocalIcon is set, otherwise
 * from ResourceManager by cache key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camerafilter.procamera.R;
import com.example.basecommonlib.base.LockState;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    /**
     * When null, row clicks do nothing at all, not even a selection change.
     */
    public CurSliderStateHolder listener;
    public BaseInfo dataSource;
    /**
     * Index into dataSource.listArray of the highlighted row; it starts at 0, so the first item is
     * selected until a click or selectMatchingItem changes it.
     */
    public int selectedPosition = 0;
    /**
     * True loads icons through ImageLoader or a color fill; false goes through ResourceManager
     * with each item's cache key.
     */
    public boolean useLocalIcon = true;
    /**
     * Used only when useLocalIcon is false: if set, every row hands this same bitmap to
     * ResourceManager.loadBitmap instead of loading its own icon.
     */
    public Bitmap placeholderBitmap = null;
    /**
     * Weak references to icon views keyed by the bound position, so the views can still be
     * collected; this class only adds or overwrites entries and never removes them.
     */
    public HashMap<Integer, WeakReference<View>> viewRefs = new HashMap<>();

    public FilterAdapter(BaseInfo baseInfo, boolean useLocalIcon) {
        this.dataSource = baseInfo;
        this.useLocalIcon = useLocalIcon;
    }

    @Override
    public int getItemCount() {
        // dataSource must be non-null, and its listArray decides the row count.
        return this.dataSource.listArray.size();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder filterViewHolder, final int position) {
        ResourceItem resourceItem = this.dataSource.listArray.get(position);
        // Only FilterInfo items are bound; any other item type leaves the recycled row showing
        // whatever it showed before.
        if (resourceItem instanceof FilterInfo) {
            // Selected row: slider visible, white text on the dark gray background; every other
            // row gets the same two colors swapped and the slider is removed from layout with
            // GONE.
            if (this.selectedPosition == position) {
                filterViewHolder.sliderView.setVisibility(View.VISIBLE);
                filterViewHolder.nameView.setTextColor(filterViewHolder.itemView.getContext().getResources().getColor(R.color.white));
                filterViewHolder.nameView.setBackgroundColor(filterViewHolder.itemView.getContext().getResources().getColor(R.color.bgcolor_gray_depth));
            } else {
                filterViewHolder.sliderView.setVisibility(View.GONE);
                filterViewHolder.nameView.setTextColor(filterViewHolder.itemView.getContext().getResources().getColor(R.color.bgcolor_gray_depth));
                filterViewHolder.nameView.setBackgroundColor(filterViewHolder.itemView.getContext().getResources().getColor(R.color.white));
            }
            FilterInfo filterInfo = (FilterInfo) resourceItem;
            // The badge shows only for items locked behind an ad video whose list type id has not
            // been unlocked yet; every other lock state hides it.
            if (filterInfo.curLockState == LockState.LOCK_WATCHADVIDEO && !AdStatusHelper.isUnlocked(filterViewHolder.itemView.getContext(), this.dataSource.getTypeListId())) {
                filterViewHolder.lockView.setVisibility(View.VISIBLE);
            } else {
                filterViewHolder.lockView.setVisibility(View.GONE);
            }
            if (this.useLocalIcon) {
                Context context = filterViewHolder.itemView.getContext();
                // Color-blend items show a flat color and load no image.
                if (resourceItem instanceof ColorBlendFilterInfo) {
                    filterViewHolder.iconView.setBackgroundColor(((ColorBlendFilterInfo) resourceItem).getColor());
                } else {
                    String iconPath = resourceItem.infoIcon;
                    // A null or empty icon path falls back to the item's drawable resource id.
                    if (iconPath == null || iconPath.equals("")) {
                        ImageLoader.with(context).asBitmap().load(Integer.valueOf(filterInfo.infoIconResId)).apply(BitmapHolder.getRequestOptions()).into(filterViewHolder.iconView);
                    } else {
                        ImageLoader.with(context).asBitmap().load(resourceItem.infoIcon).apply(BitmapHolder.getRequestOptions()).into(filterViewHolder.iconView);
                    }
                }
            } else {
                // The cache key lets ResourceManager reuse an icon it has already loaded for this
                // filter.
                String cacheKey = filterInfo.getCacheKey();
                Bitmap bitmap = this.placeholderBitmap;
                if (bitmap != null) {
                    ResourceManager.getInstance().loadBitmap(bitmap, cacheKey, filterViewHolder.iconView);
                } else {
                    ResourceManager.getInstance().loadIcon(resourceItem.infoIcon, cacheKey, filterViewHolder.iconView);
                }
            }
            filterViewHolder.nameView.setText(resourceItem.infoName.toUpperCase());
            // Remembers this row's icon view so a later click on the selected row can pass it to
            // the listener.
            this.viewRefs.put(Integer.valueOf(position), new WeakReference<>(filterViewHolder.iconView));
            filterViewHolder.itemView.setOnClickListener(new View.OnClickListener() { 
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was bound, not a fresh lookup
                    // at click time.
                    if (FilterAdapter.this.listener != null) {
                        // A click on the already selected item only passes its icon view on
                        if (FilterAdapter.this.selectedPosition == position) {
                            // If no reference was stored or the view has been collected, the
                            // listener receives null.
                            FilterAdapter.this.listener.setCurSliderState((FilterAdapter.this.viewRefs.get(Integer.valueOf(position)) == null || FilterAdapter.this.viewRefs.get(Integer.valueOf(position)).get() == null) ? null : FilterAdapter.this.viewRefs.get(Integer.valueOf(position)).get());
                            return;
                        }
                        // Example: selection 2, click on row 5: selectedPosition becomes 5, rows 2
                        // and 5 rebind to swap their highlight, then the listener gets item 5 with
                        // position 5.
                        int previousPosition = FilterAdapter.this.selectedPosition;
                        FilterAdapter.this.selectedPosition = position;
                        FilterAdapter.this.notifyItemChanged(previousPosition);
                        FilterAdapter.this.notifyItemChanged(FilterAdapter.this.selectedPosition);
                        FilterAdapter.this.listener.itemClicked(FilterAdapter.this.dataSource, (FilterInfo) FilterAdapter.this.dataSource.listArray.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; RecyclerView attaches it later.
        return new FilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.imagefilter_item_layout, viewGroup, false));
    }

    public void setListener(CurSliderStateHolder curSliderStateHolder) {
        this.listener = curSliderStateHolder;
    }

    /**
     * Inner, non-static holder that caches the four child views looked up once per inflated row.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView lockView;
        public TextView nameView;
        public ImageView sliderView;

        public FilterViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.imageview);
            this.sliderView = (ImageView) view.findViewById(R.id.sliderView);
            this.nameView = (TextView) view.findViewById(R.id.textview);
            this.lockView = (ImageView) view.findViewById(R.id.lockView);
            // Tints the slider marker once, when the row is created, so rebinding does not repeat
            // it.
            ButtonTinter.tint(view.getContext(), this.sliderView, R.color.bgcolor);
        }
    }

    // Selects the first item matching the config; returns true only if it is not the first item
    public boolean selectMatchingItem(FilterConfig filterConfig) {
        if (filterConfig == null) {
            // A null config returns false and leaves the current selection untouched.
            return false;
        }
        String lutPath = filterConfig.getLutPath();
        String grainPath = filterConfig.getGrainPath();
        String lightLeakPath = filterConfig.getLightLeakPath();
        String maskPath = filterConfig.getMaskPath();
        String gradientPath = filterConfig.getGradientPath();
        int chromaticLevel = filterConfig.getChromaticLevel();
        float[] blendColor = filterConfig.getBlendColor();
        // Resetting first means a config that matches nothing selects the first item.
        this.selectedPosition = 0;
        // Each item type is compared only with its own config field, and the loop stops at the
        // first match in list order.
        for (int i = 0; i < this.dataSource.listArray.size(); i++) {
            ResourceItem resourceItem = this.dataSource.listArray.get(i);
            if (resourceItem instanceof LookupFilterInfo) {
                String filePath = ((LookupFilterInfo) resourceItem).filePath;
                if (lutPath != null && lutPath.equals(filePath)) {
                    this.selectedPosition = i;
                    break;
                }
            } else if (resourceItem instanceof LightLeakFilterInfo) {
                String filePath = ((LightLeakFilterInfo) resourceItem).filePath;
                if (lightLeakPath != null && lightLeakPath.equals(filePath)) {
                    this.selectedPosition = i;
                    break;
                }
            } else if (resourceItem instanceof MaskFilterInfo) {
                String filePath = ((MaskFilterInfo) resourceItem).filePath;
                if (maskPath != null && maskPath.equals(filePath)) {
                    this.selectedPosition = i;
                    break;
                }
            } else if (resourceItem instanceof DustFilterInfo) {
                String filePath = ((DustFilterInfo) resourceItem).filePath;
                if (grainPath != null && grainPath.equals(filePath)) {
                    this.selectedPosition = i;
                    break;
                }
            } else if (resourceItem instanceof GradientFilterInfo) {
                String filePath = ((GradientFilterInfo) resourceItem).filePath;
                if (gradientPath != null && gradientPath.equals(filePath)) {
                    this.selectedPosition = i;
                    break;
                }
            } else if (resourceItem instanceof ThreeDFilterInfo) {
                int level = ((ThreeDFilterInfo) resourceItem).index;
                // A chromatic level of -1 never matches, so no 3D item is picked for it.
                if (chromaticLevel != -1 && chromaticLevel == level) {
                    this.selectedPosition = i;
                    break;
                }
            } else if (resourceItem instanceof ColorBlendFilterInfo) {
                ColorBlendFilterInfo colorBlendFilterInfo = (ColorBlendFilterInfo) resourceItem;
                float red = colorBlendFilterInfo.getRed();
                float green = colorBlendFilterInfo.getGreen();
                float blue = colorBlendFilterInfo.getBlue();
                // Compares the three channels with exact float equality against the first three
                // entries of blendColor.
                if (red == blendColor[0] && green == blendColor[1] && blue == blendColor[2]) {
                    this.selectedPosition = i;
                    break;
                }
            }
        }
        // Rebinds every row, because both the old and the new selection may have moved.
        notifyDataSetChanged();
        // Example: a match at index 3 returns true; a match at index 0, or no match, returns
        // false.
        return this.selectedPosition > 0;
    }

    public void setPlaceholderBitmap(Bitmap bitmap) {
        this.placeholderBitmap = bitmap;
        // Rebinds every row so ones already on screen pick up the new bitmap.
        notifyDataSetChanged();
    }
}
