/*
 * Robolectric tests of the sticker overlays, driven through addTieZhiWithInfo, direct onTouchEvent
 * calls and drawInCanvas into a larger bitmap. Pixel colours in the saved bitmap show where each
 * item lands once view coordinates are scaled. The first test checks stickers and text at the save
 * scale. The second checks tap selection and the listener. The third lays PNG files written to the
 * cache directory side by side on a free-style canvas.
 */
package com.lanvevo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.BottomButtonListener;
import unnamed.ImageStickerInfo;
import unnamed.StickerInfo;
import unnamed.TextStickerInfo;

@RunWith(RobolectricTestRunner.class)
public class StickerOverlayTest {

    private Context context;
    /**
     * Filled by the listener with (sticker view, tapped flag) pairs in call order; JUnit makes a
     * new instance per test, so the list starts empty each time.
     */
    private final ArrayList<Object[]> selections = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Creates an ARGB_8888 bitmap of size w by h and fills every pixel with color.
     */
    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Sends a single-pointer event straight to onTouchEvent, skipping dispatch, and returns
     * whether the overlay consumed it.
     */
    private static boolean touch(TTieZhiComposeView view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return view.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Counts the pixels that exactly equal color in rows top to bottom - 1, across the full width.
     */
    private static int count(Bitmap bitmap, int color, int top, int bottom) {
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void savedImageHoldsStickersAndTextAtTheSaveScale() {
        TTieZhiComposeView overlay = new TTieZhiComposeView(context);
        // layout alone gives the overlay its 200 by 200 size; no measure pass is needed for these
        // calls.
        overlay.layout(0, 0, 200, 200);
        StickerInfo sticker = new StickerInfo();
        sticker.bitmap = solid(20, 20, Color.BLUE);
        overlay.addTieZhiWithInfo(sticker, false);
        TextStickerInfo text = new TextStickerInfo();
        text.setText("HELLO");
        text.getLabelInfo().textColor = Color.GREEN;
        overlay.addTieZhiWithInfo(text, true);
        // the text, on top and selected, is dragged up out of the sticker's way
        touch(overlay, MotionEvent.ACTION_DOWN, 100, 100);
        touch(overlay, MotionEvent.ACTION_MOVE, 100, 70);
        touch(overlay, MotionEvent.ACTION_MOVE, 100, 40);
        touch(overlay, MotionEvent.ACTION_UP, 100, 40);

        Bitmap saved = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // At scale 2 the 200-pixel overlay fills the 400-pixel bitmap, so each view pixel becomes
        // 2 by 2.
        overlay.drawInCanvas(new Canvas(saved), 2f);

        // the sticker fills 40% of the overlay's shorter side, in the middle: 120..280 at scale 2
        assertEquals(Color.BLUE, saved.getPixel(200, 200));
        // 40% of 200 is 80 view pixels, centred from 60 to 140, or 120 to 280 saved; (125, 275)
        // lies 5 pixels inside the lower-left corner and (115, 200) lies 5 pixels left of the
        // edge.
        assertEquals(Color.BLUE, saved.getPixel(125, 275));
        assertEquals(Color.TRANSPARENT, saved.getPixel(115, 200));
        // Green above row 140 and none from row 150 down shows that the text left the centre and
        // moved up by the drag.
        assertTrue(count(saved, Color.GREEN, 20, 140) > 100);
        assertEquals(0, count(saved, Color.GREEN, 150, 400));
        // the selection marks (red delete handle) stay on screen only
        assertEquals(0, count(saved, Color.RED, 0, 400));
    }

    @Test
    public void tapReportsTheStickerAndAMissClearsTheSelectionAndPassesTheTouchOn() {
        TTieZhiComposeView overlay = new TTieZhiComposeView(context);
        overlay.layout(0, 0, 200, 200);
        overlay.setComposeHandleLisener(new BottomButtonListener() {
            @Override
            public void onStickerSelected(TStickerView sticker, boolean tapped) {
                selections.add(new Object[]{sticker, tapped});
            }
        });
        TextStickerInfo text = new TextStickerInfo();
        text.setText("A");
        overlay.addTieZhiWithInfo(text, false);

        // A DOWN on the text at the centre is consumed, and the UP completes the tap.
        assertTrue(touch(overlay, MotionEvent.ACTION_DOWN, 100, 100));
        touch(overlay, MotionEvent.ACTION_UP, 100, 100);
        assertSame(text, overlay.selectedTiezhiTextInfo());
        Object[] last = selections.get(selections.size() - 1);
        assertSame(text, ((TStickerView) last[0]).getInfo());
        // The listener must receive the tapped sticker's view with tapped set to true.
        assertEquals(true, last[1]);

        // A DOWN away from every sticker is not consumed, so the touch can reach views below, and
        // the selection is cleared.
        assertFalse(touch(overlay, MotionEvent.ACTION_DOWN, 5, 5));
        assertNull(overlay.selectedTiezhiTextInfo());
        // The clearing is also reported, as a null sticker.
        assertNull(selections.get(selections.size() - 1)[0]);

        // The new empty text becomes the one deleteSelected removes, which leaves the first text
        // as the normal text info.
        overlay.addTieZhiWithInfo(new TextStickerInfo(), true);
        overlay.deleteSelected();
        assertSame(text, overlay.getNormalTiezhiTextInfo());
    }

    @Test
    public void freeStyleCanvasLaysPhotosOutSideBySideOnItsBackground() throws Exception {
        File dir = context.getCacheDir();
        String[] paths = new String[2];
        int[] colors = {Color.RED, Color.BLUE};
        // Writes a 60 by 60 PNG of each colour, red first, and keeps its absolute path for the
        // image infos.
        for (int i = 0; i < 2; i++) {
            File file = new File(dir, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                solid(60, 60, colors[i]).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = file.getAbsolutePath();
        }
        TTieZhiComposeNewView canvasView = new TTieZhiComposeNewView(context);
        ImageStickerInfo first = new ImageStickerInfo();
        first.path = paths[0];
        ImageStickerInfo second = new ImageStickerInfo();
        second.path = paths[1];
        // Both images are added before layout gives the canvas its 200 by 100 size.
        canvasView.addImageWithInfos(Arrays.asList(first, second));
        canvasView.layout(0, 0, 200, 100);

        Bitmap saved = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // Scale 2 maps the 200 by 100 canvas onto the 400 by 200 bitmap.
        canvasView.drawInCanvas(new Canvas(saved), 2f);

        assertEquals(2, canvasView.getAllTiezhiImageInfos().size());
        // Each photo is centred in its half: red around x 100 and blue around x 300.
        assertEquals(Color.RED, saved.getPixel(100, 100));
        assertEquals(Color.BLUE, saved.getPixel(300, 100));
        // White shows between the photos at the centre column and near the top edge.
        assertEquals(Color.WHITE, saved.getPixel(200, 100));
        assertEquals(Color.WHITE, saved.getPixel(100, 5));
    }
}
