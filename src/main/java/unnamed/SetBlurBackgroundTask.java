package unnamed;

import android.graphics.Bitmap;

import com.bridaren.activity.CollageComposeFreeStyleActitivy;

/**
 * Run on the UI thread once the blur is done: makes the blurred photo the free-style canvas's
 * background, scaled to fill (not tiled).
 */
public class SetBlurBackgroundTask implements Runnable {
    final CollageComposeFreeStyleActitivy activity;
    final Bitmap bitmap;

    public SetBlurBackgroundTask(CollageComposeFreeStyleActitivy activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.tieZhiView.setBgBitmap(bitmap, false);
    }
}
