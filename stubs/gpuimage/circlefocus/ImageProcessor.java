// Stand-in for the GL image processor of the focus-blur renderer (gpuimage.circlefocus), which is
// not served: it keeps the scale type and forgets nothing on reset, since it renders nothing.
package gpuimage.circlefocus;

public class ImageProcessor {
    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP
    }

    public ScaleType scaleType = ScaleType.CENTER_CROP;

    public void reset() {
    }
}
