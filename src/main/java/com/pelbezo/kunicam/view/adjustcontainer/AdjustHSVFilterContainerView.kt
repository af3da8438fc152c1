/*
 * Six colour sliders are split into an RGB group and a CMY group, and two buttons switch which
 * group's container is faded in. updateCurrentView passes each slider to updateNormalAdjustView.
 * That method maps the view to its FilterType and gradient colours, paints a gradient baseline and
 * attaches the listener. It then loads the range and current value from getAdjustConfig into the
 * bar and its tag. Seek events send the value to setFilterIntensity for the tagged filter type.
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
 * hsv 各个颜色项调整
 */
class AdjustHSVFilterContainerView : AdjustFilterContainerBaseView {

    constructor(context: Context) : super(context) {
        initView(R.layout.adjust_container_view_hsv)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        initView(R.layout.adjust_container_view_hsv)
    }

    override fun initView(layoutId: Int) {
        super.initView(layoutId)
        //初始化顶部rgb cmy 的选择
        showColorTypeView(findViewById(R.id.rgbItemView))
        findViewById<AnimateButton>(R.id.rgbItemView).setOnClickListener {
            showColorTypeView(findViewById(R.id.rgbItemView))
        }
        findViewById<AnimateButton>(R.id.cmyItemView).setOnClickListener {
            showColorTypeView(findViewById(R.id.cmyItemView))
        }

    }

    /**
     * 显示顶部的rgb/cmy的某一项
     */
    private fun showColorTypeView(showed: AnimateButton) {
        // Exactly one group ends visible and selected: the matching container fades in, while the
        // other fades out and its button is deselected. Because showed is marked selected last,
        // passing the RGB button leaves RGB shown and CMY hidden.
        if (findViewById<AnimateButton>(R.id.rgbItemView) == showed) {
            FadeUtil.fadeIn(findViewById<LinearLayout>(R.id.rgbSeekbarContainer))
        } else {
            FadeUtil.fadeOut(findViewById<LinearLayout>(R.id.rgbSeekbarContainer))
            findViewById<AnimateButton>(R.id.rgbItemView).isSelected = false
        }

        if (findViewById<AnimateButton>(R.id.cmyItemView) == showed) {
            FadeUtil.fadeIn(findViewById<LinearLayout>(R.id.cmySeekbarContainer))
        } else {
            FadeUtil.fadeOut(findViewById<LinearLayout>(R.id.cmySeekbarContainer))
            findViewById<AnimateButton>(R.id.cmyItemView).isSelected = false
        }
        showed.isSelected = true
    }


    /**
     * Only value is applied: false while dragging, true on release in onSeekStopped. Bars
     * without a FilterParam tag are ignored.
     */
    override fun onSeekChanged(seekBar: TwoLineSeekBar?, value: Float, lastValue: Float) {
        super.onSeekChanged(seekBar, value, lastValue)
        (seekBar?.tag as? FilterParam)?.let {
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

        findViewById<AdjustItemView>(R.id.cyanAdjustView).let {
            updateNormalAdjustView(it)
        }

        findViewById<AdjustItemView>(R.id.magentaAdjustView).let {
            updateNormalAdjustView(it)
        }

        findViewById<AdjustItemView>(R.id.yellowAdjustView).let {
            updateNormalAdjustView(it)
        }
    }

    private fun updateNormalAdjustView(adjustItemView: AdjustItemView) {
        var colors: IntArray = IntArray(0)
        var currentAdjustConfigType = FilterType.FILTER_NONE
        // The view is matched by equality against each looked-up slider, and a view that matches
        // none keeps FILTER_NONE and an empty colour array. Each gradient runs from a light grey
        // through white to the pure channel colour.
        when (adjustItemView) {
            findViewById<AdjustItemView>(R.id.redAdjustView) -> {
                currentAdjustConfigType = FilterType.HSV_RED
                colors = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE, Color.RED)
            }
            findViewById<AdjustItemView>(R.id.greenAdjustView) -> {
                currentAdjustConfigType = FilterType.HSV_GREEN
                colors = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE, Color.GREEN)
            }
            findViewById<AdjustItemView>(R.id.blueAdjustView) -> {
                currentAdjustConfigType = FilterType.HSV_BLUE
                colors = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE, Color.BLUE)
            }
            findViewById<AdjustItemView>(R.id.cyanAdjustView) -> {
                currentAdjustConfigType = FilterType.HSV_CYAN
                colors = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE, Color.CYAN)
            }
            findViewById<AdjustItemView>(R.id.yellowAdjustView) -> {
                currentAdjustConfigType = FilterType.HSV_YELLOW
                colors = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE, Color.YELLOW)
            }
            findViewById<AdjustItemView>(R.id.magentaAdjustView) -> {
                currentAdjustConfigType = FilterType.HSV_MEGENTA
                colors = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE, Color.MAGENTA)
            }
        }

        //设置baseline的颜色
        val linkLineWidth = DimenUtil.getDisplayMetrics(context as Activity).widthPixels - DimenUtil.dpToPx(context, 140F)
        adjustItemView.seekbar.setBaseLineGradientColor(linkLineWidth, colors, null) //移除中间的线
        adjustItemView.seekbar.setLineColor("#00000000")
        // The listener is attached on every refresh rather than in initView, so these bars only
        // report seeks once updateCurrentView has run.
        adjustItemView.seekbar.setOnSeekChangeListenerNew(this)

        val adjustConfig = getAdjustConfig(currentAdjustConfigType)
        // A null config leaves the bar's range, value and previous tag untouched. Otherwise the
        // tag is set last, and the seek handlers read it back as a FilterParam.
        adjustConfig?.let { _adjustConfig ->
            adjustItemView.seekbar.reset()
            adjustItemView.seekbar.setSeekLength(_adjustConfig.minValue, _adjustConfig.maxValue, _adjustConfig.defaultValue, _adjustConfig.stepValue)
            adjustItemView.seekbar.setValue(_adjustConfig.currentValue)
            adjustItemView.seekbar.tag = _adjustConfig
        }
    }
}
