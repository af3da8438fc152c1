package unnamed;

/** A font: bundled in assets, or downloaded from the content server into the font store. */
public class FontInfo extends BaseInfo {

    public String fontFileName = "";

    public String name;

    public String displayName = "";

    public String description = "";

    public String previewText = "";

    @Override
    public String getTypeListId() {
        return resId;
    }
}
