package unnamed;

import android.graphics.Bitmap;

/**
 * One photo of a collage, in the cell of the same index. Its image keeps a quarter-turn rotation
 * and flips, and an offset and zoom that the user gives it by dragging inside the cell.
 */
public class PuzzlePiece {

    public Bitmap bitmap;
    public final int index;
    public int rotation;
    public boolean flipHorizontal;
    public boolean flipVertical;
    public float offsetX;
    public float offsetY;
    public float zoom = 1f;
    /** Fill the cell (cut off what overflows) rather than fit inside it. */
    public boolean fillArea = true;

    public PuzzlePiece(Bitmap bitmap, int index) {
        this.bitmap = bitmap;
        this.index = index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getIndex() {
        return index;
    }

    public void setFillArea(boolean fillArea) {
        this.fillArea = fillArea;
    }
}
