/*
 * Builds a 320 by 57 footer from linkfooter5, shows the asset bitmap MRes/link5/d1.png in its
 * image view, and scales all children by StyleInfo.scale.
 */
package com.zaltevan.instamag.view.baseview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zaltevan.activity.R;

import unnamed.StyleInfo;

public class LinkFooter5
        extends LinkBaseView {
    public LinkFooter5(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.linkfooter5, this);
        ImageView imageView = (ImageView) this.findViewById(R.id.imageView1);
        imageView.setImageBitmap(this.getBitmapByAssetPath("MRes/link5/d1.png"));
        // Scaling runs after the image is set, with one factor on both axes so proportions are
        // kept.
        resizeChildRecursive(this, StyleInfo.scale, StyleInfo.scale);
    }

    @Override
    public int getOriHeight() {
        return 57;
    }

    @Override
    public int getOriWith() {
        return 320;
    }
}
