package com.lanvevo.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import unnamed.FontManager;
import unnamed.StickerInfo;
import unnamed.TextLabelInfo;
import unnamed.TextStickerInfo;

/**
 * One sticker of the overlay: an image (a sticker or a photo, with an optional white border) or a
 * text label, and where it sits: its centre, scale, turn and flips. Its own coordinates have the
 * origin at its centre.
 */
public class TStickerView {

    /** For a photo, its index in the editor's list of photos; -1 otherwise. */
    public int pathTag = -1;

    final View host;
    final StickerInfo info;
    Bitmap bitmap;
    StaticLayout textLayout;
    float centerX;
    float centerY;
    float scale = 1f;
    float rotation;
    boolean flipHorizontal;
    boolean flipVertical;
    boolean hasBorder;
    /** Where to go once the overlay has a size: centre x, y and the box to fit, as fractions of the overlay. */
    float[] pendingPlace;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    TStickerView(View host, StickerInfo info) {
        this.host = host;
        this.info = info;
        this.bitmap = info.getBitmap();
        if (info instanceof TextStickerInfo) {
            layoutText();
        }
    }

    public StickerInfo getInfo() {
        return info;
    }

    /** Shows bitmap in place of the sticker's image (for instance a filtered copy); the info keeps its own. */
    public void setStickerBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        host.invalidate();
    }

    private float density() {
        return host.getResources().getDisplayMetrics().density;
    }

    /** Lays the text out again after a change of its text, style or font. */
    void layoutText() {
        TextStickerInfo textInfo = (TextStickerInfo) info;
        TextLabelInfo label = textInfo.getLabelInfo();
        float density = density();
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(32 * density);
        Typeface typeface = textInfo.getFontInfo() == null ? null : FontManager.getInstance().createTypeface(textInfo.getFontInfo());
        textPaint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        textPaint.setLetterSpacing(label.letterSpacing);
        String text = label.text == null ? "" : label.text;
        float width = 1;
        for (String line : text.split("\n", -1)) {
            width = Math.max(width, Layout.getDesiredWidth(line, textPaint));
        }
        float spacing = label.lineSpacing * textPaint.getTextSize() / 5f;
        textLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, (int) Math.ceil(width))
                .setAlignment(label.alignment == null ? Layout.Alignment.ALIGN_CENTER : label.alignment)
                .setLineSpacing(spacing, 1f)
                .setIncludePad(true)
                .build();
    }

    private float textPadding() {
        return 8 * density();
    }

    float contentWidth() {
        if (textLayout != null) {
            return textLayout.getWidth() + 2 * textPadding();
        }
        return bitmap == null ? 1 : bitmap.getWidth() + 2 * border();
    }

    float contentHeight() {
        if (textLayout != null) {
            return textLayout.getHeight() + 2 * textPadding();
        }
        return bitmap == null ? 1 : bitmap.getHeight() + 2 * border();
    }

    private float border() {
        return hasBorder && bitmap != null ? 0.04f * Math.min(bitmap.getWidth(), bitmap.getHeight()) : 0;
    }

    /** From the sticker's own coordinates to the overlay's. */
    Matrix matrix() {
        Matrix m = new Matrix();
        m.setScale(flipHorizontal ? -scale : scale, flipVertical ? -scale : scale);
        m.postRotate(rotation);
        m.postTranslate(centerX, centerY);
        return m;
    }

    /** The overlay point of the sticker corner at (sx, sy), each -1 or 1. */
    float[] corner(int sx, int sy) {
        float[] p = {sx * contentWidth() / 2, sy * contentHeight() / 2};
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postRotate(rotation);
        m.postTranslate(centerX, centerY);
        m.mapPoints(p);
        return p;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix().invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return Math.abs(p[0]) <= contentWidth() / 2 && Math.abs(p[1]) <= contentHeight() / 2;
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix());
        if (textLayout != null) {
            drawText(canvas);
        } else if (bitmap != null) {
            float borderWidth = border();
            if (borderWidth > 0) {
                paint.setColor(Color.WHITE);
                canvas.drawRect(-contentWidth() / 2, -contentHeight() / 2, contentWidth() / 2, contentHeight() / 2, paint);
            }
            canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
        }
        canvas.restore();
    }

    /** The outline first, then the text with its shadow, all at the label's opacity. */
    private void drawText(Canvas canvas) {
        TextLabelInfo label = ((TextStickerInfo) info).getLabelInfo();
        TextPaint textPaint = textLayout.getPaint();
        float density = density();
        canvas.translate(-textLayout.getWidth() / 2f, -textLayout.getHeight() / 2f);
        if (label.cornerLength > 0) {
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint.setStrokeWidth(label.cornerLength * density);
            textPaint.setColor(label.cornerColor);
            textPaint.setAlpha(Color.alpha(label.cornerColor) * label.alpha / 255);
            textPaint.clearShadowLayer();
            textLayout.draw(canvas);
        }
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(label.textColor);
        textPaint.setAlpha(Color.alpha(label.textColor) * label.alpha / 255);
        if (label.shadowLength > 0) {
            float radius = label.shadowLength * density;
            textPaint.setShadowLayer(radius, radius / 2, radius / 2, label.shadowColor);
        } else {
            textPaint.clearShadowLayer();
        }
        textLayout.draw(canvas);
    }
}
