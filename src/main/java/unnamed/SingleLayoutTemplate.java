package unnamed;

import android.graphics.RectF;

/**
 * A one-photo layout. Theme 0 fills the collage; the other themes leave a margin of background
 * around the photo (a frame).
 */
public class SingleLayoutTemplate extends CollageItem {

    public static final RectF[] THEMES = {
            new RectF(0f, 0f, 1f, 1f),
            new RectF(0.08f, 0.08f, 0.92f, 0.92f),
            new RectF(0f, 0.15f, 1f, 0.85f),
            new RectF(0.15f, 0f, 0.85f, 1f),
            new RectF(0.08f, 0.08f, 0.92f, 0.78f),
    };

    public SingleLayoutTemplate(int theme) {
        cells.add(new RectF(THEMES[theme % THEMES.length]));
    }
}
