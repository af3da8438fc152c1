package com.pelbezo.kunicam.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet

import com.camerafilter.procamera.R

import kotlinx.android.synthetic.main.adjust_container_view_colorlevelgamma.view.*

import newgpuimage.util.FilterType

import unnamed.FilterParam

import galdevio.camera.com.commonlib.TwoLineSeekBar

/**
 * Level controls for gamma, light and dark. Each bar's tag holds its FilterParam so seek events
 * reach the right filter type.
 */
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

  override fun onSeekChanged(seekBar: TwoLineSeekBar?, pos: Float, progress: Float) {
    super.onSeekChanged(seekBar, pos, progress)
    // With no FilterParam tag, which is the case until updateCurrentView has run, the event is
    // ignored.
    val targetView = if (seekBar == null) null else seekBar.tag

    if (targetView != null && targetView is FilterParam) {
      // false during the drag; onSeekStopped repeats the position with true on release.
      setFilterIntensity(targetView.filterType, pos, false)
    }
  }

  override fun onSeekStopped(seekBar: TwoLineSeekBar?, pos: Float, progress: Float) {
    super.onSeekStopped(seekBar, pos, progress)
    val targetView = if (seekBar == null) null else seekBar.tag
    if (targetView != null && targetView is FilterParam) {
      setFilterIntensity(targetView.filterType, pos, true)
    }
  }

  override fun updateCurrentView() {
    super.updateCurrentView()
    //gamma
    run{
      val filterConfig = this.getAdjustConfig(FilterType.LEVEL_GAMMA)
      // Order is reset, then range, then the stored currentValue. The tag is attached last so
      // later seek events use this config.
      gammaItemView.seekbar.reset()
      gammaItemView.seekbar.setSeekLength(
        filterConfig.minValue,
        filterConfig.maxValue,
        filterConfig.defaultValue,
        filterConfig.stepValue
      )
      gammaItemView.seekbar.setValue(filterConfig.currentValue)
      gammaItemView.seekbar.tag = filterConfig
    }
    //亮色
    run{
      val filterConfig = getAdjustConfig(FilterType.LEVEL_Light)
      lightItemView.seekbar.reset()
      lightItemView.seekbar.setSeekLength(
        filterConfig.minValue,
        filterConfig.maxValue,
        filterConfig.defaultValue,
        filterConfig.stepValue
      )
      lightItemView.seekbar.setValue(filterConfig.currentValue)
      lightItemView.seekbar.tag = filterConfig
    }
    //暗色
    run {
      val filterConfig = getAdjustConfig(FilterType.LEVEL_Dark)
      darkItemView.seekbar.reset()
      darkItemView.seekbar.setSeekLength(
        filterConfig.minValue,
        filterConfig.maxValue,
        filterConfig.defaultValue,
        filterConfig.stepValue
      )
      darkItemView.seekbar.setValue(filterConfig.currentValue)
      darkItemView.seekbar.tag = filterConfig
    }
  }

}
