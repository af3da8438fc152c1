package unnamed;

import com.bumptech.glide.Glide;

import galdevio.camera.com.commonlib.BaseApplication;

/** Frees the images kept in memory once a finished photo leaves the screen. */
public class CacheManager {
    private static CacheManager instance;

    public static CacheManager getInstance() {
        if (instance == null) instance = new CacheManager();
        return instance;
    }

    public void clearCache() {
        Glide.get(BaseApplication.appContext).clearMemory();
    }
}
