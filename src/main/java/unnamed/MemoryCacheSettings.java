package unnamed;

import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import galdevio.camera.com.commonlib.BaseApplication;

/** The image loader's memory cache, sized for this device. */
public class MemoryCacheSettings extends LruResourceCache {

    public MemoryCacheSettings() {
        super(new MemorySizeCalculator.Builder(BaseApplication.appContext).build().getMemoryCacheSize());
    }
}
