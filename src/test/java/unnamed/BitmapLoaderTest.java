/*
 * Tests BitmapLoader on solid red PNG files written to the cache directory. The synchronous
 * loadBitmap takes a file path, a file URI string or an asset path, plus a maximum width and
 * height. It returns a bitmap scaled down to fit that box with the aspect ratio kept, the source
 * size when the image is already smaller, or null when nothing exists at the path. The callback
 * overload loads off the main thread and must deliver its result on the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Names each file by its size, so images of different sizes don't overwrite each other;
     * returns the absolute path.
     */
    private String writeImage(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "img_" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void largeImageIsSampledToFitTheMaximumSizeKeepingItsAspect() throws Exception {
        // A 1000x600 image in a 300x300 box is limited by its width, scale 0.3, giving 300x180;
        // the centre pixel (150, 90) is still red.
        Bitmap bitmap = BitmapLoader.loadBitmap(context, writeImage(1000, 600), 300, 300);
        assertEquals(300, bitmap.getWidth());
        assertEquals(180, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(150, 90));
    }

    @Test
    public void smallImageKeepsItsSize() throws Exception {
        Bitmap bitmap = BitmapLoader.loadBitmap(context, writeImage(40, 30), 300, 300);
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
    }

    @Test
    public void uriStringIsResolved() throws Exception {
        String uri = Uri.fromFile(new File(writeImage(200, 400))).toString();
        Bitmap bitmap = BitmapLoader.loadBitmap(context, uri, 100, 100);
        // A 200x400 image in a 100x100 box is limited by its height, scale 0.25, giving 50x100.
        assertEquals(50, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
    }

    @Test
    public void assetRelativePathIsResolved() {
        Bitmap bitmap = BitmapLoader.loadBitmap(context, "vignette_1.png", 8, 8);
        // Only the bound is checked, so the test holds whatever the asset's own size is.
        assertTrue(bitmap.getWidth() <= 8 && bitmap.getHeight() <= 8);
    }

    @Test
    public void missingImageGivesNull() {
        assertNull(BitmapLoader.loadBitmap(context, new File(context.getCacheDir(), "none.png").getAbsolutePath(), 100, 100));
        assertNull(BitmapLoader.loadBitmap(context, "no/such/asset.jpg", 100, 100));
    }

    @Test
    public void asyncLoadDeliversOnTheMainThread() throws Exception {
        AtomicReference<Bitmap> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // This overload takes a single size, 200, and the 800x800 image must come back 200 wide.
        BitmapLoader.loadBitmap(writeImage(800, 800), context, 200, bitmap -> {
            thread.set(Thread.currentThread());
            result.set(bitmap);
        });
        // Polls up to 500 times, 10 ms apart (about 5 s in all), idling the main looper each round
        // so the callback posted from the worker can run.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(200, result.get().getWidth());
        // The callback must have run on the main looper's thread, not on the thread that did the
        // loading.
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }
}
