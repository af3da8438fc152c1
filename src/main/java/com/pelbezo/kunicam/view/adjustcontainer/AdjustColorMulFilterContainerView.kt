/*
 * Shows red, green and blue colour multiply seek bars and passes their values to
 * setFilterIntensity for the COLORM filter types. Here initView adds nothing to the base setup.
 * Instead, updateCurrentView runs updateNormalAdjustView once per bar, which sets the gradient,
 * registers this view as the seek listener, and loads the range, value and FilterParam tag. The
 * seek callbacks use that tag to pick the filter type, so the bars send nothing before
 * updateCurrentView has run.
 */
package com.pelbezo.kunicam.view.adjustcontainer

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import com.camerafilter.procamera.R

import kotlinx.android.synthetic.main.adjust_container_view_colormul.view.*

import newgpuimage.util.FilterType

import unnamed.DimenUtil
import unnamed.FilterParam

import galdevio.camera.com.commonlib.TwoLineSeekBar

class AdjustColorMulFilterContainerView :
  AdjustFilterContainerBaseView {
  constructor(context: Context) : super(context) {
    initView(R.layout.adjust_container_view_colormul)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
    initView(R.layout.adjust_container_view_colormul)
  }

  override fun initView(layoutId: Int) {
    super.initView(layoutId)
  }

  override fun onSeekChanged(seekBar: TwoLineSeekBar?, value: Float, lastValue: Float) {
    super.onSeekChanged(seekBar, value, lastValue)
    val tag = if (seekBar == null) null else seekBar.tag

    if (tag != null && tag is FilterParam) {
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

  /**
   * Picks the filter type and gradient colours by comparing the passed view with the three item
   * views. A view that matches none keeps FILTER_NONE and an empty colour array.
   */
  private fun updateNormalAdjustView(adjustItemView: AdjustItemView) {
    var filterType = FilterType.FILTER_NONE
    var colors = intArrayOf()
    val midColor = Color.WHITE

    if (adjustItemView == redItemView) {
      filterType = FilterType.COLORM_RED
      colors = intArrayOf(Color.CYAN, midColor, Color.RED)
    } else if (adjustItemView == greenItemView) {
      filterType = FilterType.COLORM_GREEN
      colors = intArrayOf(Color.MAGENTA, midColor, Color.GREEN)
    } else if (adjustItemView == blueItemView) {
      filterType = FilterType.COLORM_BLUE
      colors = intArrayOf(Color.YELLOW, midColor, Color.BLUE)
    }

    // Needs an Activity context; any other context makes this cast throw ClassCastException.
    val displayMetric = DimenUtil.getDisplayMetrics(context as Activity)
    // Display width in pixels less DimenUtil.dpToPx(context, 130f), which is 10 dp narrower than
    // the colour balance container uses.
    val currWidth = displayMetric.widthPixels - DimenUtil.dpToPx(
      context,
      130f
    )

    adjustItemView.seekbar.setBaseLineGradientColor(currWidth, colors, null)
    adjustItemView.seekbar.setLineColor("#00000000")
    adjustItemView.seekbar.setOnSeekChangeListenerNew(this)

    val filterParam = getAdjustConfig(filterType)
    // When getAdjustConfig returns null, the bar keeps its gradient and listener but gets no new
    // range, value or tag. An untagged bar's callbacks then change nothing.
    if (filterParam != null) {
      adjustItemView.seekbar.reset()
      adjustItemView.seekbar.setSeekLength(
        filterParam.minValue,
        filterParam.maxValue,
        filterParam.defaultValue,
        filterParam.stepValue
      )
      adjustItemView.seekbar.setValue(filterParam.currentValue)
      adjustItemView.seekbar.tag = filterParam
    }
  }

  override fun updateCurrentView() {
    super.updateCurrentView()
    updateNormalAdjustView(redItemView)
    updateNormalAdjustView(greenItemView)
    updateNormalAdjustView(blueItemView)
  }

}
