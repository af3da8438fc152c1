/*
 * Three sliders adjust hue, saturation and luminance. Both constructors inflate the layout through
 * initView, which makes this view the seek listener of each bar. updateCurrentView then loads each
 * bar's range, default, step and current value from getAdjustConfig and stores that config in the
 * bar's tag. Seek events read the tag back as a FilterParam and pass the value to
 * setFilterIntensity for its filter type, so bars only affect the filter after updateCurrentView
 * has run.
 */
package com.pelbezo.kunicam.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import com.camerafilter.procamera.R
import newgpuimage.util.FilterType
import unnamed.FilterParam
import galdevio.camera.com.commonlib.TwoLineSeekBar

/**
 * 对色相，饱和度，亮度的调整
 */
class AdjustHSLFilterContainerView : AdjustFilterContainerBaseView {

    constructor(context: Context) : super(context) {
        initView(R.layout.adjust_container_view_hsl)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        initView(R.layout.adjust_container_view_hsl)
    }

    /**
     * Called from both constructors after the base class inflates layoutId; only the listeners are
     * attached here, while ranges and tags wait for updateCurrentView.
     */
    override fun initView(layoutId: Int) {
        super.initView(layoutId)
        findViewById<AdjustItemView>(R.id.luminaceItemView).seekbar.setOnSeekChangeListenerNew(this)
        findViewById<AdjustItemView>(R.id.hueItemView).seekbar.setOnSeekChangeListenerNew(this)
        findViewById<AdjustItemView>(R.id.saturationItemView).seekbar.setOnSeekChangeListenerNew(this)
    }

    override fun onSeekChanged(seekBar: TwoLineSeekBar?, value: Float, lastValue: Float) {
        super.onSeekChanged(seekBar, value, lastValue)
        (seekBar?.tag as? FilterParam)?.let {
            // Only value drives the filter, with false while dragging. A bar whose tag is not
            // a FilterParam yet, as before updateCurrentView has run, is ignored.
            setFilterIntensity(it.filterType, value, false)
        }
    }

    override fun onSeekStopped(seekBar: TwoLineSeekBar?, value: Float, lastValue: Float) {
        super.onSeekStopped(seekBar, value, lastValue)
        (seekBar?.tag as? FilterParam)?.let {
            // On release the final value is sent with true instead of false; lastValue is not used
            // by either handler.
            setFilterIntensity(it.filterType, value, true)
        }
    }

    /**
     * 更新滤镜选中效果
     */
    override fun updateCurrentView() {
        super.updateCurrentView()
        // Each of the three blocks below keeps the same order: reset the bar, set min, max,
        // default and step, set the stored current value, then tag the bar with the config that
        // the seek handlers read back.
        var currentAdjustConfigType = FilterType.HSL_HUE
        var adjustConfig = getAdjustConfig(currentAdjustConfigType)
        //色相
        findViewById<AdjustItemView>(R.id.hueItemView).seekbar.reset()
        findViewById<AdjustItemView>(R.id.hueItemView).seekbar.setSeekLength(adjustConfig.minValue, adjustConfig.maxValue,adjustConfig.defaultValue,adjustConfig.stepValue)
        findViewById<AdjustItemView>(R.id.hueItemView).seekbar.setValue(adjustConfig.currentValue)
        findViewById<AdjustItemView>(R.id.hueItemView).seekbar.tag = adjustConfig

        //饱和度
        currentAdjustConfigType = FilterType.HSL_SATURATION
        adjustConfig = getAdjustConfig(currentAdjustConfigType)
        findViewById<AdjustItemView>(R.id.saturationItemView).seekbar.reset()
        findViewById<AdjustItemView>(R.id.saturationItemView).seekbar.setSeekLength(adjustConfig.minValue, adjustConfig.maxValue,adjustConfig.defaultValue,adjustConfig.stepValue)
        findViewById<AdjustItemView>(R.id.saturationItemView).seekbar.setValue(adjustConfig.currentValue)
        findViewById<AdjustItemView>(R.id.saturationItemView).seekbar.tag = adjustConfig

        //亮度
        currentAdjustConfigType = FilterType.HSL_LUMINANCE
        adjustConfig = getAdjustConfig(currentAdjustConfigType)
        findViewById<AdjustItemView>(R.id.luminaceItemView).seekbar.reset()
        findViewById<AdjustItemView>(R.id.luminaceItemView).seekbar.setSeekLength(adjustConfig.minValue, adjustConfig.maxValue,adjustConfig.defaultValue,adjustConfig.stepValue)
        findViewById<AdjustItemView>(R.id.luminaceItemView).seekbar.setValue(adjustConfig.currentValue)
        findViewById<AdjustItemView>(R.id.luminaceItemView).seekbar.tag = adjustConfig

    }
}
