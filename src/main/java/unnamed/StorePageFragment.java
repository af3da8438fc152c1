/*
 * Inflates a RecyclerView, binds the adapter, and then chooses the data source from the tab
 * position in the fragment arguments. Each source fills the adapter through the same
 * BgListCallback, except fonts, which are set directly.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.zaltevan.activity.R;

import java.util.ArrayList;

/**
 * One tab of the store: the groups of one resource kind (0 stickers, 1 filters, 2 backgrounds,
 * 3 PIP, 4 fonts), each as a card with its unlock or download button.
 */
public class StorePageFragment extends Fragment {
    public StickerStoreAdapter adapter = new StickerStoreAdapter();

    public int getPosition() {
        // Without arguments the tab counts as position 0 and shows stickers.
        return getArguments() == null ? 0 : FragmentPagerItem.getPosition(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.view_store_page, container, false);
        // The adapter is a field made with the fragment, so it outlives the view; a recreated view
        // reuses it and its items.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        BgListCallback callback = new BgListCallback() {
            @Override
            public void onListLoaded(ArrayList<BaseInfo> groups) {
                // When this runs depends on the manager; the sticker manager calls it before
                // onCreateView returns.
                adapter.setItems(groups);
            }
        };
        switch (getPosition()) {
            case 0:
                StickerManager.getInstance().loadStickers(getContext(), callback);
                break;
            case 1:
                LookupFilterManager.Companion.getShared().fetchFilters(getContext(), callback);
                break;
            case 2:
                CollageBgManager.getInstance().fetchBg(getContext(), false, callback);
                break;
            case 3:
                PipResourceManager.getInstance().requestData(false, callback);
                break;
            // Position 4 and any higher position land here and show the font list.
            default:
                adapter.setItems(FontManager.getInstance().getFontList());
                break;
        }
        return list;
    }
}
