/*
 * Stand-in for BrushView of the drawing library (com.raed.drawingview), which is not served: a
 * preview of the drawing view's brush, a stroke of its type, size and colour.
 */
package com.raed.drawingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DrawBrushSettings;

public class BrushView extends View {

    private DrawingView drawingView;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushView(Context context) {
        this(context, null);
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.GRAY);
    }

    public void setDrawingView(DrawingView drawingView) {
        this.drawingView = drawingView;
        drawingView.brushView = this;
        invalidate();
    }

    /** A short wave across the middle, drawn as the drawing view would draw it; the eraser shows as an outline. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (drawingView == null || getWidth() == 0) {
            return;
        }
        DrawBrushSettings settings = drawingView.getBrushSettings();
        float width = Math.min(drawingView.strokeWidth(), getHeight() * 0.8f);
        if (settings.getBrushType() == DrawBrushSettings.ERASER) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, width / 2, framePaint);
            return;
        }
        DrawingView.Stroke stroke = new DrawingView.Stroke(settings.getBrushType(), settings.getColor(), width);
        float h = getHeight() / 2f;
        for (int i = 0; i <= 8; i++) {
            float x = getWidth() * (0.15f + 0.7f * i / 8);
            stroke.points.add(new float[]{x, h + (float) Math.sin(i * Math.PI / 4) * h / 3});
        }
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        drawingView.drawStroke(canvas, stroke);
        canvas.restoreToCount(save);
    }
}
