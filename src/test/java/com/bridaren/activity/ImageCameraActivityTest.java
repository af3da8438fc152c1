package com.bridaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ImageCameraActivity camera = Robolectric.buildActivity(ImageCameraActivity.class).setup().get();
        BitmapHolder.bitmap = null;
        camera.findViewById(R.id.capturebutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        do {
            next = shadowOf(camera).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(CollageComposeSingleNewActitivy.class.getName()));
        assertNotNull(next);
        assertNotNull(BitmapHolder.bitmap);
        assertNotNull(BitmapHolder.filterConfig);
        CollageComposeSingleNewActitivy editor = Robolectric.buildActivity(CollageComposeSingleNewActitivy.class, next).setup().get();
        assertEquals(false, editor.isFinishing());
    }
}
