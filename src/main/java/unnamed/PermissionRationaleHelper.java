/*
 * Shows at most one AlertDialog explaining a permission, kept in a static field. Its positive
 * button opens this app's page in the system settings, and cancel just closes it. showRationale
 * always dismisses any earlier dialog before building a new one.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zaltevan.activity.R;

/**
 * Explains why a permission is needed and offers the app's system settings, where it can be
 * granted after a denial. One dialog at a time.
 */
public class PermissionRationaleHelper {
    private static AlertDialog dialog;

    public static void showRationale(final Activity activity) {
        // Closes any earlier dialog first, so no two dialogs stack and the static field always
        // refers to the latest one.
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_rationale_message)
                .setPositiveButton(R.string.permission_rationale_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A package: uri with this app's package name makes the settings screen
                        // open this app's details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            // Dismisses only if the dialog is still showing, then clears the field in both cases.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
