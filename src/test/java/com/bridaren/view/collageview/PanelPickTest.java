/*
 * Tests of the collage editor's bottom panels, each built alone in a bare activity, sized by
 * laidOut and driven by clicks on its real child views. Each test installs a listener that records
 * its arguments in final arrays, taps an item and checks what reached the listener. The picks
 * covered are ratios, bottom-bar labels, brush colours, layouts, stickers, preset pairs and
 * backgrounds. The tests also cover the panels' close and back buttons and the link to the
 * background store.
 */
package com.bridaren.view.collageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;


import androidx.recyclerview.widget.RecyclerView;

import com.zaltevan.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.lorsatec.comlib.ui.HorizontalListView;
import com.raed.drawingview.DrawingView;

import androidx.viewpager.widget.ViewPager;

import com.lanvevo.model.res.collage.TTieZhiInfo;

import unnamed.CollageBgManager;
import unnamed.CollageItem;
import unnamed.FrameItem;
import unnamed.EditStateProvider;
import unnamed.RatioInfo;

/** A pick in a panel reaches the panel's listener. */
@RunWith(RobolectricTestRunner.class)
public class PanelPickTest {

    /**
     * Sets the view as content and then measures and lays it out by hand at 1080x600, so lists
     * bind their rows and findViewHolderForAdapterPosition finds them without a drawn frame.
     */
    private static View laidOut(Activity activity, View view) {
        activity.setContentView(view, new ViewGroup.LayoutParams(1080, 600));
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 600);
        return view;
    }

    @Test
    public void tappedRatioReachesListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TCollageHandleRatioView panel = (TCollageHandleRatioView) laidOut(activity, new TCollageHandleRatioView(activity));
        // One-element arrays let the anonymous listener store results that the test can read.
        final RatioInfo[] picked = new RatioInfo[1];
        final int[] completed = {0};
        panel.setOnItemClickListener(new TCollageHandleRatioView.RatioViewListener() {
            @Override
            public void onRatioItemClick(RatioInfo ratioInfo, int position) {
                picked[0] = ratioInfo;
            }

            @Override
            public void onCompleteClicked() {
                completed[0]++;
            }
        });
        RecyclerView list = panel.findViewById(R.id.ratiolistview);
        // Nothing is picked before the tap, so the value read afterwards can only come from the
        // click.
        assertNull(picked[0]);
        // Position 2 of this list holds the 5:4 ratio.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("5:4", picked[0].name);
        assertEquals(5, picked[0].widthRatio);
        assertEquals(4, picked[0].heightRatio);
        panel.findViewById(R.id.conpletebutton).performClick();
        assertEquals(1, completed[0]);
    }

    @Test
    public void bottomBarReportsTheTappedLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TCollageBottomButtonView bar = new TCollageBottomButtonView(activity);
        final String[] name = new String[1];
        bar.setListener(new TCollageBottomButtonView.ButtonClickListener() {
            @Override
            public void onItemSelected(String label) {
                name[0] = label;
            }
        });
        bar.findViewById(R.id.sticker_tv).performClick();
        // The listener gets the label string rather than an id, so the expected value comes from
        // the same string resource.
        assertEquals(activity.getString(org.wysaid.library.R.string.sticker_new), name[0]);
    }

    @Test
    public void tappedColourBecomesTheBrushColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final DrawingView drawingView = new DrawingView(activity);
        // The panel reaches the drawing view only through provideDrawingView, so a colour tap must
        // go through the listener to change the brush.
        TCollageDrawView panel = (TCollageDrawView) laidOut(activity, new TCollageDrawView(activity));
        final int[] closed = {0};
        panel.setListener(new TCollageDrawView.DrawActionListener() {
            @Override
            public void onDownClicked() {
                closed[0]++;
            }

            @Override
            public DrawingView provideDrawingView() {
                return drawingView;
            }
        });
        HorizontalListView colours = panel.findViewById(R.id.color_bg_listview);
        // The row holds white then black; both are tapped in turn, so the second tap must
        // overwrite the first colour.
        colours.row.getChildAt(1).performClick();
        assertEquals(Color.BLACK, drawingView.getBrushSettings().getColor());
        colours.row.getChildAt(0).performClick();
        assertEquals(Color.WHITE, drawingView.getBrushSettings().getColor());
        panel.findViewById(R.id.down_iv).performClick();
        assertEquals(1, closed[0]);
    }

    @Test
    public void tappedLayoutReachesListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TCollageHandleLayoutAndRatioView panel = (TCollageHandleLayoutAndRatioView) laidOut(activity, new TCollageHandleLayoutAndRatioView(activity));
        final CollageItem[] layout = new CollageItem[1];
        final int[] position = {-1};
        panel.setOnItemClickListener(new TCollageHandleLayoutAndRatioView.LayoutAndRatioItemListener() {
            @Override
            public void onPuzzleLayoutSelected(CollageItem puzzlelayout, int pos) {
                layout[0] = puzzlelayout;
                position[0] = pos;
            }

            @Override
            public void onRatioItemClick(RatioInfo ratioInfo, int pos) {
            }
        });
        // Asks for three-piece layouts; the panel is then laid out again so the list binds rows
        // for the new data.
        panel.setFrameBitmapListCount(3);
        laidOut(activity, panel);
        RecyclerView list = panel.findViewById(R.id.framelistview);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, position[0]);
        assertEquals(3, layout[0].getPieceCount());
        // The layout handed over matches the one the panel itself returns for that position.
        assertEquals(panel.getPuzzleLayout(1).getPieceCount(), layout[0].getPieceCount());
    }

    @Test
    public void tappedStickerReachesListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TCollageStickerView panel = new TCollageStickerView(activity);
        final TTieZhiInfo[] picked = {null};
        final int[] calls = {0};
        panel.setTiezhiItemClickListener(new EditStateProvider() {
            @Override
            public void onTieZhiSelected(TTieZhiInfo info, int position) {
                picked[0] = info;
                calls[0]++;
            }
        });
        // Data is filled before layout; the looper then runs the posted work, and a second layout
        // lets the pager's first page grid bind its items.
        panel.fillData();
        laidOut(activity, panel);
        ShadowLooper.idleMainLooper();
        laidOut(activity, panel);
        ViewPager pager = panel.findViewById(R.id.page_scroll_view);
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.scroll_pager);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, calls[0]);
        // The sticker handed over is the first entry of the first group in the panel's adapter.
        assertEquals(panel.customAdaper.getItems().get(0).listArray.get(0), picked[0]);
        // The close button also calls the listener, this time with null, which raises the count to
        // 2.
        panel.findViewById(R.id.down_iv).performClick();
        assertEquals(2, calls[0]);
        assertNull(picked[0]);
    }

    @Test
    public void presetPairTakesTheLayoutByItsOwnIndexAndTheRatioPanelSlidesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TCollageHandleLayoutAndRatioView panel = (TCollageHandleLayoutAndRatioView) laidOut(activity, new TCollageHandleLayoutAndRatioView(activity));
        // Four-piece layouts, so index 1 below falls within the list.
        panel.setFrameBitmapListCount(4);
        final Object[] got = new Object[2];
        panel.setOnItemClickListener(new TCollageHandleLayoutAndRatioView.LayoutAndRatioItemListener() {
            @Override
            public void onPuzzleLayoutSelected(CollageItem puzzlelayout, int pos) {
                got[1] = puzzlelayout;
            }

            @Override
            public void onRatioItemClick(RatioInfo ratioInfo, int pos) {
                got[0] = ratioInfo;
            }
        });
        // The first argument selects the ratio reported as 4:3 and the second the layout at index
        // 1; both must reach the listener.
        panel.setCurrentRatioInfoAndPuzzleLayout(4, 1);
        assertEquals("4:3", ((RatioInfo) got[0]).name);
        // The cells are compared rather than the objects, so only the layout's shape must match.
        assertEquals(panel.getPuzzleLayout(1).cells, ((CollageItem) got[1]).cells);

        View ratios = panel.findViewById(R.id.ratioviewcontainer);
        View layouts = panel.findViewById(R.id.layoutcontainer);
        panel.findViewById(R.id.ratioshowbutton).performClick();
        // 400 ms of looper time lets the slide animation run to its end before visibility is read.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, ratios.getVisibility());
        panel.findViewById(R.id.ratiobackbutton).performClick();
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, ratios.getVisibility());
        ViewGroup parent = (ViewGroup) layouts.getParent();
        // After sliding back, the layout container is its parent's last child, so it is drawn
        // above its siblings.
        assertEquals(layouts, parent.getChildAt(parent.getChildCount() - 1));
    }

    @Test
    public void backgroundPickReachesListenerAndMoreOpensTheBackgroundStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Loaded into the shared manager before the panel is built, so the panel has background
        // groups to fill.
        CollageBgManager.getInstance().loadBgData();
        TCollageHandleBGView panel = (TCollageHandleBGView) laidOut(activity, new TCollageHandleBGView(activity));
        final FrameItem[] picked = {null};
        panel.setListener(new TCollageHandleBGView.BgListener() {
            @Override
            public void onBgSelected(FrameItem frameItem) {
                picked[0] = frameItem;
            }
        });
        panel.fillData(true);
        laidOut(activity, panel);
        RecyclerView groups = panel.findViewById(R.id.link_list_recylerview);
        // Group 1 is tapped, then the panel is laid out again so the item list binds that group's
        // items.
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        laidOut(activity, panel);
        RecyclerView items = panel.findViewById(R.id.link_item_recylerview);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Basic 1", picked[0].infoName);

        // The last group is the link to more backgrounds: tapping it starts the store for a result
        // instead of picking one.
        groups.findViewHolderForAdapterPosition(groups.getAdapter().getItemCount() - 1).itemView.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1734, store.requestCode);
        // The store Intent asks for tab 2 in STORE_ITEM_NUM, the same kind of tab index the store
        // test opens its pager on.
        assertEquals(2, store.intent.getIntExtra("STORE_ITEM_NUM", -1));
    }
}
