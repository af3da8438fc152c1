/*
 * Builds a 320 by 97 footer from linkfooter4, shows the JPEG asset MRes/link4/d1.jpg in its image
 * view, and scales all children by StyleInfo.scale.
 */
package com.zaltevan.instamag.view.baseview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zaltevan.activity.R;

import unnamed.StyleInfo;

public class LinkFooter4
        extends LinkBaseView {
    public LinkFooter4(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.linkfooter4, this);
        ImageView imageView = (ImageView) this.findViewById(R.id.imageView1);
        imageView.setImageBitmap(this.getBitmapByAssetPath("MRes/link4/d1.jpg"));
        // Scaling runs after the image is set, with one factor on both axes so proportions are
        // kept.
        resizeChildRecursive(this, StyleInfo.scale, StyleInfo.scale);
    }

    @Override
    public int getOriHeight() {
        return 97;
    }

    @Override
    public int getOriWith() {
        return 320;
    }
}
