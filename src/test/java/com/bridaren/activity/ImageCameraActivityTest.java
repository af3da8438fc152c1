/*
 * Robolectric tests of the camera screen with the camera permission granted. A capture, whether
 * made by the capture button or by a volume key, must start the single-photo editor. It must also
 * leave a captured bitmap and a filter config in the static BitmapHolder for that editor to pick
 * up. The second test checks that a key repeat consumed by the screen starts no second editor.
 */
package com.bridaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.zaltevan.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class ImageCameraActivityTest {

    @Test
    public void aCaptureReachesTheSingleEditor() {
        // Granted before the activity is built, so setup runs the screen's creation with the
        // permission already held and no request is left pending.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ImageCameraActivity camera = Robolectric.buildActivity(ImageCameraActivity.class).setup().get();
        // Cleared only after setup, so the non-null check below can only pass if the capture
        // itself stored a bitmap.
        BitmapHolder.bitmap = null;
        camera.findViewById(R.id.capturebutton).performClick();
        // Runs the work the capture posted to the main looper, so its result is in place before
        // the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Drains started intents until the editor's one appears; any other activity the camera
        // starts first is skipped, and null means none matched.
        do {
            next = shadowOf(camera).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(CollageComposeSingleNewActitivy.class.getName()));
        assertNotNull(next);
        assertNotNull(BitmapHolder.bitmap);
        assertNotNull(BitmapHolder.filterConfig);
        // Building the editor from the same Intent checks that it opens on what the camera left in
        // BitmapHolder without finishing at once.
        CollageComposeSingleNewActitivy editor = Robolectric.buildActivity(CollageComposeSingleNewActitivy.class, next).setup().get();
        assertEquals(false, editor.isFinishing());
    }

    @Test
    public void aHeldVolumeKeyTakesOnePhotoAndIsConsumed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ImageCameraActivity camera = Robolectric.buildActivity(ImageCameraActivity.class).setup().get();
        KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0);
        assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, down));
        // The second event is a repeat of the first (repeat count 1, 100 ms later); it must also
        // be consumed, yet must not shoot again.
        assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.changeTimeRepeat(down, 100, 1)));
        shadowOf(Looper.getMainLooper()).idle();
        int editors = 0;
        // Counts editor starts among every started intent, so a repeat that shot again would give
        // 2 instead of 1.
        for (Intent next; (next = shadowOf(camera).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(CollageComposeSingleNewActitivy.class.getName())) editors++;
        }
        assertEquals(1, editors);
    }
}
