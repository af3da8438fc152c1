/*
 * Inflates camera_view_begin with a left and a right cover panel and, when startAnim is called,
 * slides the two panels apart horizontally over one second, leaving them at their end positions.
 * Both constructors inflate the same layout and look up the panels, so the view can be animated as
 * soon as it is built.
 */
package com.galtavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltevan.activity.R;

public class CameraBeginAnimView extends LinearLayout {

    public LinearLayout itemContainer;
    public FrameLayout imageViewLeft;
    public FrameLayout imageViewRight;
    /**
     * Screen width in pixels; it stays 0 until startAnim fills it in.
     */
    public int width = 0;

    public CameraBeginAnimView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.camera_view_begin, this, true);

        imageViewLeft = (FrameLayout) findViewById(R.id.cover_left);
        imageViewRight = (FrameLayout) findViewById(R.id.cover_right);
        itemContainer = (LinearLayout) findViewById(R.id.cover_linearlayout);

    }

    public CameraBeginAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.camera_view_begin, this, true);

        imageViewLeft = (FrameLayout) findViewById(R.id.cover_left);
        imageViewRight = (FrameLayout) findViewById(R.id.cover_right);
        itemContainer = (LinearLayout) findViewById(R.id.cover_linearlayout);
    }

    public void startAnim() {

        width = getResources().getDisplayMetrics().widthPixels;

        // Offsets are absolute pixels, and -width / 2 is integer division: on a 1080 pixel screen
        // the left cover ends 540 pixels to the left and the right cover 540 to the right, while y
        // goes from 1 to 0.
        Animation TranslateLeft = new TranslateAnimation(1.0f, -width / 2, 1.0f, 0.0f);
        TranslateLeft.setDuration(1000);

        // Fill-after with fill enabled keeps each cover at its end offset once the animation
        // stops.
        TranslateLeft.setFillAfter(true);
        TranslateLeft.setFillEnabled(true);

        imageViewLeft.startAnimation(TranslateLeft);

        Animation TranslateRight = new TranslateAnimation(1.0f, width / 2, 1.0f, 0.0f);
        TranslateRight.setDuration(1000);

        TranslateRight.setFillAfter(true);
        TranslateRight.setFillEnabled(true);

        imageViewRight.startAnimation(TranslateRight);
    }
}
