/*
 * Set the uris, size, load type and listener first, then call execute. execute copies the uri
 * list, reports the count, and decodes every uri in order on a new thread. Uris that fail to
 * decode are skipped, and the bitmaps that did decode are posted back to the main thread together
 * with the load type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import galdevio.camera.com.commonlib.BaseApplication;

/**
 * Decodes a list of image uris, each within the maximum size, on a worker thread, and hands the
 * decoded bitmaps (in uri order, unreadable ones left out) to the listener on the main thread.
 */
public class BitmapLoadTask {

    public interface Listener {
        void onImageLoadStart(int total);

        void onBitmapsLoaded(ArrayList<Bitmap> bitmaps, int loadType);
    }

    private ArrayList<Uri> uriList = new ArrayList<>();
    /**
     * Used for both width and height, so each bitmap fits in a 1080 x 1080 box unless this is
     * changed.
     */
    private int maxSize = 1080;
    /**
     * Not read here; it is only returned with the result, so the listener can tell which load
     * finished.
     */
    private int loadType;
    private Listener listener;

    public void setUriList(ArrayList<Uri> uriList) {
        this.uriList = uriList;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /**
     * The varargs are ignored; all input comes from the setters.
     */
    public void execute(ArrayList... unused) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Copied before the thread starts, so a later setUriList does not change this run.
        final ArrayList<Uri> uris = new ArrayList<>(uriList);
        if (listener != null) {
            // Called on the calling thread before any decoding, with the number of uris rather
            // than of bitmaps.
            listener.onImageLoadStart(uris.size());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Bitmap> bitmaps = new ArrayList<>();
                for (Uri uri : uris) {
                    Bitmap bitmap = BitmapLoader.loadBitmap(BaseApplication.appContext, uri.toString(), maxSize, maxSize);
                    if (bitmap != null) {
                        // An unreadable uri is dropped, so the list can be shorter than the total
                        // reported at start.
                        bitmaps.add(bitmap);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the post runs, so clearing it before then
                        // discards the bitmaps.
                        if (listener != null) {
                            listener.onBitmapsLoaded(bitmaps, loadType);
                        }
                    }
                });
            }
        }).start();
    }
}
