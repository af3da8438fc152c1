/*
 * Receives a loaded bitmap, then a final call with two flags.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onBitmapLoaded(Bitmap bitmap);
    void onLoadFinished(boolean z, boolean z2);
}
