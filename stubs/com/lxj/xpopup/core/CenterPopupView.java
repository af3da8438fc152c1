// Stand-in for XPopup's CenterPopupView (com.lxj:xpopup, not served): the content sits in the middle
// of the screen, at most 80% of its width.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void applyContentLayout(LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
        super.applyContentLayout(lp);
    }

    @Override
    public int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
