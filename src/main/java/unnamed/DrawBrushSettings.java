package unnamed;

import android.graphics.Color;

/**
 * The brush of a drawing view: type (0 pen, 1 pencil, 2 calligraphy, 3 airbrush, 4 eraser), size
 * as a fraction 0..1 of the largest stroke, and colour.
 */
public class DrawBrushSettings {

    public static final int PEN = 0;
    public static final int PENCIL = 1;
    public static final int CALLIGRAPHY = 2;
    public static final int AIR_BRUSH = 3;
    public static final int ERASER = 4;

    private int brushType = PEN;
    private float size = 0.2f;
    private int color = Color.WHITE;
    /** Run after every change, so that a brush preview can redraw. */
    public Runnable onChange;

    public int getBrushType() {
        return brushType;
    }

    public void setBrushType(int brushType) {
        this.brushType = brushType;
        changed();
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = Math.max(0f, Math.min(1f, size));
        changed();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed();
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
