/*
 * Turns three slider bars into effect-change events for a single-panel collage editor, plus a
 * completion button. The constructor registers this view as the EffectValueListener of each
 * slider, each with its own integer code. onValueChanged and onStopTrackingTouch both map that
 * code to an EFFECT_TYPE and pass the raw value to EffectSingleListener.onEffectChanged. As a
 * result, live drags and finger releases reach the listener the same way. setProgress pushes
 * values back into the sliders in the order space, edge, corner.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltevan.activity.R;

public class TCollageHandleEffectsSingleView extends LinearLayout implements TCollageEffectsSliderBar.EffectValueListener, View.OnClickListener {
    public static final float KCollageMaxFrame = 30.0F;

    public static final float KCollageMaxPadding = 40.0F;

    public static final float KCollageMaxRadian = 40.0F;

    /**
     * These codes tell apart the sliders that share this listener. Each slider reports the code it
     * was registered with.
     */
    public static final int SLIDE_CODE_CORNER = 1604;

    public static final int SLIDE_CODE_EDGE = 1603;

    /**
     * No slider in this view is registered with this code, so Effect_Shadow is sent only if some
     * slider reports 1605.
     */
    public static final int SLIDE_CODE_SHADOW = 1605;

    public static final int SLIDE_CODE_SPACE = 1602;

    /**
     * Optional. The slider callbacks and the completion button do nothing while it is null.
     */
    public EffectSingleListener listener;

    public TCollageEffectsSliderBar sliderFrame;

    public TCollageEffectsSliderBar sliderPadding;

    public TCollageEffectsSliderBar sliderRadian;

    public TCollageHandleEffectsSingleView(Context context) {
        this(context, null);
    }

    /**
     * Clicks on the completion button go through the anonymous listener set in the constructor,
     * not through this method.
     */
    @Override
    public void onClick(View view) {}

    @Override
    public void onStopTrackingTouch(float value, int sliderCode) {
        // Reads the field once so the check and the call use the same listener.
        EffectSingleListener effectListener = this.listener;
        if (effectListener != null)
            if (sliderCode == SLIDE_CODE_CORNER) {
                effectListener.onEffectChanged(value, TCollageHandleEffectsView.EFFECT_TYPE.Effect_Corner);
            } else if (sliderCode == SLIDE_CODE_SPACE) {
                effectListener.onEffectChanged(value, TCollageHandleEffectsView.EFFECT_TYPE.Effect_Space);
            } else if (sliderCode == SLIDE_CODE_EDGE) {
                effectListener.onEffectChanged(value, TCollageHandleEffectsView.EFFECT_TYPE.Effect_Edge);
            } else if (sliderCode == SLIDE_CODE_SHADOW) {
                effectListener.onEffectChanged(value, TCollageHandleEffectsView.EFFECT_TYPE.Effect_Shadow);
            }
    }

    @Override
    public void onValueChanged(float value, int sliderCode) {
        EffectSingleListener effectListener = this.listener;
        // The same mapping as on release, so the listener gets one event for each intermediate
        // value while dragging. For example, sliderPadding reporting 8.0 gives (8.0,
        // Effect_Space).
        if (effectListener != null)
            if (sliderCode == SLIDE_CODE_CORNER) {
                effectListener.onEffectChanged(value, TCollageHandleEffectsView.EFFECT_TYPE.Effect_Corner);
            } else if (sliderCode == SLIDE_CODE_SPACE) {
                effectListener.onEffectChanged(value, TCollageHandleEffectsView.EFFECT_TYPE.Effect_Space);
            } else if (sliderCode == SLIDE_CODE_EDGE) {
                effectListener.onEffectChanged(value, TCollageHandleEffectsView.EFFECT_TYPE.Effect_Edge);
            } else if (sliderCode == SLIDE_CODE_SHADOW) {
                effectListener.onEffectChanged(value, TCollageHandleEffectsView.EFFECT_TYPE.Effect_Shadow);
            }
    }

    public void setListener(EffectSingleListener listener) {
        this.listener = listener;
    }

    /**
     * The parameters follow slider wiring: padding goes to the space slider, frame to the edge
     * slider, and radian to the corner slider.
     */
    public void setProgress(float padding, float frame, float radian) {
        this.sliderPadding.setProgressValue(padding);
        this.sliderFrame.setProgressValue(frame);
        this.sliderRadian.setProgressValue(radian);
    }

    public TCollageHandleEffectsSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageHandleEffectsSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_collage_compose_effects_single, this, true);
        this.sliderPadding = (TCollageEffectsSliderBar)findViewById(R.id.slider_space);
        this.sliderFrame = (TCollageEffectsSliderBar)findViewById(R.id.slider_edge);
        this.sliderRadian = (TCollageEffectsSliderBar)findViewById(R.id.slider_corner);
        // Sets the code for each slider. Changing a code here changes which EFFECT_TYPE that
        // slider's values are reported as.
        this.sliderPadding.setListener(this, SLIDE_CODE_SPACE);
        this.sliderFrame.setListener(this, SLIDE_CODE_EDGE);
        this.sliderRadian.setListener(this, SLIDE_CODE_CORNER);
        // This id comes from another package's R class, so the inflated layout must contain a view
        // with it.
        findViewById(com.camerafilter.procamera.R.id.filterconpletebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TCollageHandleEffectsSingleView.this.listener != null)
                    TCollageHandleEffectsSingleView.this.listener.onCompleteClicked();
            }
        });
    }

    /**
     * Implementers receive every drag step and the final release value through onEffectChanged,
     * with no way to tell them apart.
     */
    public static interface EffectSingleListener {
        void onCompleteClicked();
        void onEffectChanged(float value, TCollageHandleEffectsView.EFFECT_TYPE type);
    }
}
