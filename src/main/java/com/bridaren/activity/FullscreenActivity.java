/*
 * Gives these screens a purchase popup, the support fragment manager, and a toast helper that can
 * be called from any thread. showPurchaseDialog builds the popup and keeps the shown instance in
 * purchasePopup.
 */
package com.bridaren.activity;

import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.bridaren.view.xpopup.PurchaseDetailPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import unnamed.DimenUtil;

import galdevio.camera.com.commonlib.activity.BaseActivity;

/**
 * Base of the home, splash, store, share and editor screens.
 */
public class FullscreenActivity extends BaseActivity {

    /**
     * Null until showPurchaseDialog first runs; each later call overwrites it with the newly shown
     * popup.
     */
    public BasePopupView purchasePopup = null;

    public void showPurchaseDialog()
    {
        XPopup.Builder dlgBuilder = new XPopup.Builder(FullscreenActivity.this);
        // Caps the popup at the full display height in pixels.
        dlgBuilder.maxHeight(DimenUtil.getDisplayMetrics(FullscreenActivity.this).heightPixels);
        // The back button leaves the popup open.
        dlgBuilder.dismissOnBackPressed(Boolean.FALSE);
        BasePopupView popupView = new PurchaseDetailPopupView(FullscreenActivity.this);
        dlgBuilder.asCustom(popupView);

        purchasePopup = popupView.show();

    }

    public FragmentManager getFragmentHostManager() {
        return getSupportFragmentManager();
    }

    /** Shows a short message; callable from any thread. */
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FullscreenActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
