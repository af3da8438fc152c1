package com.pelbezo.kunicam.view.adjustcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.camerafilter.procamera.R;

import galdevio.camera.com.commonlib.TwoLineSeekBar;

import java.util.ArrayList;
import java.util.List;

import newgpuimage.util.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ComposeListener;
import unnamed.FilterConfig;
import unnamed.FilterInfo;

@RunWith(RobolectricTestRunner.class)
public class AdjustPanelTest {

    static class Editor implements ComposeListener {
        FilterConfig config = new FilterConfig();
        List<Boolean> commits = new ArrayList<>();

        public FilterConfig getFilterConfig() { return config; }
        public List<FilterConfig> getFilterConfigList() { return null; }
        public Object getGlSurfaceView() { return null; }
        public void notifyChanged(boolean preserved) { commits.add(preserved); }
        public void showFilterName(String text, boolean show) { }
        public void onFilterSelected(FilterInfo filterInfo) { }
        public void onCompleteClicked() { }
    }

    static void drag(TwoLineSeekBar bar, float value) {
        float x = bar.xOf(value);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void movingASliderSetsItsValueInTheEditedConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdjustColorBalanceFilterContainerView panel = new AdjustColorBalanceFilterContainerView(activity);
        activity.setContentView(panel);
        Editor editor = new Editor();
        editor.config.setFilterValue(-0.5f, FilterType.COLORBALANCE_BLUESHIFT);
        panel.setFilterDelegate(editor);
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 400);

        // the bar opens on the stored value
        assertEquals(-0.5f, ((AdjustItemView) panel.findViewById(R.id.blueshiftItemView)).seekbar.getValue(), 0.001f);
        drag(((AdjustItemView) panel.findViewById(R.id.redshiftItemView)).seekbar, 0.5f);

        assertEquals(0.5f, editor.config.getFilter(FilterType.COLORBALANCE_REDSHIFT).value, 0.001f);
        assertEquals(0f, editor.config.getFilter(FilterType.COLORBALANCE_GREENSHIFT).value, 0f);
        assertTrue(editor.config.buildConfigString(), editor.config.buildConfigString().contains("@adjust colorbalance 0.5"));
        assertEquals(Boolean.TRUE, editor.commits.get(editor.commits.size() - 1));
    }
}
