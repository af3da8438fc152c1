package unnamed;

/**
 * A text sticker: its text and style (the label) and its font (null for the default font).
 */
public class TextStickerInfo extends StickerInfo {

    private final TextLabelInfo labelInfo = new TextLabelInfo();
    private FontInfo fontInfo;

    public String getText() {
        return labelInfo.text;
    }

    public void setText(String text) {
        labelInfo.text = text;
    }

    public TextLabelInfo getLabelInfo() {
        return labelInfo;
    }

    public FontInfo getFontInfo() {
        return fontInfo;
    }

    public void setFontInfo(FontInfo fontInfo) {
        this.fontInfo = fontInfo;
    }
}
