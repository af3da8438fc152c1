/*
 * Draws srcBitmap in its own layers in place of the ImageView image: first a white rounded
 * rectangle that carries the shadow, then the bitmap, centre-cropped through a shader, inside that
 * rectangle after shrinking it by the border width. The shadow radius also insets everything from
 * the view's edges so the shadow has room. Setting the bitmap does not redraw; the style setters
 * or setReDraw do. Without a bitmap, or with a recycled one, plain ImageView drawing runs.
 */
package com.lorsatec.shareinstagram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The photo in front of the blurred background: drawn centre-cropped with rounded corners, a
 * white border and a soft shadow, each set in pixels.
 */
public class HandleBmpView extends ImageView {
    public Bitmap srcBitmap;
    public int cornerRadius;
    public int borderRadius;
    public int shadowRadius;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect = new RectF();

    public HandleBmpView(Context context) {
        this(context, null);
    }

    public HandleBmpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shadow layers on shapes are drawn only in software rendering on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        borderPaint.setColor(Color.WHITE);
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    /**
     * No invalidate here; call setReDraw after changing the bitmap.
     */
    public void setSrcBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    /**
     * Despite its name, this value is the border's width in pixels.
     */
    public void setBorderRadius(int width) {
        borderRadius = width;
        invalidate();
    }

    public void setShadowRadius(int radius) {
        shadowRadius = radius;
        invalidate();
    }

    public void setReDraw() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            super.onDraw(canvas);
            return;
        }
        float inset = shadowRadius;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Stops when the shadow inset leaves no room, for example a shadow radius of 60 in a
        // 100-wide view.
        if (rect.width() <= 0 || rect.height() <= 0) return;
        if (shadowRadius > 0) {
            // The shadow falls a third of its radius downward: a radius of 12 gives a 4 px offset
            // in half-transparent black.
            borderPaint.setShadowLayer(shadowRadius, 0, shadowRadius / 3f, 0x80000000);
        } else {
            borderPaint.clearShadowLayer();
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        rect.inset(borderRadius, borderRadius);
        if (rect.width() <= 0 || rect.height() <= 0) return;
        // Example: a 300x200 inner area and a 600x600 bitmap give max(0.5, 0.333) = 0.5, so the
        // bitmap draws at 300x300, centred, with 50 px cropped at top and bottom.
        float scale = Math.max(rect.width() / srcBitmap.getWidth(), rect.height() / srcBitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(rect.centerX() - srcBitmap.getWidth() * scale / 2f, rect.centerY() - srcBitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Shrinking the inner radius by the border width keeps the border even around the curves;
        // example: corner 20 and border 6 give 14, and it never goes below 0.
        float inner = Math.max(0, cornerRadius - borderRadius);
        canvas.drawRoundRect(rect, inner, inner, paint);
    }
}
