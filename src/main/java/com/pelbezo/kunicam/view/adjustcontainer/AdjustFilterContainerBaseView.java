/*
 * Base for panels that adjust filter parameters through a ComposeListener delegate given with
 * setFilterDelegate. Seek callbacks show the value, formatted to two decimals, through the
 * delegate and hide it on release, while subclasses pick the filter type and call
 * setFilterIntensity. That method writes into the delegate's single FilterConfig, or else into
 * every config in its list, and chooses the write path by GL view type: live camera view, still
 * image view, or no view, in which case values are only stored and the delegate is notified. Reads
 * use the single config or else the first list entry, falling back to an empty FilterParam.
 */
package com.pelbezo.kunicam.view.adjustcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.DecimalFormat;

import newgpuimage.util.FilterType;

import org.wysaid.view.CameraGLSurfaceViewWithFrameRender;
import org.wysaid.view.ImageGLSurfaceView;

import unnamed.ComposeListener;
import unnamed.FilterConfig;
import unnamed.FilterParam;

import galdevio.camera.com.commonlib.TwoLineSeekBar;

/**
 * 调整滤镜参数
 *
 * 各个实现滤镜的功能的界面继承该类
 *
 */
public class AdjustFilterContainerBaseView extends ConstraintLayout implements TwoLineSeekBar.OnSeekChangeListener {
    /**
     * Null until setFilterDelegate is called; while null, every method here does nothing or
     * returns a default.
     */
    public ComposeListener mDelegate = null;

    /**
     * Called right after a delegate is set; empty here so subclasses can refresh their controls.
     */
    public void updateCurrentView(){

    }


    public AdjustFilterContainerBaseView(Context context) {
        super(context);
    }

    public AdjustFilterContainerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustFilterContainerBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initView(int id){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(id,this,true);

    }

    @Override
    public void onSeekStart(TwoLineSeekBar twoLineSeekBar) {

    }

    @Override
    public void onSeekChanged(TwoLineSeekBar twoLineSeekBar, float progress, float lastValue) {
        // Pattern "##0.00" always gives two decimals and at least one integer digit, so 0.5 shows
        // as "0.50" and 12.3 as "12.30".
        DecimalFormat decimalFormat=new DecimalFormat("##0.00");
        String text = decimalFormat.format(progress);
        showFilterValueTextView(text,true);
    }

    @Override
    public void onSeekStopped(TwoLineSeekBar twoLineSeekBar, float progress, float lastValue) {
        // An empty value with show false asks the delegate to hide the value text when dragging
        // ends.
        showFilterValueTextView("",false);
    }
    /**
     * 设置滤镜代理
     * */
    public void setFilterDelegate(ComposeListener delegate){
        // The delegate is stored before updateCurrentView so the subclass hook can read filter
        // data through it.
        mDelegate = delegate;
        updateCurrentView();
    }

    /**
     *
     * 设置滤镜参数
     *
     * @param filterTye 滤镜Type
     * @param intensity 滤镜参数值
     * @param preserved 当改变一个范围内值时,当最后一个值时需要保存记录此时的值
     *
     * */
    public void setFilterIntensity(FilterType filterTye, float intensity,boolean preserved){
        if (mDelegate == null){
            return;
        }else {
            if (mDelegate.getGlSurfaceView() != null){
                // A camera view takes values through applyFilterValue, and an image view through
                // applyFilterValueToView; any other view type gets no update.
                if (mDelegate.getGlSurfaceView() instanceof CameraGLSurfaceViewWithFrameRender){
                    // The single config takes precedence, and the list is used only when there is
                    // no single config; when both are null nothing is applied.
                    if (mDelegate.getFilterConfig() != null){
                        mDelegate.getFilterConfig().applyFilterValue(intensity,filterTye,(CameraGLSurfaceViewWithFrameRender) mDelegate.getGlSurfaceView());
                    }else if (mDelegate.getFilterConfigList() != null){

                        for (int i = 0;i < mDelegate.getFilterConfigList().size();i++){
                            mDelegate.getFilterConfigList().get(i).applyFilterValue(intensity,filterTye,(CameraGLSurfaceViewWithFrameRender) mDelegate.getGlSurfaceView());
                        }

                    }
                }else if (mDelegate.getGlSurfaceView() instanceof ImageGLSurfaceView ){

                    if (mDelegate.getFilterConfig() != null){
                        mDelegate.getFilterConfig().applyFilterValueToView(intensity,filterTye,(ImageGLSurfaceView) mDelegate.getGlSurfaceView());
                    }else if (mDelegate.getFilterConfigList() != null){


                        for (int i = 0;i < mDelegate.getFilterConfigList().size();i++){
                            mDelegate.getFilterConfigList().get(i).applyFilterValueToView(intensity,filterTye,(ImageGLSurfaceView) mDelegate.getGlSurfaceView());
                        }


                    }
                }
            }else {
                // With no GL view the value is only stored in the configs.
                if (mDelegate.getFilterConfig() != null){
                    mDelegate.getFilterConfig().setFilterValue(intensity,filterTye);
                }else if (mDelegate.getFilterConfigList() != null){


                    for (int i = 0;i < mDelegate.getFilterConfigList().size();i++){
                        mDelegate.getFilterConfigList().get(i).setFilterValue(intensity,filterTye);
                    }


                }
                // notifyChanged, which receives preserved, runs only in this no-view branch; the
                // two GL-view branches do not call it.
                mDelegate.notifyChanged(preserved);
            }
        }

    }

    /**
     * 获取滤镜参数
     *
     * */
    public FilterParam getAdjustConfig(FilterType filterType){
        FilterParam result = null;
        if (mDelegate != null){
            FilterConfig config = mDelegate.getFilterConfig();
            // Falls back to the first config in the list; an empty or null list leaves config
            // null.
            if (config == null && mDelegate.getFilterConfigList() != null && mDelegate.getFilterConfigList().size() > 0){
                config = mDelegate.getFilterConfigList().get(0);
            }
            if(config != null){
                result = config.getFilter(filterType);
            }
        }

        // Never returns null: a missing delegate, config or parameter yields a newly built
        // FilterParam.
        return result == null ? new FilterParam():result;
    }

    /**
     * 显示滤镜当前参数值 UI
     *
     * */
    public void showFilterValueTextView(String value, boolean show){
        if (mDelegate != null){
            mDelegate.showFilterName(value,show);
        }
    }

    /**
     * 刷新GLView 的滤镜参数
     *
     * */
    public void setFilterConfig(){
        if (mDelegate != null){
            FilterConfig config = mDelegate.getFilterConfig();
            if (config == null && mDelegate.getFilterConfigList() != null && mDelegate.getFilterConfigList().size() > 0){
                config = mDelegate.getFilterConfigList().get(0);
            }


            // Rebuilds the whole config string and replaces the view's filter with it; a null or
            // other view type leaves things unchanged.
            if (config != null){
                if (mDelegate.getGlSurfaceView() instanceof CameraGLSurfaceViewWithFrameRender){
                    ((CameraGLSurfaceViewWithFrameRender) mDelegate.getGlSurfaceView()).setFilterWithConfig(config.buildConfigString());
                }else if (mDelegate.getGlSurfaceView() instanceof ImageGLSurfaceView){
                    ((ImageGLSurfaceView)mDelegate.getGlSurfaceView()).setFilterWithConfig(config.buildConfigString());
                }
            }
        }

    }
}
