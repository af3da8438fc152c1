package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import galdevio.camera.com.commonlib.BaseApplication;

/**
 * Keeps the filter strips' thumbnails by cache key while an editor is open; the editors release
 * them when they close.
 */
public class ResourceManager {

    private static ResourceManager instance;

    private final LruCache<String, Bitmap> thumbnails = new LruCache<>(64);

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    /** Shows the thumbnail kept under cacheKey, keeping bitmap there first when there is none. */
    public void loadBitmap(Bitmap bitmap, String cacheKey, ImageView imageView) {
        Bitmap thumbnail = thumbnails.get(cacheKey);
        if (thumbnail == null) {
            thumbnail = bitmap;
            thumbnails.put(cacheKey, thumbnail);
        }
        imageView.setImageBitmap(thumbnail);
    }

    /** Shows the thumbnail kept under cacheKey, else loads the icon. */
    public void loadIcon(String icon, String cacheKey, ImageView imageView) {
        Bitmap thumbnail = thumbnails.get(cacheKey);
        if (thumbnail != null) {
            imageView.setImageBitmap(thumbnail);
        } else {
            ImageLoader.load(imageView.getContext(), icon).into(imageView);
        }
    }

    /** Where downloaded template files live. */
    public CollageCacheStore getStorage() {
        return new CollageCacheStore(BaseApplication.appContext, "download");
    }

    public void release() {
        thumbnails.evictAll();
    }
}
