package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Image loading through Glide, and file downloads from the content server. Relative paths are
 * resolved against the server address (FileDownloader).
 */
public class ImageLoader {

    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress);

        void onComplete(boolean success, File file);
    }

    /** Applies the settings (memory cache) to the loader; loads before this use the defaults. */
    public static void initialize(ImageConfig config) {
        com.bumptech.glide.Glide.init(config.context, config.glideBuilder);
    }

    public static GlideRequests with(Context context) {
        return GlideRequests.with(context);
    }

    public static GlideRequestBuilder<Drawable> load(Context context, String path) {
        return (GlideRequestBuilder<Drawable>) with(context).load(FileDownloader.resolve(context, path));
    }

    public static void download(Context context, String path, File target, DownloadCallback callback) {
        FileDownloader.downloadFile(FileDownloader.resolve(context, path), target, callback);
    }
}
