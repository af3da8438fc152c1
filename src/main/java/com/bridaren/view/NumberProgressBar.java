/*
 * Keeps progress and max as plain ints that the setters clamp, and redraws on each change. onDraw
 * draws the reached line, the integer percentage right after it, and the unreached line after the
 * text, all centred vertically.
 */
package com.bridaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Horizontal progress bar with the percentage written after the reached part. */
public class NumberProgressBar extends View {
    public int max = 100;
    public int progress = 0;
    public int reachedColor = Color.rgb(0xFF, 0x40, 0x81);
    public int unreachedColor = Color.rgb(0xCC, 0xCC, 0xCC);
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        // A max of zero or less becomes 1, so the divisions in onDraw never divide by zero.
        // progress is not clamped again here.
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        // Clamped to 0 to max using the current max.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Integer division, so progress 1 of max 3 shows "33%".
        String text = (progress * 100 / max) + "%";
        float textWidth = paint.measureText(text);
        float cy = getHeight() / 2f;
        // The text width is left out of the usable length so the label always fits. For example,
        // width 300, no padding and text 30 wide give usable 270; progress 50 of 100 ends the
        // reached line at 135, the text spans 135 to 165, and the unreached line runs from 165 to
        // 300.
        float usable = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float reachedEnd = getPaddingLeft() + usable * progress / max;
        paint.setStrokeWidth(Math.max(2f, getHeight() / 6f));
        paint.setColor(reachedColor);
        canvas.drawLine(getPaddingLeft(), cy, reachedEnd, cy, paint);
        // Shifting by half of descent plus ascent centres the text on cy.
        canvas.drawText(text, reachedEnd, cy - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(unreachedColor);
        canvas.drawLine(reachedEnd + textWidth, cy, getWidth() - getPaddingRight(), cy, paint);
    }
}
