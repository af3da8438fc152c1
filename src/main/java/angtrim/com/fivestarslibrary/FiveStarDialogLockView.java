/*
 * Shows the popup that offers to unlock a filter in exchange for a store rating, opened by
 * FiveStarDialogHelpr's showLockDialog. Its layout has a close button and a store button. The
 * store button dismisses the popup, sets the shared rated flag, which stops later lock and rating
 * prompts, and opens the app store page.
 */
package angtrim.com.fivestarslibrary;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.core.CenterPopupView;

import unnamed.DimenUtil;
import com.lxj.xpopup.animator.PopupAnimator;
import unnamed.LinkOpener;

import galdevio.camera.com.commonlib.R;

public class FiveStarDialogLockView extends CenterPopupView {
    public ConstraintLayout constraintLayout;
    public int ratingNum = 0;

    public FiveStarDialogLockView(Context context) {
        super(context);
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.stars_unlockfilter;
    }

    @Override
    public int getMaxWidth() {
        // Caps the width at the full screen width. The cast requires the popup to be built with an
        // Activity context, as showLockDialog does.
        return DimenUtil.getDisplayMetrics((Activity) this.getContext()).widthPixels;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.constraintLayout = findViewById(R.id.constraintLayout);
        this.findViewById(R.id.tv_close).setOnClickListener((view) -> {
            this.dismiss();
        });
        TextView googleplay = this.findViewById(R.id.btn_googleplay);
        String freeundock = this.getResources().getString(R.string.freeunlock_new);
        // The label is the rate-five-star text followed by the free-unlock text in parentheses.
        googleplay.setText(this.getResources().getString(R.string.rate_five_star_new) + "(" + freeundock + ")");
        googleplay.setOnClickListener((view) -> {
            this.dismiss();
            // The flag is set before the store opens, so it stays set even if the user never
            // finishes rating.
            FiveStarDialogHelpr.companion.markGivenFiveStar(this.getContext());
            LinkOpener.openAppStore((Activity) this.getContext());
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void doAfterShow() {
        super.doAfterShow();
    }

    @Override
    public void doAfterDismiss() {
        super.doAfterDismiss();
    }
}
