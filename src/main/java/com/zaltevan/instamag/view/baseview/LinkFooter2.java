/*
 * Builds a 320 by 75 footer from linkfooter2, fills its image view with the asset bitmap
 * MRes/link2/im_strip_bottom1.png, and scales all children by StyleInfo.scale.
 */
package com.zaltevan.instamag.view.baseview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zaltevan.activity.R;

import unnamed.StyleInfo;

public class LinkFooter2
        extends LinkBaseView {
    public LinkFooter2(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.linkfooter2, this);
        ImageView imageView = (ImageView) this.findViewById(R.id.imageView1);
        imageView.setImageBitmap(this.getBitmapByAssetPath("MRes/link2/im_strip_bottom1.png"));
        // The same factor is used for width and height, so the strip keeps its shape.
        resizeChildRecursive(this, StyleInfo.scale, StyleInfo.scale);
    }

    @Override
    public int getOriHeight() {
        return 75;
    }

    @Override
    public int getOriWith() {
        return 320;
    }
}
