package unnamed;

import android.graphics.Color;

/** A flat colour blended over the picture; a reversed item turns colour blending off. */
public class ColorBlendFilterInfo extends FilterInfo {
    public int color = Color.WHITE;
    public boolean reversed = false;

    public int getColor() {
        return color;
    }

    public float getRed() {
        return Color.red(color) / 255f;
    }

    public float getGreen() {
        return Color.green(color) / 255f;
    }

    public float getBlue() {
        return Color.blue(color) / 255f;
    }
}
