package com.bridaren.activity;

import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import galdevio.camera.com.commonlib.activity.BaseActivity;

/**
 * Base of the home, splash, store, share and editor screens.
 */
public class FullscreenActivity extends BaseActivity {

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
