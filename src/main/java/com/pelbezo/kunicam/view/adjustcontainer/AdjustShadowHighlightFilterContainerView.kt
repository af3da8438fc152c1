/*
 * Drives a shadow bar and a highlight bar that change filter strength through the inherited
 * setFilterIntensity. Each constructor passes this layout to initView, which registers the view as
 * listener on both bars. updateCurrentView loads each bar's range and value from getAdjustConfig
 * and stores that config in the bar's tag. Seek callbacks read the tag back, so a bar affects a
 * filter only once updateCurrentView has tagged it.
 */
package com.pelbezo.kunicam.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet

import com.camerafilter.procamera.R

import newgpuimage.util.FilterType

import unnamed.FilterParam

import galdevio.camera.com.commonlib.TwoLineSeekBar

class AdjustShadowHighlightFilterContainerView : AdjustFilterContainerBaseView{

    override fun initView(layoutId: Int){
        super.initView(layoutId)
        // Both bars report to this one listener, so the callbacks below tell them apart only
        // through the tag; if an id is absent from the layout, the .seekbar access fails.
        findViewById<AdjustItemView>(R.id.shadowItemView).seekbar.setOnSeekChangeListenerNew(this)
        findViewById<AdjustItemView>(R.id.highlightItemView)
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
                // Runs on each drag step with false, e.g. a move to 0.3 calls
                // setFilterIntensity(tag.filterType, 0.3, false).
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
                // The same call, but with true, is made once when the bar is released at its final
                // value.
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
        val shadowConfig = getAdjustConfig(FilterType.Shadowhighlight_Shadow)
        // The bar is cleared before the new range is set, and the range is set before the current
        // value is placed in it.
        findViewById<AdjustItemView>(R.id.shadowItemView).seekbar.reset()
        findViewById<AdjustItemView>(R.id.shadowItemView).seekbar
            .setSeekLength(shadowConfig.minValue, shadowConfig.maxValue, shadowConfig.centerValue, shadowConfig.stepValue)
        findViewById<AdjustItemView>(R.id.shadowItemView).seekbar.setValue(shadowConfig.currentValue)
        findViewById<AdjustItemView>(R.id.shadowItemView).seekbar.tag = shadowConfig
        val highlightConfig = getAdjustConfig(FilterType.Shadowhighlight_Hightlight)
        findViewById<AdjustItemView>(R.id.highlightItemView).seekbar.reset()
        findViewById<AdjustItemView>(R.id.highlightItemView).seekbar
            .setSeekLength(highlightConfig.minValue, highlightConfig.maxValue, highlightConfig.centerValue, highlightConfig.stepValue)
        findViewById<AdjustItemView>(R.id.highlightItemView).seekbar.setValue(highlightConfig.currentValue)
        findViewById<AdjustItemView>(R.id.highlightItemView).seekbar.tag = highlightConfig
    }
    constructor(context: Context) : super(context) {
        initView(R.layout.adjust_container_view_shadowhightlight)
    }



    constructor(context: Context, attributes: AttributeSet) : super(context, attributes, 0){
        initView(R.layout.adjust_container_view_shadowhightlight)
    }
}
