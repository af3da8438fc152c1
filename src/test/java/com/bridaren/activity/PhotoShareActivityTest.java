/*
 * Tests the share screen, which takes the image to share as a URI string in the
 * PhotoShareActivity_ToShareImageUri extra. Tapping a target in its scroll list must start an
 * ACTION_SEND Intent aimed at that target's package, with the URI as EXTRA_STREAM. Once loading
 * and animations settle, a saved picture must be drawn at the centre of the preview.
 */
package com.bridaren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.zaltevan.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoShareActivityTest {

    @Test
    public void aShareTargetBuildsItsIntent() {
        // Any content URI will do, since the target only passes it on; the file behind it is never
        // opened.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        Intent intent = new Intent().putExtra("PhotoShareActivity_ToShareImageUri", uri.toString());
        PhotoShareActivity share = Robolectric.buildActivity(PhotoShareActivity.class, intent).setup().get();
        // Targets are found by their tag inside the scroll view.
        share.findViewById(R.id.tShareScrollView1).findViewWithTag("sync_whatsapp").performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theSavedPictureComesToRestOnThePreview() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        Bitmap photo = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("PhotoShareActivity_ToShareImageUri", Uri.fromFile(file).toString());
        PhotoShareActivity share = Robolectric.buildActivity(PhotoShareActivity.class, intent).setup().get();
        // Thirty rounds of 100 ms give 3 s of looper time, well past the 1200 ms wait, with real
        // sleeps for the loader's thread.
        for (int i = 0; i < 30; i++) { // the loader's thread, the 1200 ms wait and the animations
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        View root = share.getWindow().getDecorView();
        // Draws the whole window into a bitmap, so the check sees what is actually on screen after
        // any animation.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        // Window coordinates of the preview, used to find its centre in the bitmap of the drawn
        // window.
        share.previewView.getLocationInWindow(at);
        assertEquals(Color.RED, screen.getPixel(at[0] + share.previewView.getWidth() / 2, at[1] + share.previewView.getHeight() / 2));
    }
}
