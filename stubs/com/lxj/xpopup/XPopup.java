// Stand-in for XPopup's builder (com.lxj:xpopup, not served): applies the popup settings to a custom
// popup view.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        public final Context context;
        public Boolean dismissOnBackPressed = true;
        public Boolean dismissOnTouchOutside = true;
        public Boolean hasShadowBg = true;
        public Boolean autoOpenSoftInput = false;
        public Boolean hasStatusBar = true;
        public int maxHeight = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(Boolean value) {
            dismissOnBackPressed = value;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean value) {
            dismissOnTouchOutside = value;
            return this;
        }

        public Builder hasShadowBg(Boolean value) {
            hasShadowBg = value;
            return this;
        }

        public Builder autoOpenSoftInput(Boolean value) {
            autoOpenSoftInput = value;
            return this;
        }

        public Builder hasStatusBar(Boolean value) {
            hasStatusBar = value;
            return this;
        }

        public Builder maxHeight(int value) {
            maxHeight = value;
            return this;
        }

        /**
         * Copies four settings straight onto the popup; autoOpenSoftInput and hasStatusBar are
         * kept in the builder but never reach the popup, whereas XPopup hands every setting to the
         * popup.
         */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.dismissOnBackPressed = dismissOnBackPressed;
            popup.dismissOnTouchOutside = dismissOnTouchOutside;
            popup.hasShadowBg = hasShadowBg;
            popup.maxHeight = maxHeight;
            return popup;
        }
    }
}
