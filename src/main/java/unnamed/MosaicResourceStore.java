/*
 * Places each root key's files in its own subdirectory of the private "tmosaicRes" directory,
 * creating it when needed, while getCachePath returns the inherited rootPath field rather than the
 * path built there.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Resource store whose files live under the app's private "tmosaicRes" directory.
 */
public class MosaicResourceStore extends CollageCacheStore{


    public MosaicResourceStore(Context context, String storeName) {
        super(context,storeName);
    }

    @Override
    public String getResourcePath(Context context, String rootKey) {
        String rootPath = context.getApplicationContext().getDir("tmosaicRes", Context.MODE_PRIVATE).getAbsolutePath() + "/" + rootKey;
        File rootFile = new File(rootPath);
        rootFile.mkdirs();
        return rootPath;
    }

    @Override
    public String getCachePath() {
        return rootPath;
    }
}
