/*
 * Sets up a TwoLineSeekBar with a 12 dp thumb drawn from a drawable, 2 dp lines, a light gray base
 * line and a black value line; the only constructor takes attributes, as when the bar is inflated
 * from a layout.
 */
package com.pelbezo.kunicam.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.camerafilter.procamera.R;

import galdevio.camera.com.commonlib.TwoLineSeekBar;

public class NormalTwoLineSeekBar extends TwoLineSeekBar {
    public NormalTwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThumbSize(dpToPixel(12));
        setLineWidth(dpToPixel(2));
        setThumbBmp(BitmapFactory.decodeResource(getResources(), R.drawable.icon_seekbar_thumb));
        setBaseLineColor("#e8e8e8");
        setLineColor("#000000");
    }
}
