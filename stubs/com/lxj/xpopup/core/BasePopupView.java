// Stand-in for XPopup's BasePopupView (com.lxj:xpopup, not served). show() lays the popup over the
// activity's content with a dimmed backdrop, inflates getImplLayoutId() once and runs the hooks in
// XPopup's order (onCreate, initPopupContent, onShow, doAfterShow); dismiss() removes it again and
// runs onDismiss and doAfterDismiss.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BasePopupView extends FrameLayout {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean hasShadowBg = true;
    public int maxHeight = 0;
    public FrameLayout contentContainer;
    private boolean created = false;
    private boolean showing = false;

    public BasePopupView(Context context) {
        super(context);
        contentContainer = new FrameLayout(context);
        addView(contentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (dismissOnTouchOutside) dismiss();
        });
        contentContainer.setClickable(true);
        setFocusableInTouchMode(true);
    }

    public abstract int getImplLayoutId();

    protected void applyContentLayout(LayoutParams lp) {
        contentContainer.setLayoutParams(lp);
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (activity == null || showing) return this;
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (!created) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
            created = true;
            onCreate();
            initPopupContent();
        }
        int w = getPopupWidth() > 0 ? getPopupWidth() : LayoutParams.WRAP_CONTENT;
        int h = getPopupHeight() > 0 ? getPopupHeight() : LayoutParams.WRAP_CONTENT;
        LayoutParams lp = (LayoutParams) contentContainer.getLayoutParams();
        lp.width = w;
        lp.height = h;
        applyContentLayout(lp);
        setBackgroundColor(hasShadowBg ? Color.argb(127, 0, 0, 0) : Color.TRANSPARENT);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        onShow();
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) {
            animator.initAnimator();
            animator.animateShow();
        }
        // doAfterShow runs at once here; XPopup calls it only after the show animation has
        // finished.
        doAfterShow();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) animator.animateDismiss();
        // The view is removed at once while the fade-out has only just started, so the dismiss
        // animation is never seen; XPopup waits out the animation before removing the popup and
        // calling doAfterDismiss.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        doAfterDismiss();
    }

    public boolean isShow() {
        return showing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = getMaxWidth();
        int maxH = getMaxHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if ((maxW > 0 && contentContainer.getMeasuredWidth() > maxW) || (maxH > 0 && contentContainer.getMeasuredHeight() > maxH)) {
            int cw = maxW > 0 ? Math.min(contentContainer.getMeasuredWidth(), maxW) : contentContainer.getMeasuredWidth();
            int ch = maxH > 0 ? Math.min(contentContainer.getMeasuredHeight(), maxH) : contentContainer.getMeasuredHeight();
            contentContainer.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && showing) {
            if (dismissOnBackPressed) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void onCreate() {
    }

    public void initPopupContent() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    public void doAfterShow() {
    }

    public void doAfterDismiss() {
    }

    public int getMaxWidth() {
        // Fixed at 0 here, so the width is never capped; XPopup reads the max width from the
        // popup's settings.
        return 0;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getPopupWidth() {
        // Fixed at 0 here, as is the height below, so the content always wraps unless a subclass
        // overrides these; XPopup takes both from the popup's settings.
        return 0;
    }

    public int getPopupHeight() {
        return 0;
    }

    public PopupAnimator getPopupAnimator() {
        return new PopupAnimator(contentContainer);
    }
}
