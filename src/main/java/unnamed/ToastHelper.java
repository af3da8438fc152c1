/*
 * Posts each toast through runOnUiThread, so showToast can be called from worker threads; resId
 * must name a string resource.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows short messages on the UI thread.
 */
public class ToastHelper {
    public static final ToastHelper instance = new ToastHelper();

    public void showToast(final Activity activity, final int resId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
