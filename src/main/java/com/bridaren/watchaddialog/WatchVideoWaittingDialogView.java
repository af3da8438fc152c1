/*
 * Shows a centered waiting popup from the waitingbar layout, with a close view that dismisses it;
 * the remaining overrides return 0 for width and height or defer to the base popup.
 */
package com.bridaren.watchaddialog;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.CenterPopupView;

import org.wysaid.library.R;

import com.lxj.xpopup.animator.PopupAnimator;

public class WatchVideoWaittingDialogView extends CenterPopupView {
    public WatchVideoWaittingDialogView(Context context) {
        super(context);
    }

    /**
     * 弹窗的尺寸，如果不需要可以不用设置，因为有默认的Padding填充
     */
    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getImplLayoutId() {
        return com.zaltevan.activity.R.layout.watchad_popup_waitingbar;
    }

    /**
     * 真正的初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The close id is resolved through org.wysaid.library.R while the layout comes from
        // another R class; the layout must contain a view with this id or findViewById returns
        // null and this call throws.
        findViewById(R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置最大宽度，看需要而定
     */
    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}
