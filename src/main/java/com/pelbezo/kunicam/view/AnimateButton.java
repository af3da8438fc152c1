/*
 * Frame layout around an inflated label whose text can come from XML and which shows selection by
 * color and a short scale animation. Selecting turns the label black and grows it from 1 to 1.2
 * over 100 ms, while deselecting turns it gray and shrinks it back. The scale checks keep repeated
 * calls in the same state from restarting the animation.
 */
package com.pelbezo.kunicam.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.camerafilter.procamera.R;

import unnamed.AnimatorUtil;
import unnamed.ViewAnimationBuilder;

public class AnimateButton extends FrameLayout {
    public TextView textview;
    public AnimateButton(Context context) {
        super(context);
        initView(R.layout.button_animation);
    }

    private void handleAtti(AttributeSet attrs){
        // A resource id wins over the literal string, and if neither attribute is set the label
        // keeps the text from its layout; textview must already be set by initView.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AnimateButton);

        int resid = array.getResourceId(R.styleable.AnimateButton_anibuttonText,0);
        String resString = array.getString(R.styleable.AnimateButton_anibuttonTextStr);
 
        array.recycle();

        if (resid > 0){

            textview.setText(resid);

        }else if (resString != null){

            textview.setText(resString);
        }
    }

    public void initView(int id){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout's contents children of the button, which is why
        // findViewById on this view can find the label.
        inflater.inflate(id,this,true);
        textview = (TextView)findViewById(R.id.textview);

    }
    public AnimateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(R.layout.button_animation);
        handleAtti(attrs);

    }

    @Override
    public void setSelected(boolean selected) {
        if (selected){
            textview.setTextColor(Color.BLACK);
            // Growth starts only from exactly 1, so a label that is already enlarged or mid-growth
            // is not animated again.
            if (textview.getScaleX() == 1){
                ViewAnimationBuilder ab = AnimatorUtil.animate(textview);
                ab.setInterpolator(new AccelerateInterpolator());
                ab.scale(1f,1.2f);
                ab.setDuration(100);
                ab.start();
            }
        }else {
            textview.setTextColor(Color.GRAY);
            // Shrinking starts from any scale above 1, including a label only partly grown.
            if (textview.getScaleX() > 1){
                ViewAnimationBuilder ab = AnimatorUtil.animate(textview);
                ab.setInterpolator(new DecelerateInterpolator());
                ab.scale(1.2f,1f);
                ab.setDuration(100);
                ab.start();
            }
        }
        // The framework's selected state is updated after the label's look has changed.
        super.setSelected(selected);

    }
}
