/*
 * Labelled 0–100 slider that reports its position as a fraction. Every progress change updates the
 * number text and calls onValueChanged, and releasing the thumb calls onStopTrackingTouch. Both
 * callbacks pass progress divided by the maximum together with the tag given to setListener, so
 * one listener can serve several sliders.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltevan.activity.R;

import java.util.Locale;

public class TCollageEffectsSliderBar extends LinearLayout {


    public interface EffectValueListener {
        void onValueChanged(float v,int what);
        void onStopTrackingTouch(float v,int what);
    }

    public SeekBar seekBar;
    public TextView text;
    public EffectValueListener listener;

    /**
     * Passed back unchanged as the what argument of both callbacks.
     */
    public int requestTag;

    public TCollageEffectsSliderBar(Context context) {
        this(context,null);
    }

    public TCollageEffectsSliderBar(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TCollageEffectsSliderBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_collage_effects_slider,this,true);

        seekBar = (SeekBar)findViewById(com.jirbo.adcolony.R.id.seekbar);
        text = (TextView)findViewById(butterknife.R.id.text);

        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String show = String.format(Locale.getDefault(),"%d",progress);
                text.setText(show);

                if(listener != null) {
                    // fromUser is not checked, so setProgressValue also triggers onValueChanged
                    // whenever it moves the thumb. For example, progress 37 of 100 is sent as
                    // 0.37.
                    listener.onValueChanged(progress*1.0f / seekBar.getMax(),requestTag);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The number label is made visible only once dragging starts.
                text.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                String show = String.format(Locale.getDefault(),"%d",seekBar.getProgress());
                text.setText(show);

                if(listener != null) {
                    listener.onStopTrackingTouch(seekBar.getProgress()*1.0f / seekBar.getMax(),requestTag);
                }
            }
        });
    }

    public void setListener(EffectValueListener effectSliderBarListener,int reqTag) {
        this.listener = effectSliderBarListener;
        this.requestTag = reqTag;
    }

    /**
     * Inverse of the callbacks' fraction, truncated, so 0.555 becomes progress 55. SeekBar clamps
     * values outside 0 to 1 to its range.
     */
    public void setProgressValue(float progressValue) {
        int max = seekBar.getMax();
        int progress = (int) (progressValue * max);
        seekBar.setProgress(progress);
    }
}
