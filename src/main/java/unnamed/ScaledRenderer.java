/*
 * A renderer whose scale follows its size: the scale is size divided by a fixed divisor, raised to
 * at least 1. It is recomputed at construction and on every setSize. Subclasses draw along
 * coordinates or at one point.
 */
package unnamed;

import android.graphics.Canvas;

/**
 * 带缩放的渲染器
 */
public abstract class ScaledRenderer extends SizedRenderer {

    /** 缩放除数（用于计算缩放比例） */
    public final int divisor;

    /** 当前缩放比例 */
    public float scale;

    public ScaledRenderer(int x, int y, int divisor) {
        super(x, y);
        this.divisor = divisor;
        updateScale();
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setSize(float size) {
        super.setSize(size);
        updateScale();
    }

    /**
     * Example: size 30 with divisor 10 gives 3; size 5 gives 0.5, raised to 1, so the scale never
     * drops below 1.
     */
    public final void updateScale() {
        scale = this.size / divisor;
        if (scale < 1) {
            scale = 1;
        }
    }

    /** 沿给定坐标绘制 */
    public abstract void drawPath(Canvas canvas, float[] coords, float centerX, float centerY);

    /** 在给定位置绘制 */
    public abstract void drawSegment(Canvas canvas, float centerX, float centerY);
}
