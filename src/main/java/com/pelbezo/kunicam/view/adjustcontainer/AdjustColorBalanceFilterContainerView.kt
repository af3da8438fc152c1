/*
 * Shows three seek bars that shift the red, green and blue colour balance, and passes their values
 * to the base view's setFilterIntensity. initView registers this view as the listener on each bar.
 * updateCurrentView then loads each bar's range and current value from getAdjustConfig and stores
 * the FilterParam in the bar's tag. The seek callbacks read that tag back to learn which filter
 * type a bar drives, so a bar has no effect until updateCurrentView has tagged it. Both
 * constructors inflate the same layout through initView.
 */
package com.pelbezo.kunicam.view.adjustcontainer

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import com.camerafilter.procamera.R

import kotlinx.android.synthetic.main.adjust_container_view_colorbalance.view.*

import newgpuimage.util.FilterType

import unnamed.DimenUtil
import unnamed.FilterParam

import galdevio.camera.com.commonlib.TwoLineSeekBar

class AdjustColorBalanceFilterContainerView :
  AdjustFilterContainerBaseView {

  constructor(context: Context) : super(context) {
    initView(R.layout.adjust_container_view_colorbalance)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
    initView(R.layout.adjust_container_view_colorbalance)
  }

  override fun initView(layoutId: Int) {
    super.initView(layoutId)

    val redSeekView = findViewById<AdjustItemView>(R.id.redshiftItemView)
    val redSeekBar = redSeekView.seekbar
    redSeekBar.setOnSeekChangeListenerNew(this)

    val blueSeekView = findViewById<AdjustItemView>(R.id.blueshiftItemView)
    val blueSeekBar = blueSeekView.seekbar
    blueSeekBar.setOnSeekChangeListenerNew(this)

    val greenSeekView = findViewById<AdjustItemView>(R.id.greenshiftItemView)
    val greenSeekBar = greenSeekView.seekbar
    greenSeekBar.setOnSeekChangeListenerNew(this)
  }

  /**
   * Runs the base handler first and then sends the value for the tag's filter type. A null
   * seekBar, or a tag that is not a FilterParam such as on an untagged bar, leaves the filter
   * unchanged.
   */
  override fun onSeekChanged(seekBar: TwoLineSeekBar?, value: Float, lastValue: Float) {
    super.onSeekChanged(seekBar, value, lastValue)

    val tag = if (seekBar == null) null else seekBar.tag

    if (tag != null && tag is FilterParam) {
      // false while the thumb is dragged; onSeekStopped sends the same value with true on
      // release.
      setFilterIntensity(tag.filterType, value, false)
    }
  }

  override fun onSeekStopped(seekBar: TwoLineSeekBar?, value: Float, lastValue: Float) {
    super.onSeekStopped(seekBar, value, lastValue)
    val tag = if (seekBar == null) null else seekBar.tag

    if (tag != null && tag is FilterParam) {
      setFilterIntensity(tag.filterType, value, true)
    }
  }

  override fun updateCurrentView() {
    super.updateCurrentView()
    // The cast requires the view's context to be an Activity; any other context throws
    // ClassCastException here.
    val displayMetric = DimenUtil.getDisplayMetrics(context as Activity)
    // Gradient width is the display width in pixels less DimenUtil.dpToPx(context, 140f); on a
    // 1080-pixel-wide display with a 420 result, 660 is passed to each bar.
    val currWidth = displayMetric.widthPixels - DimenUtil.dpToPx(
      context,
      140f
    )
    //绿色调整
    run {
      val filterParam = getAdjustConfig(FilterType.COLORBALANCE_GREENSHIFT)

      // The bar is reset and given the parameter's min, max, default and step before setValue, so
      // currentValue is placed within the range just loaded. The tag set last is what the seek
      // callbacks read.
      greenshiftItemView.seekbar.reset()
      greenshiftItemView.seekbar.setSeekLength(
        filterParam.minValue,
        filterParam.maxValue,
        filterParam.defaultValue,
        filterParam.stepValue
      )
      greenshiftItemView.seekbar.setValue(filterParam.currentValue)
      greenshiftItemView.seekbar.tag = filterParam
    }

    //红色调整
    run {
      val filterParam = getAdjustConfig(FilterType.COLORBALANCE_REDSHIFT)
      redshiftItemView.seekbar.reset()
      redshiftItemView.seekbar.setSeekLength(
        filterParam.minValue,
        filterParam.maxValue,
        filterParam.defaultValue,
        filterParam.stepValue
      )
      redshiftItemView.seekbar.setValue(filterParam.currentValue)
      redshiftItemView.seekbar.tag = filterParam
    }

    //蓝色调整
    run {
      val filterParam = getAdjustConfig(FilterType.COLORBALANCE_BLUESHIFT)
      blueshiftItemView.seekbar.reset()
      blueshiftItemView.seekbar.setSeekLength(
        filterParam.minValue,
        filterParam.maxValue,
        filterParam.defaultValue,
        filterParam.stepValue
      )
      blueshiftItemView.seekbar.setValue(filterParam.currentValue)
      blueshiftItemView.seekbar.tag = filterParam
    }

    // All three bars get the same line colour string. The gradients below then give each bar its
    // own ends: the channel's complement at the low end, white in the middle and the channel
    // itself at the high end, e.g. cyan to white to red.
    redshiftItemView.seekbar.setLineColor("#00000000")
    greenshiftItemView.seekbar.setLineColor("#00000000")
    blueshiftItemView.seekbar.setLineColor("#00000000")

    redshiftItemView.seekbar.setBaseLineGradientColor(currWidth, intArrayOf(Color.CYAN, Color.WHITE, Color.RED), null)
    greenshiftItemView.seekbar.setBaseLineGradientColor(currWidth, intArrayOf(Color.MAGENTA, Color.WHITE, Color.GREEN), null)
    blueshiftItemView.seekbar.setBaseLineGradientColor(currWidth, intArrayOf(Color.YELLOW, Color.WHITE, Color.BLUE), null)
  }

}
