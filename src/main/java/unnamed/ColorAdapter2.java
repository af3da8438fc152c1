/*
 * Feeds a list widget from FrameItem swatches and tracks the checked one by its infoName rather
 * than by index, so the check follows the colour when the list is replaced.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvevo.view.CollageBgItemView;

import java.util.ArrayList;

/** Colour swatches of the draw panel's HorizontalListView; each cell is a CollageBgItemView. */
public class ColorAdapter2 extends BaseAdapter {
    public Context context;
    public ArrayList<ResourceItem> colors = new ArrayList<>();
    public String selectedColor;

    public ColorAdapter2(Context context) {
        this.context = context;
    }

    public void setColors(ArrayList<ResourceItem> colors) {
        this.colors = colors != null ? colors : new ArrayList<ResourceItem>();
        notifyDataSetChanged();
    }

    /** Checks the swatch whose infoName matches; the others are unchecked. */
    public void setSelectedColor(String infoName) {
        this.selectedColor = infoName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a CollageBgItemView; otherwise a new
        // one is made.
        CollageBgItemView view = convertView instanceof CollageBgItemView ? (CollageBgItemView) convertView : new CollageBgItemView(context);
        FrameItem item = (FrameItem) colors.get(position);
        // An item with a null infoName is never checked, and a null selectedColor leaves every
        // swatch unchecked.
        view.setFrameItemInfo(item, item.infoName != null && item.infoName.equals(selectedColor));
        return view;
    }
}
