package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * One collage layout: the cells that the photos fill, each a rectangle in fractions (0..1) of the
 * collage's width and height. The cells tile the whole collage.
 */
public class CollageItem {

    public final ArrayList<RectF> cells = new ArrayList<>();

    public int getPieceCount() {
        return cells.size();
    }

    /**
     * A copy that the receiver may keep; its cells are not shared with the list item.
     */
    public static CollageItem copy(CollageItem item) {
        CollageItem copy = new CollageItem();
        for (RectF cell : item.cells) {
            copy.cells.add(new RectF(cell));
        }
        return copy;
    }
}
