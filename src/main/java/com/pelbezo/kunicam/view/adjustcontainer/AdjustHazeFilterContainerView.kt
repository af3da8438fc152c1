/*
 * Five sliders drive the HAZE_ filter types: a colour group with red, green and blue, and an
 * intensity group with distance and slope. Two buttons switch between the groups by fading the
 * matching container in. updateCurrentView refreshes all five through updateNormalAdjustView,
 * which picks the FilterType and paints a transparent-to-colour gradient only on the colour
 * sliders. That method also attaches the listener and loads the range and value from
 * getAdjustConfig into the bar and its tag. The seek handlers route the value to
 * setFilterIntensity by the tagged type.
 */
package com.pelbezo.kunicam.view.adjustcontainer

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import com.camerafilter.procamera.R
import com.pelbezo.kunicam.view.AnimateButton
import newgpuimage.util.FilterType
import unnamed.DimenUtil
import unnamed.FadeUtil
import unnamed.FilterParam
import galdevio.camera.com.commonlib.TwoLineSeekBar

/**
 * 朦胧移除
 */
class AdjustHazeFilterContainerView : AdjustFilterContainerBaseView {

    constructor(context: Context) : super(context) {
        initView(R.layout.adjust_container_view_haze)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        initView(R.layout.adjust_container_view_haze)
    }

    override fun initView(layoutId: Int) {
        super.initView(layoutId)
        //初始化color和intensity的选择
        showTopTypeView(findViewById(R.id.colorItemView))
        findViewById<AnimateButton>(R.id.intensityItemView).setOnClickListener {
            showTopTypeView(findViewById(R.id.intensityItemView))
        }
        findViewById<AnimateButton>(R.id.colorItemView).setOnClickListener {
            showTopTypeView(findViewById(R.id.colorItemView))
        }
    }

    private fun showTopTypeView(showed: AnimateButton) {
        // This is a two-way switch: the clicked button's container fades in and its button ends
        // selected, while the other container fades out and its button is deselected.
        if (findViewById<AnimateButton>(R.id.colorItemView) == showed) {
            FadeUtil.fadeIn(findViewById<LinearLayout>(R.id.colorSeekbarContainer))
        } else {
            FadeUtil.fadeOut(findViewById<LinearLayout>(R.id.colorSeekbarContainer))
            findViewById<AnimateButton>(R.id.colorItemView).isSelected = false
        }

        if (findViewById<AnimateButton>(R.id.intensityItemView) == showed) {
            FadeUtil.fadeIn(findViewById<LinearLayout>(R.id.intensitySeekbarContainer))
        } else {
            FadeUtil.fadeOut(findViewById<LinearLayout>(R.id.intensitySeekbarContainer))
            findViewById<AnimateButton>(R.id.intensityItemView).isSelected = false
        }
        showed.isSelected = true
    }


    override fun onSeekChanged(seekBar: TwoLineSeekBar?, value: Float, lastValue: Float) {
        super.onSeekChanged(seekBar, value, lastValue)
        (seekBar?.tag as? FilterParam)?.let {
            // Only value is applied: false while dragging, true on release in onSeekStopped.
            // Bars without a FilterParam tag are ignored.
            setFilterIntensity(it.filterType, value, false)
        }
    }

    override fun onSeekStopped(seekBar: TwoLineSeekBar?, value: Float, lastValue: Float) {
        super.onSeekStopped(seekBar, value, lastValue)
        (seekBar?.tag as? FilterParam)?.let {
            setFilterIntensity(it.filterType, value, true)
        }
    }

    /**
     * 更新滤镜选中效果
     */
    override fun updateCurrentView() {
        super.updateCurrentView()
        findViewById<AdjustItemView>(R.id.redAdjustView).let {
            updateNormalAdjustView(it)
        }

        findViewById<AdjustItemView>(R.id.greenAdjustView).let {
            updateNormalAdjustView(it)
        }

        findViewById<AdjustItemView>(R.id.blueAdjustView).let {
            updateNormalAdjustView(it)
        }

        findViewById<AdjustItemView>(R.id.distanceAdjustView).let {
            updateNormalAdjustView(it)
        }

        findViewById<AdjustItemView>(R.id.slopeAdjustView).let {
            updateNormalAdjustView(it)
        }

    }

    private fun updateNormalAdjustView(adjustItemView: AdjustItemView) {
        var currentAdjustConfigType = FilterType.FILTER_NONE
        var colors: IntArray = IntArray(0)

        // Distance and slope set only a type, so colors stays empty for them, and a view that
        // matches no branch keeps FILTER_NONE.
        when (adjustItemView) {
            findViewById<AdjustItemView>(R.id.redAdjustView) -> {
                currentAdjustConfigType = FilterType.HAZE_R
                colors = intArrayOf(Color.TRANSPARENT, Color.RED)
            }
            findViewById<AdjustItemView>(R.id.greenAdjustView) -> {
                currentAdjustConfigType = FilterType.HAZE_G
                colors = intArrayOf(Color.TRANSPARENT, Color.GREEN)
            }
            findViewById<AdjustItemView>(R.id.blueAdjustView) -> {
                currentAdjustConfigType = FilterType.HAZE_B
                colors = intArrayOf(Color.TRANSPARENT, Color.BLUE)
            }
            findViewById<AdjustItemView>(R.id.distanceAdjustView) -> {
                currentAdjustConfigType = FilterType.HAZE_DISTANCE
            }
            findViewById<AdjustItemView>(R.id.slopeAdjustView) -> {
                currentAdjustConfigType = FilterType.HAZE_SLOPE
            }
        }

        // Only the red, green and blue bars get the gradient baseline and the transparent line;
        // distance and slope keep their default look. The width is the display width less 130 dp,
        // so 1080 minus 390 gives 690 pixels when dpToPx returns 390, and the Activity cast throws
        // for any other context.
        if (colors.isNotEmpty()) {
            //设置baseline的颜色
            val linkLineWidth = DimenUtil.getDisplayMetrics(context as Activity).widthPixels - DimenUtil.dpToPx(context, 130F)
            adjustItemView.seekbar.setBaseLineGradientColor(linkLineWidth, colors, null) //移除中间的线
            adjustItemView.seekbar.setLineColor("#00000000")
        }

        // The listener is attached on each refresh for all five bars, whether or not a bar got a
        // gradient.
        adjustItemView.seekbar.setOnSeekChangeListenerNew(this)

        val adjustConfig = getAdjustConfig(currentAdjustConfigType)
        // When getAdjustConfig yields null, the bar keeps its old range, value and tag. Otherwise
        // the tag is set last and tells the seek handlers which filter type to change.
        adjustConfig?.let { _adjustConfig ->
            adjustItemView.seekbar.reset()
            adjustItemView.seekbar.setSeekLength(_adjustConfig.minValue, _adjustConfig.maxValue, _adjustConfig.defaultValue, _adjustConfig.stepValue)
            adjustItemView.seekbar.setValue(_adjustConfig.currentValue)
            adjustItemView.seekbar.tag = _adjustConfig
        }
    }
}
