package unnamed;

import android.view.View;

/** Taps in the two lists of a LinkRecylerView, reported by their adapters. */
public interface LinkClickCallback {
    void linkListItemClicked(BaseInfo info, View listCellView, int position);

    void linkItemClicked(ResourceItem item, int position);
}
