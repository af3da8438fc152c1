/*
 * Tests collage layouts from PuzzleLayoutFactory and how NormalPuzzleView renders one. For 1 to 9
 * photos, each layout must have that many cells, and from two photos up the cells, in unit
 * coordinates, must cover an area of exactly 1 with no overlap. Asking for 10 photos gives no
 * layouts. The second test draws four coloured photos into a 2x2 layout on a 200x200 view and
 * checks the saved bitmap's cell colours and padding.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.xiaopo.flying.puzzle.NormalPuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollageGridTest {

    @Test
    public void everyLayoutForNPhotosTilesTheCanvasWithNCells() {
        for (int n = 1; n <= 9; n++) {
            List<CollageItem> layouts = PuzzleLayoutFactory.getLayouts(n);
            assertFalse("layouts for " + n, layouts.isEmpty());
            for (CollageItem layout : layouts) {
                assertEquals(n, layout.getPieceCount());
                if (n == 1) {
                    continue; // one-photo frames may leave a margin of background
                }
                float area = 0;
                for (int i = 0; i < n; i++) {
                    RectF a = layout.cells.get(i);
                    area += a.width() * a.height();
                    for (int j = i + 1; j < n; j++) {
                        RectF overlap = new RectF();
                        RectF b = layout.cells.get(j);
                        // Any overlap found must have zero area within a small tolerance, so float
                        // rounding where cells share an edge does not fail the test.
                        if (overlap.setIntersect(a, b)) {
                            assertEquals(0f, overlap.width() * overlap.height(), 1e-5f);
                        }
                    }
                }
                // Cells that don't overlap and sum to an area of 1 together tile the whole unit
                // canvas.
                assertEquals(1f, area, 1e-4f);
            }
        }
        assertEquals(0, PuzzleLayoutFactory.getLayouts(10).size());
    }

    @Test
    public void savedCollageShowsEachPhotoInItsCellOnePaddingApart() {
        Context context = RuntimeEnvironment.getApplication();
        float density = context.getResources().getDisplayMetrics().density;
        NormalPuzzleView view = new NormalPuzzleView(context);
        view.layout(0, 0, 200, 200);
        view.setPuzzleLayout(PuzzleLayoutFactory.getLayouts(4).get(0));
        view.setBgColor(Color.WHITE);
        // The padding setter takes dp; dividing 10 by the density makes it 10 pixels on the view.
        view.setPiecePaddingDp(10 / density);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.BLACK};
        for (int color : colors) {
            Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            view.addPiece(photo);
        }

        // Scale 2 turns the 200-pixel view into a 400-pixel bitmap, and the 10 px padding into 20
        // px.
        Bitmap result = view.getResultBitmap(2f);

        assertEquals(400, result.getWidth());
        // 10 px padding at scale 2: 20 px of background at the edges and between the cells
        int[][] centres = {{105, 105}, {295, 105}, {105, 295}, {295, 295}};
        for (int i = 0; i < 4; i++) {
            assertEquals(colors[i], result.getPixel(centres[i][0], centres[i][1]));
        }
        // Pixels 22 and 187 lie just inside the first cell (20 to 190), so the photo must fill the
        // cell out to its corners.
        assertEquals(Color.RED, result.getPixel(22, 22));
        assertEquals(Color.RED, result.getPixel(187, 187));
        // 5 and 17 lie in the outer margin, 193, 200 and 207 in the gap from 190 to 210, and 383
        // and 395 in the far margin past 380.
        for (int p : new int[]{5, 17, 193, 200, 207, 383, 395}) {
            assertEquals(Color.WHITE, result.getPixel(p, 105));
            assertEquals(Color.WHITE, result.getPixel(105, p));
        }
    }
}
