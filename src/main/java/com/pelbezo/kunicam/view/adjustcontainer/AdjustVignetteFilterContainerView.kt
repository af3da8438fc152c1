/*
 * Maps two vignette seek bars, range and low, onto filter intensity changes. initView makes this
 * view the listener of both bars. updateCurrentView pulls each bar's min, max, center, step and
 * current value from getAdjustConfig and puts that config in the bar's tag. Drag and release
 * callbacks then read the filter type from the tag and forward the progress to setFilterIntensity,
 * with false while dragging and true on release.
 */
package com.pelbezo.kunicam.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet

import com.camerafilter.procamera.R

import newgpuimage.util.FilterType

import unnamed.FilterParam

import galdevio.camera.com.commonlib.TwoLineSeekBar

class AdjustVignetteFilterContainerView : AdjustFilterContainerBaseView {

    override fun initView(layoutId: Int) {
        super.initView(layoutId)
        // super.initView runs first, and both lookups then expect these ids in the vignette
        // layout.
        findViewById<AdjustItemView>(R.id.rangeItemView)
            .seekbar.setOnSeekChangeListenerNew(this)
        findViewById<AdjustItemView>(R.id.lowItemView)
            .seekbar.setOnSeekChangeListenerNew(this)
    }

    override fun onSeekChanged(
        seekBar: TwoLineSeekBar?,
        progress: Float,
        lastValue: Float
    ) {
        super.onSeekChanged(seekBar, progress, lastValue)
        // While the tag is null or not a FilterParam, only the base handler runs and no filter
        // changes.
        seekBar?.tag?.let {
            if (it is FilterParam){
                setFilterIntensity(it.filterType, progress, false)
            }
        }
    }

    override fun onSeekStopped(
        seekBar: TwoLineSeekBar?,
        progress: Float,
        lastValue: Float
    ) {
        super.onSeekStopped(seekBar, progress, lastValue)
        // Same tag check as during dragging, so an untagged bar also changes nothing on release.
        seekBar?.tag?.let {
            if (it is FilterParam){
                setFilterIntensity(it.filterType, progress, true)
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }
    override fun updateCurrentView() {
        super.updateCurrentView()
        // Each seek bar carries its config as tag so seek callbacks know which filter to change
        val rangeConfig = getAdjustConfig(FilterType.VIGNETTE_RANGE)
        // Each refresh resets the bar and sets its range before restoring the stored value, then
        // replaces the tag with the fresh config.
        findViewById<AdjustItemView>(R.id.rangeItemView).seekbar.reset()
        findViewById<AdjustItemView>(R.id.rangeItemView).seekbar
            .setSeekLength(rangeConfig.minValue, rangeConfig.maxValue, rangeConfig.centerValue, rangeConfig.stepValue)
        findViewById<AdjustItemView>(R.id.rangeItemView).seekbar.setValue(rangeConfig.currentValue)
        findViewById<AdjustItemView>(R.id.rangeItemView).seekbar.tag = rangeConfig
        val lowConfig = getAdjustConfig(FilterType.VIGNETTE_LOW)
        findViewById<AdjustItemView>(R.id.lowItemView).seekbar.reset()
        findViewById<AdjustItemView>(R.id.lowItemView).seekbar
            .setSeekLength(lowConfig.minValue, lowConfig.maxValue, lowConfig.centerValue, lowConfig.stepValue)
        findViewById<AdjustItemView>(R.id.lowItemView).seekbar.setValue(lowConfig.currentValue)
        findViewById<AdjustItemView>(R.id.lowItemView).seekbar.tag = lowConfig
    }

    constructor(context: Context) : super(context) {
        initView(R.layout.adjust_container_view_vignette)
    }



    /**
     * The attribute constructor passes 0 as the default style, and both constructors load the same
     * vignette layout.
     */
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes, 0){
        initView(R.layout.adjust_container_view_vignette)
    }
}
