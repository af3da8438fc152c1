package unnamed;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * The watermark placed by the engine's @watermark command, shared by every FilterConfig. The
 * command is written only while image is set; the points are relative to the picture (0..1).
 */
public class Watermark {
    public static Bitmap image;
    private static Watermark instance;
    private final PointF startPoint = new PointF(0.7f, 0.9f);
    private final PointF endPoint = new PointF(0.98f, 0.98f);

    public static synchronized Watermark getInstance() {
        if (instance == null) instance = new Watermark();
        return instance;
    }

    public PointF getStartPoint() {
        return startPoint;
    }

    public PointF getEndPoint() {
        return endPoint;
    }
}
