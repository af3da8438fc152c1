/*
 * Shows gamma, light and dark colour level seek bars and passes their values to the base view's
 * setFilterIntensity. initView registers this view as each bar's seek listener. updateCurrentView
 * loads each bar's min, max, default, step and current value from getAdjustConfig for LEVEL_GAMMA,
 * LEVEL_Light and LEVEL_Dark, and stores the FilterParam as the bar's tag. onSeekChanged and
 * onSeekStopped read the tag to find the filter type, so the bars only take effect once
 * updateCurrentView has run.
 */
package com.pelbezo.kunicam.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet

import com.camerafilter.procamera.R

import kotlinx.android.synthetic.main.adjust_container_view_colorlevelgamma.view.*

import newgpuimage.util.FilterType

import unnamed.FilterParam

import galdevio.camera.com.commonlib.TwoLineSeekBar

class AdjustColorlevelGammaFilterContainerView :
  AdjustFilterContainerBaseView {
  constructor(context: Context) : super(context) {
    initView(R.layout.adjust_container_view_colorlevelgamma)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
    initView(R.layout.adjust_container_view_colorlevelgamma)
  }

  override fun initView(layoutId: Int) {
    super.initView(layoutId)
    
    // If an id is missing from the layout, findViewById returns null and the following seekbar
    // access throws NullPointerException.
    val lightSeekView = findViewById<AdjustItemView>(R.id.lightItemView)
    val lightSeekBar = lightSeekView.seekbar
    lightSeekBar.setOnSeekChangeListenerNew(this)

    val darkSeekView = findViewById<AdjustItemView>(R.id.darkItemView)
    val darkSeekBar = darkSeekView.seekbar
    darkSeekBar.setOnSeekChangeListenerNew(this)

    val gammaSeekView = findViewById<AdjustItemView>(R.id.gammaItemView)
    val gammaSeekBar = gammaSeekView.seekbar
    gammaSeekBar.setOnSeekChangeListenerNew(this)
  }

  override fun onSeekChanged(seekBar: TwoLineSeekBar?, value: Float, lastValue: Float) {
    super.onSeekChanged(seekBar, value, lastValue)
    val tag = if (seekBar == null) null else seekBar.tag

    if (tag != null && tag is FilterParam) {
      // false during the drag; onSeekStopped repeats the value with true on release.
      setFilterIntensity(tag.filterType, value, false)
    }
  }

  /**
   * Uses the same tag check as onSeekChanged and differs only in the final flag, so a bar without
   * a FilterParam tag changes nothing on release either.
   */
  override fun onSeekStopped(seekBar: TwoLineSeekBar?, value: Float, lastValue: Float) {
    super.onSeekStopped(seekBar, value, lastValue)
    val tag = if (seekBar == null) null else seekBar.tag
    if (tag != null && tag is FilterParam) {
      setFilterIntensity(tag.filterType, value, true)
    }
  }

  /**
   * Each bar is reset, given its parameter's range and step, set to the stored currentValue and
   * then tagged. For example, once the gamma bar is tagged here, a later drag calls
   * setFilterIntensity(LEVEL_GAMMA, value, false).
   */
  override fun updateCurrentView() {
    super.updateCurrentView()
    //gamma
    run{
      val filterParam = this.getAdjustConfig(FilterType.LEVEL_GAMMA)
      gammaItemView.seekbar.reset()
      gammaItemView.seekbar.setSeekLength(
        filterParam.minValue,
        filterParam.maxValue,
        filterParam.defaultValue,
        filterParam.stepValue
      )
      gammaItemView.seekbar.setValue(filterParam.currentValue)
      gammaItemView.seekbar.tag = filterParam
    }
    //亮色
    run{
      val filterParam = getAdjustConfig(FilterType.LEVEL_Light)
      lightItemView.seekbar.reset()
      lightItemView.seekbar.setSeekLength(
        filterParam.minValue,
        filterParam.maxValue,
        filterParam.defaultValue,
        filterParam.stepValue
      )
      lightItemView.seekbar.setValue(filterParam.currentValue)
      lightItemView.seekbar.tag = filterParam
    }
    //暗色
    run {
      val filterParam = getAdjustConfig(FilterType.LEVEL_Dark)
      darkItemView.seekbar.reset()
      darkItemView.seekbar.setSeekLength(
        filterParam.minValue,
        filterParam.maxValue,
        filterParam.defaultValue,
        filterParam.stepValue
      )
      darkItemView.seekbar.setValue(filterParam.currentValue)
      darkItemView.seekbar.tag = filterParam
    }
  }

}
