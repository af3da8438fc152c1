/*
 * state picks how onDraw paints a pill-shaped background before TextView draws the text on top. In
 * DOWNLOADING it draws a full grey pill and then a pill filled to the progress; every other state
 * uses backgroundColor. Every setter calls invalidate.
 */
package com.bridaren.view.progressroundbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Download button with three states: 0 ready to download, 1 downloading (the background fills
 * with the progress), 2 ready to use.
 */
public class AnimButtonLayout extends TextView {
    public static final int NORMAL = 0;
    public static final int DOWNLOADING = 1;
    public static final int INSTALLED = 2;

    public int state = NORMAL;
    public float progress = 0f;
    public int backgroundColor = Color.rgb(0xFF, 0x40, 0x81);
    public int progressBackgroundColor = Color.rgb(0xDD, 0xDD, 0xDD);
    public int progressSecondColor = Color.rgb(0xFF, 0x40, 0x81);
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect = new RectF();

    public AnimButtonLayout(Context context) {
        this(context, null);
    }

    public AnimButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setProgressBtnBackgroundColor(int color) {
        progressBackgroundColor = color;
        invalidate();
    }

    public void setProgressBtnBackgroundSecondColor(int color) {
        progressSecondColor = color;
        invalidate();
    }

    public void setCurrentText(String text) {
        setText(text);
    }

    public void setState(int state) {
        // Any int is accepted; a value other than DOWNLOADING draws like NORMAL.
        this.state = state;
        invalidate();
    }

    public int getState() {
        return state;
    }

    /** Progress from 0 to 100, shown as a fill and, without a text, as a percentage. */
    public void setProgressText(String text, float progress) {
        // Clamped to 0 to 100. A null or empty text shows the truncated value, so 42.7 reads
        // "42%".
        this.progress = Math.max(0f, Math.min(100f, progress));
        setText(text == null || text.length() == 0 ? ((int) this.progress) + "%" : text);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A radius of half the height rounds the ends fully into a pill.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        if (state == DOWNLOADING) {
            paint.setColor(progressBackgroundColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // The fill reaches width * progress / 100, so at a width of 200 and progress 40 it
            // ends at 80.
            rect.right = getWidth() * progress / 100f;
            paint.setColor(progressSecondColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // Called last so the text is drawn over the painted background.
        super.onDraw(canvas);
    }
}
