package unnamed;

/** A renderer that draws at a settable size. */
public abstract class SizedRenderer {

    public final int x;
    public final int y;
    public float size;

    public SizedRenderer(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public abstract float getScale();

    public void setSize(float size) {
        this.size = size;
    }
}
