/*
 * Panel with one seek bar that adjusts whichever filter type setCurrentFilterInfo last chose.
 * While the bar is dragged, values are applied with preserved false, and on release the final
 * value is applied with preserved true so the delegate can keep it. The bar's range, center, step
 * and start value come from the delegate's stored parameter for that type.
 */
package com.pelbezo.kunicam.view.adjustcontainer;

import android.content.Context;
import android.util.AttributeSet;

import com.camerafilter.procamera.R;
import com.pelbezo.kunicam.view.NormalTwoLineSeekBar;

import newgpuimage.util.FilterType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.FilterParam;

import galdevio.camera.com.commonlib.TwoLineSeekBar;

/**
 * 会用调整滤镜参数的界面都应该继承 AdjustFilterContainerBaseView 类
 * */
public final class AdjustNormalFilterContainerView extends AdjustFilterContainerBaseView {
    /**
     * Until setCurrentFilterInfo runs, seek changes are applied to FILTER_NONE.
     */
    public FilterType curFilterType = FilterType.FILTER_NONE;

    public AdjustNormalFilterContainerView(@NotNull Context context) {
        super(context);
        initView(R.layout.adjust_container_view_nornalfilter);
    }

    public AdjustNormalFilterContainerView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs,0);
        initView(R.layout.adjust_container_view_nornalfilter);
    }

    @Override
    public void initView(int id) {
        super.initView(id);
    }

    @Override
    public void onSeekChanged(@Nullable TwoLineSeekBar twoLineSeekBar, float progress, float lastValue) {
        // The base call shows the formatted value before it is applied.
        super.onSeekChanged(twoLineSeekBar, progress, lastValue);
        setFilterIntensity(curFilterType,progress,false);
    }

    @Override
    public void onSeekStopped(@Nullable TwoLineSeekBar twoLineSeekBar, float progress, float lastValue) {
        super.onSeekStopped(twoLineSeekBar, progress, lastValue);
        //commit 参数值到 ComposeListener
        setFilterIntensity(curFilterType,progress,true);

    }

    /**
     * 设置当前滤镜类型，并按其参数初始化滑杆
     * */
    public final void setCurrentFilterInfo(@NotNull FilterType filterType) {
        // Set first so that seek callbacks fired during the setup below already use the new type.
        curFilterType = filterType;
        TwoLineSeekBar filterSeekBar = (NormalTwoLineSeekBar) findViewById(R.id.filterSeekBar);
        // Registering each time makes this view the bar's listener again.
        filterSeekBar.setOnSeekChangeListenerNew(this);
        // getAdjustConfig falls back to a default FilterParam, so with no delegate the bar takes
        // that default's range and value.
        FilterParam filterParam = this.getAdjustConfig(filterType);

        if (filterParam != null) {
            // The bar is reset and given its new min, max, center and step before the stored value
            // is set.
            filterSeekBar.reset();
            filterSeekBar.setSeekLength(
                    filterParam.minValue,
                    filterParam.maxValue,
                    filterParam.centerValue,
                    filterParam.stepValue);

            filterSeekBar.setValue(filterParam.value);
        }
    }
}
