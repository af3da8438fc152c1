/*
 * Tests the crop screen, which takes its input from the static BitmapHolder and hands its result
 * back through the same field. Confirming with a fixed ratio must replace the bitmap with a crop
 * of that ratio and finish with RESULT_OK. Closing must clear the field and finish.
 */
package com.bridaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.zaltevan.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest {

    @Test
    public void aCropAtAFixedRatioHandsBackABitmapOfThatRatio() {
        BitmapHolder.bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // Set before building so the screen opens without its transition; the flag is static, so
        // it stays off for later tests too.
        ImageCropActivity.useTransition = false;
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class).setup().get();
        // Gives posted layout and setup work a second of looper time before the ratio list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The list starts with the free ratio; 1:1 follows it.
        assertEquals(1, activity.ratioAdapter.getItem(1).widthRatio);
        assertEquals(1, activity.ratioAdapter.getItem(1).heightRatio);
        // Taps the 1:1 row itself, so the selection goes through the list's own click handling.
        activity.ratioRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.surebutton).performClick();

        Bitmap cropped = BitmapHolder.bitmap;
        // Up to 2 pixels of rounding are allowed between width and height; the largest square in
        // the 400x200 source is 200x200, and over 100 high rules out a tiny crop.
        assertEquals(cropped.getWidth(), cropped.getHeight(), 2);
        assertTrue(cropped.getHeight() > 100);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingHandsNoBitmapBack() {
        BitmapHolder.bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        ImageCropActivity.useTransition = false;
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class).setup().get();
        activity.findViewById(R.id.closebutton).performClick();

        // A null bitmap is how the caller can tell a cancel from a finished crop.
        assertNull(BitmapHolder.bitmap);
        assertTrue(activity.isFinishing());
    }
}
