/*
 * Builds a 310 by 310 body block with two LinkImageView slots inflated from linkbodydouble2,
 * scales every child by StyleInfo.scale, and hands both slots to LinkBaseView through subImage1
 * and subImage2 while reporting no time label.
 */
package com.zaltevan.instamag.view.baseview;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.zaltevan.activity.R;
import com.zaltevan.instamag.view.LinkImageView;
import com.zaltevan.instamag.view.label.UILabel;

import unnamed.StyleInfo;
import unnamed.DimenUtil;

import galdevio.camera.com.commonlib.BaseApplication;

public class LinkBodyDouble2
        extends LinkBaseView {
    public String TAG = "LinkBodyDouble2";

    public LinkImageView image1;
    public LinkImageView image2;
    public UILabel timeLabel;

    public LinkBodyDouble2(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.linkbodydouble2, this);
        this.image1 = (LinkImageView) this.findViewById(R.id.imageView1);
        this.image2 = (LinkImageView) this.findViewById(R.id.imageView2);

        // Logs the first slot's layout size as inflated, before the scaling below changes it.
        Log.v(TAG, TAG + " lp width:" + image1.getLayoutParams().width);
        Log.v(TAG, TAG + " lp height:" + image1.getLayoutParams().height);
        resizeChildRecursive(this, StyleInfo.scale, StyleInfo.scale);
    }

    @Override
    public LinkImageView subImage1() {
        return this.image1;
    }

    @Override
    public LinkImageView subImage2() {
        return this.image2;
    }

    @Override
    public int getOriHeight() {
        return 310;
    }

    @Override
    public int getOriWith() {
        return 310;
    }

    @Override
    public UILabel subTimeLabel() {
        return null;
    }

    /**
     * Six dp converted to pixels, then multiplied by the same scale as the children; for example,
     * 12 px with a scale of 1.5 gives 18.
     */
    @Override
    public float subOffsetY() {
        return DimenUtil.dpToPx(BaseApplication.appContext, 6.0F) * StyleInfo.scale;
    }

}
