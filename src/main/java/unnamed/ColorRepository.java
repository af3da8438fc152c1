package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** The palette of the colour strip: white to black, then the hue circle. */
public class ColorRepository {
    public static List<ColorItem> getColorItems() {
        List<ColorItem> items = new ArrayList<>();
        for (int grey = 255; grey >= 0; grey -= 51) {
            items.add(new ColorItem(Color.rgb(grey, grey, grey)));
        }
        for (int hue = 0; hue < 360; hue += 15) {
            items.add(new ColorItem(Color.HSVToColor(new float[]{hue, 1f, 1f})));
        }
        return items;
    }
}
