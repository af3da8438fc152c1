/*
 * Checks BlurHelper.blur on a 40x40 image that is black on its left half and white on its right,
 * with BlurParams asking for a 20x20 result and radius 6. The result must be a new bitmap of that
 * size. Pixels near the edge must fall between black and white and grow darker further from it,
 * while the source stays unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlurHelperTest {

    @Test
    public void blurSpreadsAnEdgeIntoANewBitmapOfTheRequestedSize() {
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        for (int y = 0; y < 40; y++) for (int x = 20; x < 40; x++) source.setPixel(x, y, Color.WHITE);
        BlurParams params = new BlurParams();
        params.width = 20;
        params.height = 20;
        params.radius = 6;

        Bitmap blurred = BlurHelper.blur(RuntimeEnvironment.getApplication(), source, params);

        assertEquals(20, blurred.getWidth());
        assertEquals(20, blurred.getHeight());
        int nearEdge = Color.red(blurred.getPixel(9, 10));
        assertTrue("edge is softened: " + nearEdge, nearEdge > 30 && nearEdge < 225);
        // In the halved image the edge lies at x=10, so x=0 is ten pixels from it and must get
        // less white than x=9.
        assertTrue(Color.red(blurred.getPixel(0, 10)) < nearEdge);
        assertEquals(Color.WHITE, source.getPixel(39, 0));
    }
}
