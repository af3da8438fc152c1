/*
 * Tests DrawingView strokes, undo, redo and the eraser on a 200x200 view with a red brush. stroke
 * sends one down, two moves and one up across x from 20 to 180 at a single height. savedPixel
 * draws the drawing layer over a white 400x400 bitmap, twice the view's size, and reads one pixel,
 * so view point (100, 100) shows at (200, 200) in the saved image.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.raed.drawingview.DrawingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

    private DrawingView drawingView;

    @Before
    public void setUp() {
        drawingView = new DrawingView(RuntimeEnvironment.getApplication());
        drawingView.layout(0, 0, 200, 200);
        drawingView.setUndoAndRedoEnable(true);
        drawingView.setSelected(true);
        drawingView.getBrushSettings().setColor(Color.RED);
        drawingView.getBrushSettings().setSize(0.3f);
    }

    private void stroke(float y) {
        long t = SystemClock.uptimeMillis();
        // All four events share one timestamp; only the action and coordinates differ between
        // them.
        drawingView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        drawingView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        drawingView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 180, y, 0));
        drawingView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 180, y, 0));
    }

    /** The drawing layer over a white photo, saved at twice the view's size. */
    private int savedPixel(int x, int y) {
        Bitmap saved = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        saved.eraseColor(Color.WHITE);
        drawingView.drawInCanvas(new Canvas(saved));
        return saved.getPixel(x, y);
    }

    @Test
    public void strokeChangesPixelsAndUndoRestoresThem() {
        stroke(100);
        assertEquals(Color.RED, savedPixel(200, 200));
        assertFalse(drawingView.isUndoStackEmpty());

        drawingView.undo();
        // After undo the white base shows again, and the undo stack, which held only the one
        // stroke, is empty.
        assertEquals(Color.WHITE, savedPixel(200, 200));
        assertTrue(drawingView.isUndoStackEmpty());

        drawingView.redo();
        // Redo brings the undone stroke back, so the red returns at the same pixel.
        assertEquals(Color.RED, savedPixel(200, 200));
    }

    @Test
    public void eraserClearsStrokesButNotThePhotoBeneath() {
        stroke(100);
        // The same stroke drawn with the eraser brush type removes the red, while the white base,
        // drawn outside the DrawingView, stays.
        drawingView.getBrushSettings().setBrushType(DrawBrushSettings.ERASER);
        stroke(100);
        assertEquals(Color.WHITE, savedPixel(200, 200));
    }
}
