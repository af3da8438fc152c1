package unnamed;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

/**
 * A named directory in the app's private storage, where the downloaded files of one kind of
 * resource live, with small entries kept as files under their key.
 */
public class CollageCacheStore {

    public String rootPath;

    public CollageCacheStore(Context context, String name) {
        rootPath = getResourcePath(context, name);
    }

    public String getResourcePath(Context context, String rootKey) {
        File dir = new File(context.getFilesDir(), rootKey);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getCachePath() {
        return rootPath;
    }

    public String getDirPath() {
        return getCachePath();
    }

    /** The stored value of key, or null when there is none. */
    public Object get(String key, StringSerializer serializer) {
        File file = new File(getCachePath(), key);
        if (!file.exists()) {
            return null;
        }
        try {
            return serializer.read(Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public void remove(String key) {
        new File(getCachePath(), key).delete();
    }
}
