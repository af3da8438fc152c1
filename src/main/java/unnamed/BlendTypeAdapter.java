/*
 * Passes the blend-type names to TitleAdapter2 as its titles and keeps the BlendType list in the
 * same order. A title tap's position is then used to find the matching BlendType for the
 * SliderStateListener.
 */
package unnamed;

import java.util.ArrayList;

import newgpuimage.util.BlendType;

/** Blend-type chips of the colour filter tab: TitleAdapter2's strip of the blend names; a tap tells the listener. */
public class BlendTypeAdapter extends TitleAdapter2 {
    public ArrayList<BlendType> items;

    public BlendTypeAdapter(ArrayList<BlendType> items) {
        super(names(items));
        // A null list becomes empty, matching the empty name list given to the super constructor.
        this.items = items != null ? items : new ArrayList<BlendType>();
    }

    private static ArrayList<String> names(ArrayList<BlendType> items) {
        ArrayList<String> names = new ArrayList<>();
        if (items != null) {
            for (BlendType type : items) {
                names.add(type.getBlendTypeName());
            }
        }
        return names;
    }

    public void setListener(final SliderStateListener listener) {
        setTitleListener(new TitleListener() {
            @Override
            public void FilterTitleItemClick(String title, int position) {
                // The position indexes items, which lines up with the titles because both lists
                // come from the same list in one order.
                listener.itemClicked(items.get(position), position);
            }
        });
    }
}
