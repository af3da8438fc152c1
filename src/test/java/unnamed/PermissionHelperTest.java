/*
 * Exercises PermissionHelper and PermissionRationaleHelper on a FullscreenActivity under
 * Robolectric. A storage request is answered at once without starting any activity. A camera
 * request goes through Dexter's DexterActivity, once with the permission granted and once denied.
 * The rationale dialog's positive button opens the app's details settings, and dismiss closes a
 * shown dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.karumi.dexter.DexterActivity;

import com.bridaren.activity.FullscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void storageIsGrantedAtOnceWhereMediaStoreNeedsNoPermission() {
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        PermissionHelper.requestStoragePermission(activity, results::add);
        // The single true is already in the list when requestStoragePermission returns, so that
        // answer is synchronous.
        assertEquals(List.of(true), results);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Sets the camera permission through the shadow application, starts the request, and launches
     * the DexterActivity from the intent it started. For a denial it also feeds a denied result by
     * hand. It returns everything the callback received.
     */
    private List<Boolean> askForCamera(boolean grant) {
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        }
        List<Boolean> results = new ArrayList<>();
        PermissionHelper.requestPermission(activity, Manifest.permission.CAMERA, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is recorded on the application or on the activity, depending on which
        // context launched it, so both are checked.
        Intent dexter = shadowOf(activity.getApplication()).getNextStartedActivity();
        if (dexter == null) {
            dexter = shadowOf(activity).getNextStartedActivity();
        }
        // In the granted case the test supplies no permission result, so the true it expects must
        // come from setting up this activity alone.
        DexterActivity screen = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (!grant) {
            screen.onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA},
                    new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    @Test
    public void cameraPermissionReportsGrantedAndDenied() {
        // Each call builds its own activity and sets the shadow permission state before it asks.
        assertEquals(List.of(true), askForCamera(true));
        assertEquals(List.of(false), askForCamera(false));
    }

    @Test
    public void rationaleOpensTheAppSettingsAndDismissCloses() {
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        PermissionRationaleHelper.showRationale(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The looper is idled after the click so that any work posted by the button runs before
        // the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The data is a package: URI naming the app's own package, which is what points the
        // settings screen at this app.
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());

        PermissionRationaleHelper.showRationale(activity);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        // dismiss takes no dialog argument, yet the test expects the second dialog to be closed
        // afterwards.
        PermissionRationaleHelper.dismiss();
        assertTrue(!second.isShowing());
    }
}
