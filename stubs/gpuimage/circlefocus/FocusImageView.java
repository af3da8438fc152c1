// Stand-in for the focus overlay of the focus-blur library (gpuimage.circlefocus), which is not
// served: it draws the focus circle or band, moves it with one finger and sizes it with two, and
// reports each change to its listener.
package gpuimage.circlefocus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class FocusImageView extends View {

    public interface OnImageFocusListener {
        void onCircleFocusChanged(float[] touchPoint, float radius);

        void onLinearFocusChanged(float[] touchPoint, float radius);
    }

    public OnImageFocusListener listener;
    /** 0: circle, 1: band. */
    public int focusType;
    public boolean displayFocus;
    public float centerX, centerY, radius;
    public float startSpan, startRadius;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    public void setOnImageFocusListener(OnImageFocusListener listener) {
        this.listener = listener;
    }

    public void setFocusType(int focusType) {
        this.focusType = focusType;
        invalidate();
    }

    public void setDisplayFocus(boolean displayFocus) {
        this.displayFocus = displayFocus;
        invalidate();
    }

    /** Centres the focus in a width x height image with a radius of a quarter of its shorter side. */
    public void setupFocusInfos(int width, int height) {
        centerX = width / 2f;
        centerY = height / 2f;
        radius = Math.min(width, height) / 4f;
        invalidate();
    }

    /** The circle as x, y counted from the bottom, and radius. */
    public float[] getCircle() {
        return new float[]{centerX, getHeight() - centerY, radius};
    }

    /** The band in a width x height image: its centre x and y, its angle, and its half width. */
    public float[] getLinearFocusInfos(int width, int height) {
        return new float[]{centerX, height - centerY, 0f, radius};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                startSpan = span;
                startRadius = radius;
            } else if (startSpan > 0) {
                radius = Math.max(10, startRadius * span / startSpan);
            }
        } else {
            centerX = event.getX();
            centerY = event.getY();
        }
        if (listener != null) {
            if (focusType == 0) {
                listener.onCircleFocusChanged(new float[]{centerX, centerY}, radius);
            } else {
                listener.onLinearFocusChanged(new float[]{centerX, getHeight() - centerY, 0f}, radius);
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!displayFocus) {
            return;
        }
        if (focusType == 0) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        } else {
            canvas.drawLine(0, centerY - radius, getWidth(), centerY - radius, paint);
            canvas.drawLine(0, centerY + radius, getWidth(), centerY + radius, paint);
        }
    }
}
