/*
 * Robolectric tests of the circle-focus screen's bitmap hand-off: the input goes in through the
 * static BitmapHolder.bitmap, the blur preview is built off the main thread, and the finished
 * result comes back in the same field with RESULT_OK. A recreated screen, whose bitmap was already
 * taken, must close rather than run without input.
 */
package com.bridaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class CircleFocusActionActivityTest {

    /**
     * Polls up to 300 times, advancing the main looper 20 ms and sleeping 10 ms of real time so
     * worker threads can post back; it returns without failing on timeout, leaving the following
     * assertions to catch it.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Test
    public void focusBlurHandsBackABitmapOfTheInputSize() throws Exception {
        Bitmap source = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        BitmapHolder.bitmap = source;
        final CircleFocusActionActivity activity = Robolectric.buildActivity(CircleFocusActionActivity.class).setup().get();
        waitUntil(() -> activity.getFilteredBitmap() != null);
        // The blur runs on a copy whose longer side is 300 px.
        assertEquals(300, activity.getFilteredBitmap().getWidth());
        // 600 x 400 scaled so 600 becomes 300 gives 300 x 200, keeping the 3:2 ratio.
        assertEquals(200, activity.getFilteredBitmap().getHeight());

        activity.findViewById(com.camerafilter.procamera.R.id.filterconpletebutton).performClick();
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result keeps the input's full 600 x 400 size, not the preview's.
        assertEquals(600, BitmapHolder.bitmap.getWidth());
        assertEquals(400, BitmapHolder.bitmap.getHeight());
    }

    @Test
    public void aScreenRecreatedAfterItsBitmapWasTakenCloses() {
        BitmapHolder.bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        ActivityController<CircleFocusActionActivity> controller =
                Robolectric.buildActivity(CircleFocusActionActivity.class).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }
}
