/*
 * Turns three slider bars (space, edge, corner) into typed effect-change events for a collage
 * editor, and defines the EFFECT_TYPE enum that the single-panel variant also uses. Each slider is
 * registered with this view and a distinct integer code. Both the live-change and release
 * callbacks translate that code into an EFFECT_TYPE and forward the value to EffectListener.
 * setProgress writes values back into the sliders. There is no completion button, and the listener
 * interface has a single method.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltevan.activity.R;

public class TCollageHandleEffectsView extends LinearLayout implements TCollageEffectsSliderBar.EffectValueListener, View.OnClickListener {
  public static final float KCollageMaxFrame = 30.0F;
  
  public static final float KCollageMaxPadding = 40.0F;
  
  public static final float KCollageMaxRadian = 40.0F;
  
  /**
   * These codes let one listener tell the sliders apart. Each slider echoes the code it was
   * registered with.
   */
  public static final int SLIDE_CODE_CORNER = 1604;
  
  public static final int SLIDE_CODE_EDGE = 1603;
  
  /**
   * Not assigned to any slider in this view, so Effect_Shadow comes only from a slider that
   * reports 1605.
   */
  public static final int SLIDE_CODE_SHADOW = 1605;
  
  public static final int SLIDE_CODE_SPACE = 1602;
  
  /**
   * Nothing is sent while this is null.
   */
  public EffectListener listener;
  
  public TCollageEffectsSliderBar sliderFrame;
  
  public TCollageEffectsSliderBar sliderPadding;
  
  public TCollageEffectsSliderBar sliderRadian;
  
  public TCollageHandleEffectsView(Context context) {
    this(context, null);
  }
  
  @Override
  public void onClick(View view) {}
  
  @Override
  public void onStopTrackingTouch(float value, int sliderCode) {
    EffectListener effectListener = this.listener;
    // Maps the code to a type. For example, sliderRadian (code 1604) released at 20.0 sends (20.0,
    // Effect_Corner). Unknown codes are dropped.
    if (effectListener != null)
      if (sliderCode == SLIDE_CODE_CORNER) {
        effectListener.onEffectChanged(value, EFFECT_TYPE.Effect_Corner);
      } else if (sliderCode == SLIDE_CODE_SPACE) {
        effectListener.onEffectChanged(value, EFFECT_TYPE.Effect_Space);
      } else if (sliderCode == SLIDE_CODE_EDGE) {
        effectListener.onEffectChanged(value, EFFECT_TYPE.Effect_Edge);
      } else if (sliderCode == SLIDE_CODE_SHADOW) {
        effectListener.onEffectChanged(value, EFFECT_TYPE.Effect_Shadow);
      }  
  }
  
  @Override
  public void onValueChanged(float value, int sliderCode) {
    EffectListener effectListener = this.listener;
    // The same mapping as on release, so a drag sends one event per value change and then one more
    // on release.
    if (effectListener != null)
      if (sliderCode == SLIDE_CODE_CORNER) {
        effectListener.onEffectChanged(value, EFFECT_TYPE.Effect_Corner);
      } else if (sliderCode == SLIDE_CODE_SPACE) {
        effectListener.onEffectChanged(value, EFFECT_TYPE.Effect_Space);
      } else if (sliderCode == SLIDE_CODE_EDGE) {
        effectListener.onEffectChanged(value, EFFECT_TYPE.Effect_Edge);
      } else if (sliderCode == SLIDE_CODE_SHADOW) {
        effectListener.onEffectChanged(value, EFFECT_TYPE.Effect_Shadow);
      }  
  }
  
  public void setListener(EffectListener listener) {
    this.listener = listener;
  }
  
  /**
   * The parameters go to the space, edge and corner sliders in that order, matching how the
   * sliders are wired in the constructor.
   */
  public void setProgress(float padding, float frame, float radian) {
    this.sliderPadding.setProgressValue(padding);
    this.sliderFrame.setProgressValue(frame);
    this.sliderRadian.setProgressValue(radian);
  }
  
  public TCollageHandleEffectsView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public TCollageHandleEffectsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_collage_compose_effects, this, true);
    this.sliderPadding = (TCollageEffectsSliderBar)findViewById(R.id.slider_space);
    this.sliderFrame = (TCollageEffectsSliderBar)findViewById(R.id.slider_edge);
    this.sliderRadian = (TCollageEffectsSliderBar)findViewById(R.id.slider_corner);
    // The codes chosen here decide which EFFECT_TYPE each slider reports. Swapping them swaps the
    // effects.
    this.sliderPadding.setListener(this, SLIDE_CODE_SPACE);
    this.sliderFrame.setListener(this, SLIDE_CODE_EDGE);
    this.sliderRadian.setListener(this, SLIDE_CODE_CORNER);
  }
  
  /**
   * Effect_None is never sent by the slider mapping in this view.
   */
  public enum EFFECT_TYPE {
    Effect_None, Effect_Space, Effect_Edge, Effect_Corner, Effect_Shadow;
  }
  
  public static interface EffectListener {
    void onEffectChanged(float value, TCollageHandleEffectsView.EFFECT_TYPE type);
  }
}
