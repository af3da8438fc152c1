/*
 * Robolectric tests that drive the filter container panel inside a live BaseActivity, with an
 * Editor stub as its ComposeListener. setUp attaches a fresh panel to the activity, and the stub
 * hands the panel one FilterConfig to edit. The tests read that config back after clicks and
 * simulated slider taps. They cover the adjust sliders, the expandable color groups and the lock
 * check that runs before an item is applied. Every change the panel reports through notifyChanged
 * is logged in the stub's commits list, in call order.
 */
package com.bridaren.view.collageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import angtrim.com.fivestarslibrary.FiveStarDialogHelpr;

import com.example.basecommonlib.base.LockState;
import com.pelbezo.kunicam.view.adjustcontainer.AdjustItemView;
import com.zaltevan.activity.R;

import galdevio.camera.com.commonlib.TwoLineSeekBar;
import galdevio.camera.com.commonlib.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import newgpuimage.util.FilterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AdStatusHelper;
import unnamed.ComposeListener;
import unnamed.DefaultInfo;
import unnamed.DustFilterInfo;
import unnamed.ExpandableAdapter;
import unnamed.FilterConfig;
import unnamed.FilterInfo;
import unnamed.ThreeDFilterInfo;

@RunWith(RobolectricTestRunner.class)
public class TcollageImageFilterContainerViewTest {

    /**
     * Stub listener: every getFilterConfig call returns the same config object, so the panel's
     * edits are visible to the assertions; the list and surface-view getters return null and the
     * other callbacks do nothing.
     */
    static class Editor implements ComposeListener {
        FilterConfig config = new FilterConfig();
        List<Boolean> commits = new ArrayList<>();

        public FilterConfig getFilterConfig() { return config; }
        public List<FilterConfig> getFilterConfigList() { return null; }
        public Object getGlSurfaceView() { return null; }
        /**
         * Each notification appends its flag, so the last element is the most recent change.
         */
        public void notifyChanged(boolean preserved) { commits.add(preserved); }
        public void showFilterName(String text, boolean show) { }
        public void onFilterSelected(FilterInfo filterInfo) { }
        public void onCompleteClicked() { }
    }

    BaseActivity activity;
    TcollageImageFilterContainerView panel;
    Editor editor = new Editor();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the panel is shown in a
        // resumed activity.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        panel = new TcollageImageFilterContainerView(activity);
        activity.setContentView(panel);
        // Set after the panel is in the content view; from here on the panel edits editor.config.
        panel.setListener(editor);
    }

    /**
     * Simulates a tap on the bar at the x position for value: a DOWN and an UP at the same x and y
     * 10, 50 ms apart.
     */
    void drag(TwoLineSeekBar bar, float value) {
        // Runs posted main-looper work, such as visibility changes from a click, before the bar is
        // measured.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Width exactly 1080 and height at most 1200, then a layout at the measured height, so the
        // bar has a real size before xOf maps the value to a pixel.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, 1080, panel.getMeasuredHeight());
        float x = bar.xOf(value);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void slidersOnTheAdjustTabAndOverAListChangeTheEditedConfig() {
        // Stored before the panel opens, so the blue-shift bar's opening value can be checked
        // against it.
        editor.config.setFilterValue(-0.5f, FilterType.COLORBALANCE_BLUESHIFT);
        panel.startShow(1);
        panel.findViewById(R.id.colorbalance_tv).performClick();
        View balance = panel.findViewById(R.id.colorbalanceAdjustView);
        assertEquals(View.VISIBLE, balance.getVisibility());
        // each bar opens on the stored value
        assertEquals(-0.5f, ((AdjustItemView) balance.findViewById(R.id.blueshiftItemView)).seekbar.getValue(), 0.001f);
        drag(((AdjustItemView) balance.findViewById(R.id.redshiftItemView)).seekbar, 0.5f);
        // The tap at 0.5 on the red-shift bar is written into the shared config.
        assertEquals(0.5f, editor.config.getFilter(FilterType.COLORBALANCE_REDSHIFT).value, 0.001f);
        // The built config string must now carry the new value under the colorbalance key.
        assertTrue(editor.config.buildConfigString().contains("@adjust colorbalance 0.5"));
        // The most recent notifyChanged flag must be true.
        assertEquals(Boolean.TRUE, editor.commits.get(editor.commits.size() - 1));

        // the tab's own slider: the dust strength
        assertTrue(panel.hideAdjustView());
        panel.startShow(3);
        panel.setCurSliderState(null);
        // The strength slider at 0.4 must end up as the Grain filter's value.
        drag(panel.findViewById(R.id.filterSeekBar2), 0.4f);
        assertEquals(0.4f, editor.config.getFilter(FilterType.Grain).value, 0.001f);
    }

    @Test
    public void aColorGroupOpensAgainAfterItWasClosed() {
        RecyclerView colors = panel.findViewById(R.id.colortypelistview2);
        ExpandableAdapter<?, ?> groups = (ExpandableAdapter<?, ?>) colors.getAdapter();
        // Opening group 1 right after group 0 must close group 0, so only one group is open at a
        // time.
        groups.toggleGroup(0);
        groups.toggleGroup(1);
        assertTrue(groups.isExpanded(1));
        assertFalse(groups.isExpanded(0));
        // Closing and then reopening group 1 must leave it expanded again.
        groups.toggleGroup(1);
        groups.toggleGroup(1);
        assertTrue(groups.isExpanded(1));
    }

    @Test
    public void aLockedFilterStaysLockedUntilItsUnlockRuleHolds() {
        DefaultInfo dustGroup = new DefaultInfo();
        dustGroup.resId = "dust_locked";
        DustFilterInfo dust = new DustFilterInfo();
        dust.filePath = "dust/dust_3.jpg";
        dust.curLockState = LockState.LOCK_WATCHADVIDEO;
        // While the group's resId is not unlocked, the click must leave grainPath as it was.
        panel.itemClicked(dustGroup, dust, 0);
        assertEquals("", editor.config.grainPath);
        // Unlocks by the group's resId, so the same click now applies the item's filePath.
        AdStatusHelper.setUnlocked(activity, "dust_locked");
        panel.itemClicked(dustGroup, dust, 0);
        assertEquals("dust/dust_3.jpg", editor.config.grainPath);

        // a 3D effect also opens with a five-star rating
        DefaultInfo threeDGroup = new DefaultInfo();
        threeDGroup.resId = "threed_locked";
        ThreeDFilterInfo threeD = new ThreeDFilterInfo();
        threeD.index = 2;
        threeD.curLockState = LockState.LOCK_WATCHADVIDEO;
        // While locked, chromaticLevel must stay at 5.
        panel.itemClicked(threeDGroup, threeD, 0);
        assertEquals(5, editor.config.chromaticLevel);
        FiveStarDialogHelpr.companion.markGivenFiveStar(activity);
        // After the five-star mark, the click applies the item's index of 2 as the level.
        panel.itemClicked(threeDGroup, threeD, 0);
        assertEquals(2, editor.config.chromaticLevel);
    }
}
