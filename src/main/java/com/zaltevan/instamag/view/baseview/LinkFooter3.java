/*
 * Builds a 320 by 69 footer from linkfooter3 whose split view is painted a dark gray of rgb 51,
 * 51, 51, then scales all children by StyleInfo.scale.
 */
package com.zaltevan.instamag.view.baseview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltevan.activity.R;

import unnamed.StyleInfo;

public class LinkFooter3
        extends LinkBaseView {
    public LinkFooter3(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.linkfooter3, this);
        FrameLayout frameView = (FrameLayout) this.findViewById(R.id.splitView);
        frameView.setBackgroundColor(Color.rgb(51, 51, 51));
        // Only child sizes are scaled here; getOriWith and getOriHeight still return the fixed
        // numbers below.
        resizeChildRecursive(this, StyleInfo.scale, StyleInfo.scale);
    }

    @Override
    public int getOriHeight() {
        return 69;
    }

    @Override
    public int getOriWith() {
        return 320;
    }
}
