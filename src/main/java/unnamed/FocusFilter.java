package unnamed;

import android.graphics.Bitmap;

/**
 * The settings of a focus effect that the image processing view renders: the blurred copy of the
 * image, the focus points and radius in view pixels, the soft edge between sharp and blurred, and
 * whether the mask is drawn.
 */
public class FocusFilter {
    public Bitmap blurBitmap;
    public float[] focusPoints;
    public float focusRadius;
    public float transitionSize;
    public boolean maskEnabled;
    public boolean initialized;

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        initialized = true;
    }

    public void setBlurBitmap(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
    }

    public void setFocusPoints(float[] focusPoints) {
        this.focusPoints = focusPoints;
    }

    public void setFocusRadius(float focusRadius) {
        this.focusRadius = focusRadius;
    }

    public void setTransitionSize(float transitionSize) {
        this.transitionSize = transitionSize;
    }

    public void setMaskEnabled(boolean maskEnabled) {
        this.maskEnabled = maskEnabled;
    }
}
