package unnamed;

import android.graphics.Bitmap;

/**
 * What one sticker of the overlay shows: here an image; the subclasses are a photo and a text label.
 */
public class StickerInfo {

    public Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }
}
