package unnamed;

import android.view.View;

/**
 * Host of a LinkRecylerView: told when a group or an item of the tapped group is picked.
 */
public interface LinkRecylerListener {
    void onInfoClicked(BaseInfo info);

    void onItemClicked(ResourceItem item);

    void showOrHideSliderView(View view);
}
