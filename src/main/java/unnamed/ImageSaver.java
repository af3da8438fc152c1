package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes a composed bitmap to a JPEG file in the public Pictures folder and adds it to the gallery. */
public class ImageSaver {

    /** Hands on an image once it has been rendered for saving. */
    public interface ImageSaveCallback {
        void onImageSaved(Bitmap bitmap);
    }

    /** Returns the written file, or null when it can't be written. */
    public static File saveToFile(Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "collage_" + System.currentTimeMillis() + ".jpg");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file : null;
        } catch (IOException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** Has the media scanner add the image file at path to MediaStore. */
    public static void addToGallery(String path, Context context) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
