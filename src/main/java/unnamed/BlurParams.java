package unnamed;

/** How BlurHelper.blur blurs: the output size in pixels and the blur radius. */
public class BlurParams {
    public int width;
    public int height;
    public int radius = 25;
}
