package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from a file path, a uri (content, file or android.resource) or a path relative
 * to the assets, sampled and scaled down to fit a maximum size.
 */
public class BitmapLoader {

    public interface Callback {
        void onLoaded(Bitmap bitmap);
    }

    private static final BitmapLoader instance = new BitmapLoader();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BitmapLoader getInstance() {
        return instance;
    }

    /** Decodes a file at its full size; null when it is missing or no image. */
    public Bitmap load(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes on a worker thread, within maxSize x maxSize, and hands the bitmap (null on failure)
     * to the callback on the main thread.
     */
    public static void loadBitmap(final String uri, Context context, final int maxSize, final Callback callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(appContext, uri, maxSize, maxSize);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(bitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * Decodes the image so that it fits in maxWidth x maxHeight, keeping its aspect ratio: first
     * sampled by a power of two that keeps it at least that size, then scaled to fit. Returns null
     * when the image can't be read.
     */
    public static Bitmap loadBitmap(Context context, String uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            float ratio = Math.max(options.outWidth / (float) maxWidth, options.outHeight / (float) maxHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (options.inSampleSize * 2 <= ratio) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(context, uri, options);
            if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
                return bitmap;
            }
            float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        } catch (IOException | RuntimeException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    private static Bitmap decode(Context context, String uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = open(context, uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static InputStream open(Context context, String uri) throws IOException {
        if (uri.startsWith("/")) {
            return new FileInputStream(uri);
        }
        if (uri.contains(":")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            return in;
        }
        return context.getAssets().open(uri);
    }
}
