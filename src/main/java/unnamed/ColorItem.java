package unnamed;

/** One colour of the touch colour strip. */
public class ColorItem {
    public int color;

    public ColorItem(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
