package unnamed;

import android.graphics.Color;
import android.text.Layout;

/**
 * The text of a text sticker and its style: colour and opacity (0..255), outline ("corner") and
 * shadow colours and sizes in dp, line spacing (in text heights / 5) and letter spacing (in em).
 */
public class TextLabelInfo {

    public String text = "";
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public int textColor = Color.WHITE;
    public int cornerColor = Color.BLACK;
    public int shadowColor = Color.BLACK;
    public int alpha = 255;
    public int shadowLength;
    public int cornerLength;
    public float lineSpacing;
    public float letterSpacing;

    public void copyFrom(TextLabelInfo other) {
        text = other.text;
        alignment = other.alignment;
        textColor = other.textColor;
        cornerColor = other.cornerColor;
        shadowColor = other.shadowColor;
        alpha = other.alpha;
        shadowLength = other.shadowLength;
        cornerLength = other.cornerLength;
        lineSpacing = other.lineSpacing;
        letterSpacing = other.letterSpacing;
    }
}
