/*
 * Links a tint bar and a temperature bar to white balance filter strength. initView registers this
 * view on both bars, and updateCurrentView fills each bar from getAdjustConfig and tags it with
 * that config. When a bar moves, its tag supplies the filter type for setFilterIntensity, with
 * false passed for each drag step and true once the bar is released. Until a bar has been tagged,
 * moving it reaches only the base handlers.
 */
package com.pelbezo.kunicam.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet

import com.camerafilter.procamera.R

import newgpuimage.util.FilterType

import unnamed.FilterParam

import galdevio.camera.com.commonlib.TwoLineSeekBar

class AdjustWhitebalanceFilterContainerView : AdjustFilterContainerBaseView {
    override fun initView(layoutId: Int) {
        super.initView(layoutId)
        // Listening on both bars means one pair of callbacks serves tint and temperature, keyed by
        // each bar's tag.
        findViewById<AdjustItemView>(R.id.tintItemView).seekbar.setOnSeekChangeListenerNew(this)
        findViewById<AdjustItemView>(R.id.temptureItemView)
            .seekbar.setOnSeekChangeListenerNew(this)
    }

    override fun onSeekChanged(
        seekBar: TwoLineSeekBar?,
        progress: Float,
        lastValue: Float
    ) {
        super.onSeekChanged(seekBar, progress, lastValue)
        seekBar?.tag?.let {
            if (it is FilterParam){
                // Only the progress of the moved bar is forwarded; the lastValue argument goes to
                // the base handler alone.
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
        seekBar?.tag?.let {
            if (it is FilterParam){
                // Release repeats the drag update with true, so the final value is sent once more
                // after the last drag step.
                setFilterIntensity(it.filterType, progress, true)
            }
        }
    }

    override fun updateCurrentView() {
        super.updateCurrentView()
        // Each seek bar carries its config as tag so seek callbacks know which filter to change
        val tintConfig = getAdjustConfig(FilterType.Whitebalance_Tint)
        // The bar is reset, given this filter's range and step, then set to the stored current
        // value.
        findViewById<AdjustItemView>(R.id.tintItemView).seekbar.reset()
        findViewById<AdjustItemView>(R.id.tintItemView).seekbar
            .setSeekLength(tintConfig.minValue, tintConfig.maxValue, tintConfig.centerValue, tintConfig.stepValue)
        findViewById<AdjustItemView>(R.id.tintItemView).seekbar.setValue(tintConfig.currentValue)
        findViewById<AdjustItemView>(R.id.tintItemView).seekbar.tag = tintConfig
        val temperatureConfig = getAdjustConfig(FilterType.Whitebalance_Temp)
        findViewById<AdjustItemView>(R.id.temptureItemView).seekbar.reset()
        findViewById<AdjustItemView>(R.id.temptureItemView).seekbar
            .setSeekLength(temperatureConfig.minValue, temperatureConfig.maxValue, temperatureConfig.centerValue, temperatureConfig.stepValue)
        findViewById<AdjustItemView>(R.id.temptureItemView).seekbar.setValue(temperatureConfig.currentValue)
        findViewById<AdjustItemView>(R.id.temptureItemView).seekbar.tag = temperatureConfig
    }
    /**
     * Each constructor must call initView with the white balance layout so that both bars exist
     * and are wired before use.
     */
    constructor(context: Context) : super(context) {
        initView(R.layout.adjust_container_view_whitebalance)
    }



    constructor(context: Context, attributes: AttributeSet) : super(context, attributes, 0){
        initView(R.layout.adjust_container_view_whitebalance)
    }
}
