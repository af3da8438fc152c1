package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * The collage layouts for 1 to 9 photos. A layout is written as rows of cells: "1|2" is one cell
 * over a row of two; a leading "c" turns the rows into columns ("c1|2": one cell left of a column
 * of two). Rows share the height equally, and the cells of a row share its width.
 */
public class PuzzleLayoutFactory {

    private static final String[][] SPECS = {
            {},
            {},
            {"2", "1|1"},
            {"1|2", "2|1", "c1|2", "c2|1", "3", "1|1|1"},
            {"2|2", "1|3", "3|1", "c1|3", "c3|1", "1|2|1", "c1|2|1", "4"},
            {"2|3", "3|2", "c2|3", "c3|2", "1|3|1", "2|1|2", "c2|1|2", "1|4"},
            {"3|3", "2|2|2", "c2|2|2", "1|2|3", "3|2|1", "2|4", "c1|2|3", "1|4|1"},
            {"3|4", "4|3", "2|3|2", "3|1|3", "c3|4", "c2|3|2", "1|3|3"},
            {"4|4", "3|2|3", "2|2|2|2", "c3|2|3", "c2|2|2|2", "2|3|3", "1|3|4"},
            {"3|3|3", "2|3|4", "4|1|4", "c4|1|4", "c2|3|4", "1|4|4", "2|2|2|3"},
    };

    /**
     * The layouts for count photos; empty when count is outside 1..9. One photo gets the frames of
     * getAllLayouts.
     */
    public static ArrayList<CollageItem> getLayouts(int count) {
        ArrayList<CollageItem> layouts = new ArrayList<>();
        if (count == 1) {
            return getAllLayouts();
        }
        if (count < 2 || count >= SPECS.length) {
            return layouts;
        }
        for (String spec : SPECS[count]) {
            layouts.add(fromSpec(spec));
        }
        return layouts;
    }

    /**
     * Every one-photo layout (frame), in theme order.
     */
    public static ArrayList<CollageItem> getAllLayouts() {
        ArrayList<CollageItem> layouts = new ArrayList<>();
        for (int theme = 0; theme < SingleLayoutTemplate.THEMES.length; theme++) {
            layouts.add(new SingleLayoutTemplate(theme));
        }
        return layouts;
    }

    static CollageItem fromSpec(String spec) {
        boolean columns = spec.startsWith("c");
        String[] rows = (columns ? spec.substring(1) : spec).split("\\|");
        CollageItem item = new CollageItem();
        for (int r = 0; r < rows.length; r++) {
            int n = Integer.parseInt(rows[r]);
            float top = (float) r / rows.length;
            float bottom = (float) (r + 1) / rows.length;
            for (int c = 0; c < n; c++) {
                float left = (float) c / n;
                float right = (float) (c + 1) / n;
                item.cells.add(columns ? new RectF(top, left, bottom, right) : new RectF(left, top, right, bottom));
            }
        }
        return item;
    }
}
