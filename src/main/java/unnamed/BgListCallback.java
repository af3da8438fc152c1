package unnamed;

import java.util.ArrayList;

/**
 * Told when a resource manager has its list of groups (backgrounds, stickers, filters, PIP) ready.
 */
public interface BgListCallback {
    void onListLoaded(ArrayList<BaseInfo> list);
}
