/*
 * Builds a sticker picker from a horizontal title strip and a paged sticker grid that show the
 * same category list. Tapping a title or swiping the pager moves the other control to the same
 * index, and currentListPos records the last index handled so each change is applied once.
 * fillData loads the list on first use, then jumps to the category named by
 * CollageLauncher.pendingInfo and clears it. While attached, the view takes font events from the
 * default EventBus and passes successful downloads to the page adapter. Sticker taps reach the
 * EditStateProvider given to setTiezhiItemClickListener.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridaren.activity.store.StoreActivity;
import com.zaltevan.activity.R;
import com.example.basecommonlib.base.DownloadState;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseInfo;
import unnamed.BgListCallback;
import unnamed.CollageLauncher;
import unnamed.DisabledItemAnimator;
import unnamed.EditStateProvider;
import unnamed.ErrorLogger;
import unnamed.FontEvent;
import unnamed.StickerManager;
import unnamed.StickerPageAdapter;
import unnamed.TitleAdapter;

import com.pelbezo.kunicam.util.CenterLinearManager;
import galdevio.camera.com.commonlib.activity.BaseActivity;

public class TCollageStickerView extends LinearLayout {

    public RecyclerView titlelistview;
    public ImageButton storebutton;
    public TitleAdapter customAdaper;
    public ViewPager stickerViewPager;
    public StickerPageAdapter stickerPageAdapter;
    /**
     * Index of the category last handled by a title tap or page scroll; -1 until one of them sets
     * it.
     */
    public int currentListPos = -1;
    /**
     * Receives sticker taps through the page adapter, and a call with null and 0 from the down
     * button; set by setTiezhiItemClickListener.
     */
    public EditStateProvider listener;

    public TCollageStickerView(Context context) {
        this(context, null);
    }

    public TCollageStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and the findViewById calls below can find them.
        inflater.inflate(R.layout.view_collage_compose_sticker, this, true);


        titlelistview = (RecyclerView) this.findViewById(R.id.titlelistview);
        storebutton = (ImageButton) this.findViewById(R.id.storebutton);
        storebutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store from whichever activity BaseActivity currently records, passing
                // 0 and 1232 as they stand.
                StoreActivity.Companion.start(BaseActivity.currentActivity, 0, 1232);
            }
        });
        CenterLinearManager centerLinearManager = new CenterLinearManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        titlelistview.setLayoutManager(centerLinearManager);
        titlelistview.setItemAnimator(new DisabledItemAnimator());
        customAdaper = new TitleAdapter();
        titlelistview.setAdapter(customAdaper);
        customAdaper.setItemClickListener(new TitleAdapter.TitleItemClickListener() {
            @Override
            public void onItemClick(BaseInfo item, int position) {
                try {
                    // The index is stored before the pager moves, so the onPageScrolled call
                    // caused by this jump sees the same index and does not reselect the title.
                    currentListPos = position;
                    titlelistview.smoothScrollToPosition(position);
                    // The pager moves only when it has a page at that index; a tap beyond its
                    // count still updates currentListPos and scrolls the strip.
                    if (position < stickerPageAdapter.getCount()) {
                        stickerViewPager.setCurrentItem(position, false);
                    }
                } catch (Throwable e) {
                    // Any error while moving is logged, and the tap is otherwise dropped.
                    ErrorLogger.log(e);
                }
            }
        });

        stickerViewPager = (ViewPager) findViewById(R.id.page_scroll_view);
        stickerPageAdapter = new StickerPageAdapter();
        stickerViewPager.setAdapter(stickerPageAdapter);

        stickerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires on every frame of a drag, with position as the leftmost visible
                // page. The currentListPos check runs the title select and scroll once per index
                // change, not on every frame.
                if (currentListPos != position && position < customAdaper.getItemCount()) {
                    currentListPos = position;
                    customAdaper.selectPosition(position);
                    titlelistview.smoothScrollToPosition(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        findViewById(R.id.down_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends null and 0 to the listener without a null check, so
                // setTiezhiItemClickListener must have been called before this button is tapped.
                listener.onTieZhiSelected(null, 0);
            }
        });

    }

    public void fillData() {
        // An empty title list is taken to mean nothing is loaded yet, so the categories are
        // requested; otherwise the loaded list is reused and only the pending selection is
        // checked.
        if (customAdaper.getItemCount() == 0) {
            StickerManager.getInstance().loadStickers(getContext(), new BgListCallback() {
                @Override
                public void onListLoaded(ArrayList<BaseInfo> list) {
                    // Both adapters get the same list, which keeps title index i and page index i
                    // on the same category.
                    customAdaper.setItems(list);
                    stickerPageAdapter.setItems(list);
                    stickerPageAdapter.notifyDataSetChanged();
                    // Runs after the lists are filled, so the pending resId can be matched against
                    // them.
                    checkIsSelect();
                }
            });

        } else {
            checkIsSelect();
        }

    }

    private void checkIsSelect() {
        //resid判断
        int pos = -1;
        // Finds the first title whose resId equals the pending one; pos stays -1 when nothing is
        // pending or nothing matches.
        if (CollageLauncher.pendingInfo != null) {
            for (int i = 0; i < customAdaper.getItems().size(); i++) {
                if (customAdaper.getItems().get(i).resId.equals(CollageLauncher.pendingInfo.resId)) {
                    pos = i;
                    break;
                }
            }
            // Cleared whether or not a match was found, so each pending request is acted on at
            // most once.
            CollageLauncher.pendingInfo = null;
        }
        if (pos >= 0 && pos < customAdaper.getItemCount()) {
            // Skips the jump when that category is already current; otherwise title selection,
            // strip scroll and page move together, the page without animation.
            if (pos != currentListPos) {
                customAdaper.selectPosition(pos);
                titlelistview.scrollToPosition(pos);
                stickerViewPager.setCurrentItem(pos, false);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when a subscriber that is already registered registers again, so a view
        // that is attached again checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops events from reaching a view that is off screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FontEvent event) {
        // Runs on the main thread; events for downloads that have not succeeded are ignored.
        if (stickerPageAdapter != null && event.font.downloadState == DownloadState.Download_Success) {
            stickerPageAdapter.onFontEvent(event);
        }
    }

    public void setTiezhiItemClickListener(EditStateProvider listener) {
        this.listener = listener;
        // Also hands the listener to the page adapter, so taps on stickers inside the pages reach
        // it.
        if (stickerPageAdapter != null) {
            stickerPageAdapter.setItemClickListener(listener);
        }
    }
}
