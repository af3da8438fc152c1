/*
 * Saves a blue 64×48 bitmap as PNG through ImageSaver2.save, then reads it back through the Uri
 * passed to the callback. It checks that the data decodes with the same width and colour. The
 * callback may arrive later, so the test polls for it while idling the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ImageSaver2Test {

    @Test
    public void saveWritesADecodableImageWhoseUriResolves() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Both references stay null until the callback runs, and the loop below treats a null
        // success as "not called yet".
        AtomicReference<Uri> saved = new AtomicReference<>();
        AtomicReference<Boolean> success = new AtomicReference<>();
        ImageSaver2.save(activity, bitmap, Bitmap.CompressFormat.PNG, (ok, uri) -> {
            success.set(ok);
            saved.set(uri);
        });
        // The loop polls up to 500 times at 10 ms each, about 5 s in all. Each pass idles the main
        // looper so that any work posted to it runs.
        for (int i = 0; i < 500 && success.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(success.get());
        // Opening the Uri through the activity's content resolver shows that the saved image is
        // reachable by that Uri, not just written somewhere.
        try (InputStream in = activity.getContentResolver().openInputStream(saved.get())) {
            Bitmap read = BitmapFactory.decodeStream(in);
            assertNotNull(read);
            assertEquals(64, read.getWidth());
            assertEquals(Color.BLUE, read.getPixel(10, 10));
        }
    }
}
