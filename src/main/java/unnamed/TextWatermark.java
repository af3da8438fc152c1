/*
 * Draws an overlay with an icon centred horizontally and a text block beneath it, sized by
 * DisplayScale.scale. setUp fixes a square icon of 40 scaled units and builds a white, shadowed,
 * bold text paint, then calls prepareIcon, prepareText and prepareLayout. draw uses iconBounds and
 * textPaint from setUp, so setUp has to run first; the text layout is rebuilt on each draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import galdevio.camera.com.commonlib.activity.BaseActivity;

public class TextWatermark extends BaseOverlay {

    public TextWatermark(OverlayHost host) {
        super(host);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.icon != null) {
            int iconWidth = this.iconBounds.width();
            // Centres the icon horizontally: with bounds 200 wide and an icon 40 wide, the offset
            // is 80.
            int offset = (int) ((getBounds().width() - iconWidth) / 2.0F);
            canvas.translate(((float) offset), 0f);
            this.icon.draw(canvas);
            // Undoes the horizontal shift so the text that follows is laid out from the left edge.
            canvas.translate(((float) (-offset)), 0f);
        }

        if ((this.text != null) && (this.text.length() > 0)) {
            // Wraps the text at 60 scaled units with centred lines; it is rebuilt on each draw, so
            // text changes show on the next frame.
            this.textLayout = new StaticLayout(this.text, this.textPaint, ((int) (60 * DisplayScale.scale)),
                    Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            // Text starts 38 scaled units down from the top, just above the icon's lower edge.
            canvas.translate(0f, DisplayScale.scale * 38);
            this.textLayout.draw(canvas);
        }
    }

    @Override
    public void setUp() {
        BaseActivity context = BaseActivity.currentActivity;
        this.iconBounds = new Rect(0, 0, (int) (40 * DisplayScale.scale), (int ) (40 * DisplayScale.scale));
        Typeface tf = FontLoader.getTypeface("PTSans-NarrowBold", 1);
        this.textPaint = new TextPaint(Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTypeface(tf);
        this.textPaint.setColor(Color.WHITE);
        // Text size is 20 converted by DisplayUtil.toPixels, then multiplied by both the display
        // scale and the text scale factor.
        this.textPaint.setTextSize(DisplayUtil.toPixels(context, 20) * DisplayScale.scale
                * TextScale.getFactor());
        this.textPaint.setShadowLayer(2, 0, 1, Color.argb(128, 0, 0, 0));
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        prepareIcon();
        prepareText();
        prepareLayout();
    }
}
