package unnamed;

/**
 * A photo on the free-style canvas: path is its uri or file path; the bitmap is the photo as
 * loaded, before filters.
 */
public class ImageStickerInfo extends StickerInfo {

    public String path;
}
