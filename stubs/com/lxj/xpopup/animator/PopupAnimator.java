// Stand-in for XPopup's PopupAnimator (com.lxj:xpopup, not served): fades the popup content in and out.
package com.lxj.xpopup.animator;

import android.view.View;

public class PopupAnimator {
    public View targetView;
    public int animationDuration = 250;

    public PopupAnimator(View target) {
        this.targetView = target;
    }

    public void initAnimator() {
        targetView.setAlpha(0f);
    }

    public void animateShow() {
        targetView.animate().alpha(1f).setDuration(animationDuration).start();
    }

    public void animateDismiss() {
        targetView.animate().alpha(0f).setDuration(animationDuration).start();
    }
}
