/*
 * Shows a centered popup built from the congratulation layout whose only wired behaviour is a
 * close view that dismisses it; the other overrides defer to the base popup or return 0 for width
 * and height.
 */
package com.bridaren.watchaddialog;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

import org.wysaid.library.R;

import com.lxj.xpopup.animator.PopupAnimator;

public class CongratulationNoAdsDialogView extends CenterPopupView {
    public CongratulationNoAdsDialogView(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return com.zaltevan.activity.R.layout.watchad_popup_congratulation_noads;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The close view id comes from org.wysaid.library.R while the layout comes from another R
        // class; if the inflated layout has no view with that id, findViewById returns null and
        // this line throws.
        findViewById(R.id.tv_close).setOnClickListener(view -> dismiss());
    }

    @Override
    public void doAfterShow() {
        super.doAfterShow();
    }

    @Override
    public void doAfterDismiss() {
        super.doAfterDismiss();
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }
}
