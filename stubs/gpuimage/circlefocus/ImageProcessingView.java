// Stand-in for the GL view of the focus-blur renderer (gpuimage.circlefocus), which is not served
// and not rebuilt: it shows the image it is given, and a save hands back a copy of that image at
// its own size.
package gpuimage.circlefocus;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import unnamed.FocusFilter;
import unnamed.ImageSaver;

public class ImageProcessingView extends ImageView {
    public final ImageProcessor imageProcessor = new ImageProcessor();
    public Bitmap image;
    public FocusFilter filter;

    public ImageProcessingView(Context context) {
        super(context);
    }

    public void setScaleType(ImageProcessor.ScaleType scaleType) {
        imageProcessor.scaleType = scaleType;
        setScaleType(scaleType == ImageProcessor.ScaleType.CENTER_CROP ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    public ImageProcessor getImageProcessor() {
        return imageProcessor;
    }

    public void setImage(Bitmap image) {
        this.image = image;
        setImageBitmap(image);
    }

    public void setFilter(FocusFilter filter) {
        this.filter = filter;
    }

    public void requestRender() {
        invalidate();
    }

    /** Renders on a worker thread and hands the result to the callback there. */
    public void startSaveImage(final ImageSaver.ImageSaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onImageSaved(image.copy(Bitmap.Config.ARGB_8888, false));
            }
        }).start();
    }
}
