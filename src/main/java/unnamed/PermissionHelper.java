package unnamed;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Asks for one runtime permission through Dexter and reports whether it was granted.
 */
public class PermissionHelper {

    public interface PermissionListener2 {
        void onResult(boolean granted);
    }

    /** Storage, for saving a photo. */
    public static void requestStoragePermission(Activity activity, PermissionListener2 listener) {
        requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, listener);
    }

    public static void requestPermission(Activity activity, String permission, final PermissionListener2 listener) {
        // From Android 10 the app saves through MediaStore, which needs no storage permission, and
        // the system no longer grants WRITE_EXTERNAL_STORAGE to apps that target it.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listener.onResult(true);
            return;
        }
        Dexter.withContext(activity)
                .withPermission(permission)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        listener.onResult(true);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        listener.onResult(false);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }
}
