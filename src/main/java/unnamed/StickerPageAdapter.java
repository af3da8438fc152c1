/*
 * Creates one sticker grid view per position and keeps the live ones in pages, so a new click
 * listener or a download event reaches only the pages that exist now. instantiateItem adds to
 * pages and destroyItem removes from it, so the list follows the pager's window of created pages.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bridaren.view.tiezhiview.TTieZhiCollectionPageRecylerView;

import java.util.ArrayList;

/** One sticker grid page per sticker group; download events reach the pages. */
public class StickerPageAdapter extends PagerAdapter {
    public ArrayList<BaseInfo> items = new ArrayList<>();
    public ArrayList<TTieZhiCollectionPageRecylerView> pages = new ArrayList<>();
    public EditStateProvider listener;

    public void setItems(ArrayList<BaseInfo> items) {
        // A null list becomes an empty one so getCount never fails; the caller must still call
        // notifyDataSetChanged.
        this.items = items != null ? items : new ArrayList<BaseInfo>();
    }

    public void setItemClickListener(EditStateProvider listener) {
        this.listener = listener;
        for (TTieZhiCollectionPageRecylerView page : pages) {
            page.setItemClickLisener(listener);
        }
    }

    /** Passes the event on until the page of that group takes it. */
    public void onFontEvent(FontEvent event) {
        for (TTieZhiCollectionPageRecylerView page : pages) {
            if (page.onMessageEvent(event)) return;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TTieZhiCollectionPageRecylerView page = new TTieZhiCollectionPageRecylerView(container.getContext());
        // The stored listener is set here so that pages built after setItemClickListener get it
        // too.
        page.setItemClickLisener(listener);
        page.setData(items.get(position), null);
        container.addView(page);
        pages.add(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page rebuild on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
