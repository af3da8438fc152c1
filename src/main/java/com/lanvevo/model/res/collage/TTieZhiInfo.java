package com.lanvevo.model.res.collage;

import android.content.Context;
import android.graphics.Bitmap;

import unnamed.BitmapLoader;
import unnamed.ResourceItem;

/**
 * One sticker of a sticker group, as picked in the sticker panel. Its image is infoImage, or
 * infoIcon when it has none: an asset path (plain or file:///android_asset/...), a file path or a
 * content uri.
 */
public class TTieZhiInfo extends ResourceItem {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    @Override
    public String getTypeListId() {
        return listId;
    }

    /** The sticker image at most maxSize on a side, or null when it can't be read. */
    public Bitmap loadBitmap(Context context, int maxSize) {
        String path = infoImage != null && infoImage.length() > 0 ? infoImage : infoIcon;
        if (path == null || path.length() == 0) {
            return null;
        }
        if (path.startsWith(ASSET_PREFIX)) {
            path = path.substring(ASSET_PREFIX.length());
        }
        return BitmapLoader.loadBitmap(context, path, maxSize, maxSize);
    }
}
