/*
 * Stand-in for DrawingView of the drawing library (com.raed.drawingview), which is not served:
 * it has the members the app calls. While selected it draws finger strokes with its brush settings
 * (pen, pencil, calligraphy, airbrush, eraser; size; colour), keeps them for undo and redo, and
 * draws them again at any scale into the saved image.
 */
package com.raed.drawingview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.DrawBrushSettings;

public class DrawingView extends View {

    public interface OnDrawListener {
        /** A stroke has been finished. */
        void onDraw();
    }

    /** One finished or running stroke, with the brush it was drawn with. */
    static class Stroke {
        final int type;
        final int color;
        final float width;
        final ArrayList<float[]> points = new ArrayList<>();

        Stroke(int type, int color, float width) {
            this.type = type;
            this.color = color;
            this.width = width;
        }
    }

    private final DrawBrushSettings brushSettings = new DrawBrushSettings();
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> undone = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Stroke current;
    private boolean undoAndRedoEnable;
    private OnDrawListener onDrawListener;
    BrushView brushView;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        brushSettings.onChange = new Runnable() {
            @Override
            public void run() {
                if (brushView != null) {
                    brushView.invalidate();
                }
            }
        };
    }

    public DrawBrushSettings getBrushSettings() {
        return brushSettings;
    }

    public void setUndoAndRedoEnable(boolean enable) {
        undoAndRedoEnable = enable;
    }

    public void setOnDrawListener(OnDrawListener listener) {
        onDrawListener = listener;
    }

    public boolean isUndoStackEmpty() {
        return !undoAndRedoEnable || strokes.isEmpty();
    }

    public boolean isRedoStackEmpty() {
        return !undoAndRedoEnable || undone.isEmpty();
    }

    public void undo() {
        if (undoAndRedoEnable && !strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (undoAndRedoEnable && !undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /** Stroke width in pixels for the current size: 2 dp to 48 dp. */
    float strokeWidth() {
        return (2 + 46 * brushSettings.getSize()) * density;
    }

    /** Draws every stroke into canvas, scaled from this view's size to the canvas's width. */
    public void drawInCanvas(Canvas canvas) {
        if (getWidth() == 0) {
            return;
        }
        float scale = canvas.getWidth() / (float) getWidth();
        int save = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
        canvas.scale(scale, scale);
        drawStrokes(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The strokes go into a layer of their own, so that the eraser clears only strokes.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        drawStrokes(canvas);
        canvas.restoreToCount(save);
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            drawStroke(canvas, stroke);
        }
        if (current != null) {
            drawStroke(canvas, current);
        }
    }

    void drawStroke(Canvas canvas, Stroke stroke) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(stroke.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(stroke.width);
        switch (stroke.type) {
            case DrawBrushSettings.PENCIL:
                paint.setStrokeWidth(stroke.width / 2);
                paint.setAlpha(Color.alpha(stroke.color) * 6 / 10);
                break;
            case DrawBrushSettings.CALLIGRAPHY:
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(nibPath(stroke), paint);
                return;
            case DrawBrushSettings.AIR_BRUSH:
                paint.setAlpha(Color.alpha(stroke.color) / 2);
                paint.setMaskFilter(new BlurMaskFilter(stroke.width / 2, BlurMaskFilter.Blur.NORMAL));
                break;
            case DrawBrushSettings.ERASER:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                break;
        }
        canvas.drawPath(smoothPath(stroke), paint);
    }

    /** The points joined by curves through their midpoints; a single point is a dot. */
    private static Path smoothPath(Stroke stroke) {
        Path path = new Path();
        float[] first = stroke.points.get(0);
        path.moveTo(first[0], first[1]);
        if (stroke.points.size() == 1) {
            path.lineTo(first[0] + 0.1f, first[1]);
            return path;
        }
        for (int i = 1; i < stroke.points.size(); i++) {
            float[] a = stroke.points.get(i - 1);
            float[] b = stroke.points.get(i);
            path.quadTo(a[0], a[1], (a[0] + b[0]) / 2, (a[1] + b[1]) / 2);
        }
        float[] last = stroke.points.get(stroke.points.size() - 1);
        path.lineTo(last[0], last[1]);
        return path;
    }

    /** A flat nib held at 45 degrees: each step sweeps a quadrilateral, thick across the nib and thin along it. */
    private static Path nibPath(Stroke stroke) {
        Path path = new Path();
        float nx = stroke.width / 2 * 0.7071f;
        float ny = -nx;
        float[] prev = stroke.points.get(0);
        for (int i = 0; i < stroke.points.size(); i++) {
            float[] p = stroke.points.get(i);
            path.moveTo(prev[0] - nx, prev[1] - ny);
            path.lineTo(prev[0] + nx, prev[1] + ny);
            path.lineTo(p[0] + nx + 0.5f, p[1] + ny + 0.5f);
            path.lineTo(p[0] - nx + 0.5f, p[1] - ny + 0.5f);
            path.close();
            prev = p;
        }
        return path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isSelected()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(brushSettings.getBrushType(), brushSettings.getColor(), strokeWidth());
                current.points.add(new float[]{event.getX(), event.getY()});
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.points.add(new float[]{event.getX(), event.getY()});
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    strokes.add(current);
                    undone.clear();
                    current = null;
                    invalidate();
                    if (onDrawListener != null) {
                        onDrawListener.onDraw();
                    }
                }
                return true;
        }
        return true;
    }
}
