/*
 * Writes a bitmap into MediaStore's external images on a new thread and reports back through
 * runOnUiThread. insert creates the MediaStore row first, then compresses into its output stream
 * at quality 100. On any failure it deletes the row, so no empty entry is left, and returns null.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.OutputStream;

/** Saves a composed bitmap to the gallery (MediaStore) off the UI thread and reports its uri. */
public class ImageSaver2 {

    public interface ImageSaveCallback {
        /** Called on the UI thread; uri is null when saving failed. */
        void onSaved(boolean success, Uri uri);
    }

    /** Saves as JPEG when format is null, else in the given format (PNG). */
    public static void save(final Activity activity, final Bitmap bitmap, final Bitmap.CompressFormat format,
                            final ImageSaveCallback callback) {
        // Each save gets its own plain thread, which holds the activity and bitmap until it
        // finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Uri uri = insert(activity.getContentResolver(), bitmap,
                        format == null ? Bitmap.CompressFormat.JPEG : format);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSaved(uri != null, uri);
                    }
                });
            }
        }).start();
    }

    private static Uri insert(ContentResolver resolver, Bitmap bitmap, Bitmap.CompressFormat format) {
        boolean png = format == Bitmap.CompressFormat.PNG;
        ContentValues values = new ContentValues();
        // The timestamp keeps names distinct between saves. The extension and MIME type follow the
        // format: PNG for PNG, JPEG otherwise.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "collage_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        // RELATIVE_PATH exists only from Android 10 (Q). There the image goes to Pictures; on
        // older versions MediaStore picks the place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (bitmap.compress(format, 100, out)) {
                    return uri;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Reached after an exception or when compress returns false; deleting the inserted row
        // keeps a half-written image out of the gallery.
        if (uri != null) {
            resolver.delete(uri, null, null);
        }
        return null;
    }
}
