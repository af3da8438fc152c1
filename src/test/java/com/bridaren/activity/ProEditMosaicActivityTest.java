/*
 * Tests the mosaic and draw editor, which reads its photo from BitmapHolder and edits it on a
 * drawing view. On Done it puts the result back in BitmapHolder and finishes with RESULT_OK.
 * editWithStroke builds a patterned photo, drags one horizontal stroke through the middle of the
 * view and returns the source and the result. The two tests check that only pixels under the
 * stroke change, in mosaic mode and in draw mode.
 */
package com.bridaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zaltevan.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class ProEditMosaicActivityTest {

    /** Edits a patterned 200x100 photo with one stroke across its middle and returns the result. */
    static Bitmap[] editWithStroke(boolean draw) {
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                // Red and green step with x and y at different rates, so neighbouring pixels
                // differ and a mosaic must change them; for example, (2,2) is rgb(74,106,0).
                source.setPixel(x, y, Color.rgb((x * 37) & 0xFF, (y * 53) & 0xFF, 0));
            }
        }
        BitmapHolder.bitmap = source;
        // EXTRA_DRAW chooses the brush mode; false gives the mosaic.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProEditMosaicActivity.class).putExtra(ProEditMosaicActivity.EXTRA_DRAW, draw);
        ProEditMosaicActivity activity = Robolectric.buildActivity(ProEditMosaicActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View canvas = activity.drawingView;
        // The view keeps the photo's 2:1 shape, so view positions map to photo positions by one
        // scale.
        assertEquals(2f, canvas.getWidth() / (float) canvas.getHeight(), 0.05f);
        float y = canvas.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The stroke runs from 20% to 80% of the width along the middle line, in steps of 10% sent
        // 10 ms apart; on the 200x100 photo that covers x 40 to 160 at y 50.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, canvas.getWidth() * 0.2f, y, 0));
        for (int i = 3; i <= 8; i++) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, canvas.getWidth() * i / 10f, y, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, canvas.getWidth() * 0.8f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.mosaic_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return new Bitmap[]{source, BitmapHolder.bitmap};
    }

    @Test
    public void aMosaicStrokeChangesThePhotoUnderItOnly() {
        Bitmap[] result = editWithStroke(false);
        Bitmap source = result[0], edited = result[1];
        assertEquals(200, edited.getWidth());
        assertEquals(100, edited.getHeight());
        int changed = 0;
        // Samples x 60 to 139 on row 50, well inside the stroke; more than 40 of these 80 pixels
        // must differ.
        for (int x = 60; x < 140; x++) {
            if (edited.getPixel(x, 50) != source.getPixel(x, 50)) changed++;
        }
        assertTrue("changed " + changed, changed > 40);
        // (2,2) lies far from the stroke, so it must be unchanged.
        assertEquals(source.getPixel(2, 2), edited.getPixel(2, 2));
    }

    @Test
    public void aDrawnStrokeIsPaintedInTheBrushColour() {
        Bitmap[] result = editWithStroke(true);
        // At the stroke's centre, (100,50), the pixel is exactly the first brush colour.
        assertEquals(ProEditMosaicActivity.DRAW_COLORS[0], result[1].getPixel(100, 50));
        assertEquals(result[0].getPixel(2, 2), result[1].getPixel(2, 2));
    }
}
