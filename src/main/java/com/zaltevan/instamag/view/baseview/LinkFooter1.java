/*
 * Builds a 320 by 60 footer from linkfooter1, shows the asset bitmap MRes/link1/d02.png in its
 * logo view, and scales all children by StyleInfo.scale.
 */
package com.zaltevan.instamag.view.baseview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zaltevan.activity.R;

import unnamed.StyleInfo;

public class LinkFooter1
        extends LinkBaseView {
    public LinkFooter1(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.linkfooter1, this);
        ImageView logView = (ImageView) this.findViewById(R.id.logView);
        logView.setImageBitmap(this.getBitmapByAssetPath("MRes/link1/d02.png"));
        // Scaling runs after the image is set, with one factor on both axes so proportions are
        // kept.
        resizeChildRecursive(this, StyleInfo.scale, StyleInfo.scale);
    }

    @Override
    public int getOriHeight() {
        return 60;
    }

    @Override
    public int getOriWith() {
        return 320;
    }
}
