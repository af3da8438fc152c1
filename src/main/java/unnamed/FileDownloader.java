package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the resource lists and files from the app's content server. Their paths are relative
 * (e.g. "datajson/piclayout_collage_bg.json"); the server's base address is one setting, kept in
 * the app's preferences under SERVER_KEY. With no address set, every download fails, and the
 * managers keep their bundled or cached copies.
 */
public class FileDownloader {

    public static final String SERVER_KEY = "CONTENT_SERVER_URL";

    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    public interface Callback {
        void onResult(boolean success, String content);
    }

    public static String getServerUrl(Context context) {
        return SharedPrefUtils.getString2(context, SERVER_KEY, "");
    }

    public static void setServerUrl(Context context, String url) {
        SharedPrefUtils.putString(context, SERVER_KEY, url);
    }

    /** A relative path joined to the server address; full URLs and empty paths stay as they are. */
    public static String resolve(Context context, String path) {
        if (StringUtil.isEmpty(path) || path.contains("://")) {
            return path;
        }
        String base = getServerUrl(context);
        if (StringUtil.isEmpty(base)) {
            return null;
        }
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    /** Fetches a text file on a background thread; the callback gets its content. */
    public static void download(Context context, String path, Callback callback) {
        final String url = resolve(context, path);
        EXECUTOR.execute(() -> {
            String content = null;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                fetch(url, out, null);
                content = out.toString("UTF-8");
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
            callback.onResult(content != null, content);
        });
    }

    /** Fetches a file into target on a background thread, reporting start, progress and the end. */
    static void downloadFile(String url, File target, ImageLoader.DownloadCallback callback) {
        EXECUTOR.execute(() -> {
            callback.onStart();
            boolean ok = false;
            try (OutputStream out = new FileOutputStream(target)) {
                fetch(url, out, callback);
                ok = true;
            } catch (Throwable e) {
                ErrorLogger.log(e);
                target.delete();
            }
            callback.onComplete(ok, target);
        });
    }

    static void fetch(String url, OutputStream out, ImageLoader.DownloadCallback progress) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            byte[] buffer = new byte[16384];
            try (InputStream in = connection.getInputStream()) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (progress != null && total > 0) {
                        progress.onProgress((float) done / total);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
