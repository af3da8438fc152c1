package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import galdevio.camera.com.adslib.locads.LocalConfig;

/**
 * The local ad's picture for the photo picker's ad cell, and its link.
 */
public class AdImageLoader {
    private static AdImageLoader instance;

    private AdImageLoader(Context context) {
    }

    public static AdImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** The local ad's image when it is a file on this device; null when there is none. */
    public Bitmap loadBitmap() {
        AdItem item = LocalConfig.instance().getLocalAd();
        if (item == null || item.getImageUrl() == null) return null;
        Uri uri = Uri.parse(item.getImageUrl());
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : item.getImageUrl();
        return BitmapFactory.decodeFile(path);
    }

    public void openAd(Context context) {
        AdItem item = LocalConfig.instance().getLocalAd();
        if (item != null && item.getClickUrl() != null) {
            LinkOpener.open(item.getClickUrl(), context);
        }
    }
}
