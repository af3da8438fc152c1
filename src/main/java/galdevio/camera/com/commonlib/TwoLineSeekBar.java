/*
 * Draws a slider and turns touches into a value within [minValue, maxValue]. Every value that is
 * set or touched goes through clamp, which snaps it to the step and then bounds it to the range.
 * onDraw and onTouchEvent share one mapping, xOf and valueAt, built on left() and trackWidth().
 * This keeps the thumb's centre inside the padding at both ends. A drag reports to the listener in
 * order: start, changes, then stopped.
 */
package galdevio.camera.com.commonlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider over [min, max] with a thumb and two lines: the base line across the whole width, and
 * the active line from the centre value to the thumb. Values snap to the step.
 */
public class TwoLineSeekBar extends View {

    /** Told when a drag starts, on each change (with the value before it) and when it ends. */
    public interface OnSeekChangeListener {
        void onSeekStart(TwoLineSeekBar bar);

        void onSeekChanged(TwoLineSeekBar bar, float value, float lastValue);

        void onSeekStopped(TwoLineSeekBar bar, float value, float lastValue);
    }

    public float minValue = 0f;
    public float maxValue = 1f;
    public float centerValue = 0f;
    public float stepValue = 0f;
    public float value = 0f;
    public int thumbSize;
    public int lineWidth;
    public Bitmap thumbBmp;
    public int baseLineColor = Color.LTGRAY;
    public int lineColor = Color.BLACK;
    public Shader baseLineShader;
    public OnSeekChangeListener listener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TwoLineSeekBar(Context context) {
        this(context, null);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbSize = dpToPixel(16);
        lineWidth = dpToPixel(2);
    }

    public int dpToPixel(int dp) {
        // Adds 0.5 before truncating, so the result rounds to the nearest pixel; for example 2 dp
        // at density 2.625 gives 5.25 + 0.5 = 5.75, which becomes 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setThumbSize(int size) {
        thumbSize = size;
        invalidate();
    }

    public void setLineWidth(int width) {
        lineWidth = width;
        invalidate();
    }

    public void setThumbBmp(Bitmap bitmap) {
        thumbBmp = bitmap;
        invalidate();
    }

    public void setBaseLineColor(String color) {
        baseLineColor = Color.parseColor(color);
        // onDraw sets the shader before the colour, and a set shader paints instead of the colour,
        // so it is cleared here for the plain colour to show.
        baseLineShader = null;
        invalidate();
    }

    public void setLineColor(String color) {
        lineColor = Color.parseColor(color);
        invalidate();
    }

    /** The base line becomes a gradient of the colours over the given width (positions may be null). */
    public void setBaseLineGradientColor(int width, int[] colors, float[] positions) {
        // The gradient runs from x 0 to width in view coordinates, while the line starts at
        // left(), and CLAMP repeats the end colours beyond that span.
        baseLineShader = new LinearGradient(0, 0, width, 0, colors, positions, Shader.TileMode.CLAMP);
        invalidate();
    }

    /** Back to the default range 0..1 with the value at the centre, 0. */
    public void reset() {
        minValue = 0f;
        maxValue = 1f;
        centerValue = 0f;
        stepValue = 0f;
        value = 0f;
        invalidate();
    }

    public void setSeekLength(float min, float max, float center, float step) {
        minValue = min;
        maxValue = max;
        centerValue = center;
        stepValue = step;
        // The current value is re-snapped and bounded to the new range, so the thumb stays on the
        // track.
        value = clamp(value);
        invalidate();
    }

    public void setValue(float value) {
        this.value = clamp(value);
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setOnSeekChangeListenerNew(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public float clamp(float v) {
        // A step of 0 or less skips snapping; for example min -1, step 0.25 and v 0.3 give
        // round(5.2) = 5, so v becomes -1 + 1.25 = 0.25.
        if (stepValue > 0) v = minValue + Math.round((v - minValue) / stepValue) * stepValue;
        return Math.max(minValue, Math.min(maxValue, v));
    }

    public float left() {
        // The track starts half a thumb in from the padding, so a thumb at minValue is not cut
        // off.
        return getPaddingLeft() + thumbSize / 2f;
    }

    public float trackWidth() {
        // The width is at least 1, so valueAt never divides by zero while the view has no width
        // yet.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - thumbSize);
    }

    public float xOf(float v) {
        float range = maxValue - minValue;
        // An empty range puts every value at the left end instead of dividing by zero.
        return left() + (range == 0 ? 0 : (v - minValue) / range * trackWidth());
    }

    public float valueAt(float x) {
        // This is the inverse of xOf; a touch outside the track gives a value outside the range,
        // which clamp then bounds.
        return minValue + (x - left()) / trackWidth() * (maxValue - minValue);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(lineWidth);
        paint.setShader(baseLineShader);
        paint.setColor(baseLineColor);
        canvas.drawLine(left(), cy, left() + trackWidth(), cy, paint);
        // The shader must be cleared here, or the active line and the thumb would be painted with
        // the base line's gradient.
        paint.setShader(null);
        paint.setColor(lineColor);
        // The active line can run to either side of the centre, and it has zero length when value
        // equals centerValue.
        canvas.drawLine(xOf(centerValue), cy, xOf(value), cy, paint);
        float x = xOf(value);
        if (thumbBmp != null) {
            // The bitmap is scaled into a thumbSize square centred on the thumb.
            canvas.drawBitmap(thumbBmp, null, new RectF(x - thumbSize / 2f, cy - thumbSize / 2f, x + thumbSize / 2f, cy + thumbSize / 2f), paint);
        } else {
            canvas.drawCircle(x, cy, thumbSize / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // last keeps the value from before this event and is passed on as lastValue.
        float last = value;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This stops scrolling parents from taking over the drag once it has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onSeekStart(this);
                value = clamp(valueAt(event.getX()));
                // A down event always reports a change, even when the value stays the same.
                if (listener != null) listener.onSeekChanged(this, value, last);
                break;
            case MotionEvent.ACTION_MOVE:
                value = clamp(valueAt(event.getX()));
                // A move reports only when the snapped value differs, so with a step it fires once
                // per step crossed.
                if (listener != null && value != last) listener.onSeekChanged(this, value, last);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                value = clamp(valueAt(event.getX()));
                if (listener != null) listener.onSeekStopped(this, value, last);
                break;
            default:
                // Other actions are consumed without a change or a redraw.
                return true;
        }
        invalidate();
        return true;
    }
}
