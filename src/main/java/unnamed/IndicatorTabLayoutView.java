/*
 * Lays out tab views in a row and paints the strip's decoration: a selection indicator, a
 * full-width overline and underline, and dividers between tabs. Sizes, colors, gravity and
 * interpolation are read once in the constructor from stl_SmartTabLayout attributes, with
 * theme-based defaults. A pager calls onViewPagerPageChanged, which stores the position and offset
 * and invalidates. drawIndicators then slides, resizes and blends the indicator between the
 * selected tab and the next one. drawDecorationAfterTab picks drawing under the tabs (onDraw) or
 * over them (dispatchDraw).
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.ogaclejapan.smarttablayout.SmartTabIndicationInterpolator;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import galdevio.camera.com.commonlib.R;

public class IndicatorTabLayoutView extends LinearLayout {

    /**
     * One rectangle is reused for every indicator draw instead of allocating one per frame.
     */
    public final RectF indicatorRect = new RectF();
    public final SimpleTabColorizer defaultTabColorizer;
    public final int overlineThickness;
    public final int overlineColor;
    public final int underlineThickness;
    public final int underlineColor;
    public final Paint rectPaint;
    /**
     * Only exposed through isIndicatorAlwaysInCenter; no drawing code here reads it.
     */
    public final boolean indicatorAlwaysInCenter;
    public final boolean indicatorWithoutPadding;
    public final boolean indicatorInFront;
    public final int indicatorThickness;
    public final int indicatorWidth;
    public final Paint indicatorPaint;
    public final float indicatorCornerRadius;
    public final int indicatorGravity;
    /**
     * Fixed at 0.5 and clamped to 0..1 in drawDividers, so each divider spans the middle half of
     * the height.
     */
    public final float dividerHeightRatio;
    public final Paint dividerPaint;
    public final int dividerThickness;
    public final boolean drawDecorationAfterTab;

    /**
     * Updated only when a page change arrives with zero offset; nothing in this view reads it.
     */
    public int lastSettledPosition;
    /**
     * Index of the tab the indicator starts from. While scrolling, the indicator moves from this
     * tab toward the one at index + 1.
     */
    public int selectedPosition;
    /**
     * Scroll fraction from 0 to 1 toward the next tab; 0 means settled on selectedPosition.
     */
    public float selectionOffset;

    public SmartTabLayout.TabColorizer customTabColorizer;
    public SmartTabIndicationInterpolator interpolator;

    public IndicatorTabLayoutView(Context context, AttributeSet attrs) {
        // attrs is not passed to LinearLayout, so only the stl_SmartTabLayout attributes read
        // below take effect.
        super(context);
        // ViewGroups skip onDraw by default, so this flag lets onDraw run and draw the decoration
        // under the tabs.
        setWillNotDraw(false);///没有这句话 绘制不出来的

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // The theme's foreground color supplies the RGB of the default line and divider colors;
        // the constants below supply their alpha.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        int themeForegroundColor = outValue.data;

        // These three values are only used as the alpha byte given to getColorWithAlpha.
        final int DEFAULT_OVERLINE_COLOR = 38;
        final int DEFAULT_UNDERLINE_COLOR = 38;
        final int DEFAULT_DIVIDER_COLOR = 32;

        // Defaults are in dp and converted with density. For example, at density 2.0 the indicator
        // default is 16 px thick.
        int defaultIndicatorThickness = (int) (8 * density);
        // drawIndicator checks for MATCH_PARENT. A width of 0 hides the indicator.
        int defaultIndicatorWidth = LayoutParams.MATCH_PARENT;/////-1的话  就是tab的宽度
        float defaultIndicatorCornerRadius = 0f * density;
        // A zero overline height gives zero thickness, so drawOverline returns early unless a
        // thickness attribute is set.
        final float DEFAULT_OVERLINE_HEIGHT = 0f;
        final float DEFAULT_UNDERLINE_HEIGHT = 2;
        final float DEFAULT_DIVIDER_HEIGHT = 1;

        final int defaultOverlineColor = getColorWithAlpha(themeForegroundColor, (byte) DEFAULT_OVERLINE_COLOR);
        final int defaultOverlineThickness = (int) (DEFAULT_OVERLINE_HEIGHT * density);
        final int defaultUnderlineColor = getColorWithAlpha(themeForegroundColor, (byte) DEFAULT_UNDERLINE_COLOR);
        final int defaultUnderlineThickness = (int) (DEFAULT_UNDERLINE_HEIGHT * density);
        final int defaultDividerColor = getColorWithAlpha(themeForegroundColor, (byte) DEFAULT_DIVIDER_COLOR);
        final int defaultDividerThickness = (int) (DEFAULT_DIVIDER_HEIGHT * density);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);

        boolean indicatorAlwaysInCenter = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorAlwaysInCenter, false);
        boolean indicatorWithoutPadding = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorWithoutPadding, false);
        boolean indicatorInFront = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorInFront, false);
        int indicatorInterpolation = a.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorInterpolation, 0);
        int indicatorGravity = a.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorGravity, 0);

        int indicatorColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_indicatorColor, 0xFF33B5E5);
        // -1 means no color array was set, and the single color read above is used instead.
        int indicatorColorsId = a.getResourceId(R.styleable.stl_SmartTabLayout_stl_indicatorColors, -1);
        int indicatorThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_indicatorThickness, defaultIndicatorThickness);
        // getLayoutDimension accepts either a dimension or match_parent, which keeps the
        // MATCH_PARENT sentinel drawIndicator checks for.
        int indicatorWidth = a.getLayoutDimension(R.styleable.stl_SmartTabLayout_stl_indicatorWidth, defaultIndicatorWidth);
        float indicatorCornerRadius = a.getDimension(R.styleable.stl_SmartTabLayout_stl_indicatorCornerRadius, defaultIndicatorCornerRadius);

        int overlineColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_overlineColor, defaultOverlineColor);
        int overlineThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_overlineThickness, defaultOverlineThickness);
        int underlineColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_underlineColor, defaultUnderlineColor);
        int underlineThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_underlineThickness, defaultUnderlineThickness);

        int dividerColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_dividerColor, defaultDividerColor);
        int dividerColorsId = a.getResourceId(R.styleable.stl_SmartTabLayout_stl_dividerColors, -1);
        int dividerThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_dividerThickness, defaultDividerThickness);

        boolean drawDecorationAfterTab = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_drawDecorationAfterTab, false);

        // Recycled only after the last attribute read; the TypedArray must not be touched
        // afterwards.
        a.recycle();

        // An array resource lets colors differ per tab; they are cycled by position in
        // SimpleTabColorizer.
        int[] indicatorColors = indicatorColorsId == -1 ? new int[]{indicatorColor} : getResources().getIntArray(indicatorColorsId);
        int[] dividerColors = dividerColorsId == -1 ? new int[]{dividerColor} : getResources().getIntArray(dividerColorsId);

        // default tab colorizer
        defaultTabColorizer = new SimpleTabColorizer();
        defaultTabColorizer.setIndicatorColors(indicatorColors);
        defaultTabColorizer.setDividerColors(dividerColors);
        this.overlineColor = overlineColor;
        this.overlineThickness = overlineThickness;
        this.underlineColor = underlineColor;
        this.underlineThickness = underlineThickness;
        // Overline and underline share this paint, and each sets its own color just before
        // drawing.
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.indicatorAlwaysInCenter = indicatorAlwaysInCenter;
        this.indicatorWithoutPadding = indicatorWithoutPadding;
        this.indicatorInFront = indicatorInFront;
        this.indicatorThickness = indicatorThickness;
        this.indicatorWidth = indicatorWidth;
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.indicatorCornerRadius = indicatorCornerRadius;
        this.indicatorGravity = indicatorGravity;
        dividerHeightRatio = 0.5f;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke width is what gives each divider drawn by drawLine its thickness.
        dividerPaint.setStrokeWidth(dividerThickness);
        this.dividerThickness = dividerThickness;
        this.drawDecorationAfterTab = drawDecorationAfterTab;

        interpolator = SmartTabIndicationInterpolator.of(indicatorInterpolation);
    }

    /**
     * Picks a color by tab position modulo the array length. With 3 colors, tab 4 gets index 4 % 3
     * = 1. An empty array makes the modulo throw.
     */
    public static class SimpleTabColorizer implements SmartTabLayout.TabColorizer {

        public int[] indicatorColors;
        public int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        public void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        public void setDividerColors(int... colors) {
            dividerColors = colors;
        }

    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     *              0.0 will return {@code color2}.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        // Alpha is ignored and the result is opaque; channels are truncated. For example, reds 200
        // and 100 at ratio 0.25 give 50 + 75 = 125.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public static int getColorWithAlpha(int color, byte alpha) {
        // Keeps the color's RGB and replaces only its alpha with the given byte.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so decoration drawn here sits on top of the tabs.
        super.dispatchDraw(canvas);
        if (drawDecorationAfterTab) {
            drawIndicators(canvas);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // onDraw runs before children are drawn, so the decoration ends up beneath the tabs.
        if (!drawDecorationAfterTab) {
            drawIndicators(canvas);
        }
    }

    /**
     * Draw order sets what overlaps: with indicatorInFront the lines go down first and the
     * indicator covers them, otherwise the lines cover it. Dividers always come last.
     */
    public final void drawIndicators(Canvas canvas) {
        final int height = getHeight();
        final int width = getWidth();
        final int tabCount = getChildCount();
        final SmartTabLayout.TabColorizer tabColorizer = getTabColorizer();
        final boolean isRtl = ViewUtils.isLayoutRtl(IndicatorTabLayoutView.this);

        if (indicatorInFront) {
            drawOverline(canvas, 0, width);//绘制最上面的线条
            drawUnderline(canvas, 0, width, height);/////绘制底座
        }

        // Indicator for the current selection
        if (tabCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = ViewUtils.getStartEdge(selectedTitle, indicatorWithoutPadding);
            int right = ViewUtils.getEndEdge(selectedTitle, indicatorWithoutPadding);
            if (isRtl) {
                int temp = left;
                left = right;
                right = temp;
            }
            int color = tabColorizer.getIndicatorColor(selectedPosition);
            float thickness = indicatorThickness;
            // Blending and sliding happen only while scrolling and only when a next tab exists;
            // the last tab always gets its own color and edges.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The offset weights the next tab's color. For example, at 0.3 the result is
                    // 30% next color and 70% current color.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // Draw the selection partway between the tabs
                float leftEdgeFactor = interpolator.getLeftEdge(selectionOffset);
                // Edges move independently by the interpolator's factors. For example, a left
                // factor of 0.5 with left 100 and nextLeft 300 gives 200.
                float rightEdgeFactor = interpolator.getRightEdge(selectionOffset);
                float thicknessFactor = interpolator.getThickness(selectionOffset);

                View nextTitle = getChildAt(selectedPosition + 1);
                int nextLeft = ViewUtils.getStartEdge(nextTitle, indicatorWithoutPadding);
                int nextRight = ViewUtils.getEndEdge(nextTitle, indicatorWithoutPadding);
                if (isRtl) {
                    // In RTL the current edges were swapped above, so left is blended toward the
                    // next tab's end edge and right toward its start edge.
                    left = (int) ((nextRight * rightEdgeFactor) + ((1.0f - rightEdgeFactor) * left));
                    right = (int) ((nextLeft * leftEdgeFactor) + ((1.0f - leftEdgeFactor) * right));
                } else {
                    left = (int) ((nextLeft * leftEdgeFactor) + ((1.0f - leftEdgeFactor) * left));
                    right = (int) ((nextRight * rightEdgeFactor) + ((1.0f - rightEdgeFactor) * right));
                }
                // Thickness is scaled here, but drawIndicator places the center from the
                // configured indicatorThickness, so a thinner indicator stays on the same center
                // line.
                thickness *= thicknessFactor;
            }
            drawIndicator(canvas, left, right, height, thickness, color);
        }

        if (!indicatorInFront) {
            drawOverline(canvas, 0, width);//绘制最上面的线条
            drawUnderline(canvas, 0, getWidth(), height);/////绘制底座
        }


        // tabCount is passed on so that dividers are drawn only between existing tabs.
        drawDividers(canvas, height, tabCount);
    }

    public final void drawIndicator(Canvas canvas, int left, int right, int height, float thickness, int color) {
        // The guard checks the configured thickness, not the interpolated one, so a shrinking
        // indicator still draws at reduced height.
        if (indicatorThickness <= 0 || indicatorWidth == 0) {
            return;
        }

        // gravity: 0 = bottom (default), 1 = top, 2 = center
        float center;
        switch (indicatorGravity) {
            case 1:
                // Placing the center at half the configured thickness makes the indicator touch
                // the top edge. With gravity bottom, height 48 and thickness 16, the center is 40
                // and the bar spans 32..48.
                center = indicatorThickness / 2f;
                break;
            case 2:
                center = height / 2f;
                break;
            default:
                center = height - (indicatorThickness / 2f);
                break;
        }
        float top = center - (thickness / 2f);
        float bottom = center + (thickness / 2f);


        indicatorPaint.setColor(color);

        if (indicatorWidth == LayoutParams.MATCH_PARENT) {
            indicatorRect.set(left, top, right, bottom);
        } else {
            // A fixed width is centered between the edges. Edges 100..300 with width 40 give x =
            // (200 - 40) / 2 = 80 and a rect from 180 to 220.
            float x = (Math.abs(left - right) - indicatorWidth) / 2f;
            indicatorRect.set(left + x, top, right - x, bottom);
        }

        if (indicatorCornerRadius > 0) {
            canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
        } else {
            canvas.drawRect(indicatorRect, indicatorPaint);
        }

    }

    public final void drawOverline(Canvas canvas, int left, int right) {
        if (overlineThickness <= 0) {
            return;
        }

        rectPaint.setColor(overlineColor);
        // The overline spans the given horizontal range from the top edge down to its thickness.
        canvas.drawRect(left, 0, right, overlineThickness, rectPaint);
    }

    public final void drawUnderline(Canvas canvas, int left, int right, int height) {
        if (underlineThickness <= 0) {
            return;
        }

        rectPaint.setColor(underlineColor);
        // The underline spans the given range and sits flush against the bottom edge.
        canvas.drawRect(left, height - underlineThickness, right, height, rectPaint);
    }

    public final void drawDividers(Canvas canvas, int height, int tabCount) {
        if (dividerThickness <= 0) {
            return;
        }

        // Vertical separators between the titles
        int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);
        final SmartTabLayout.TabColorizer tabColorizer = getTabColorizer();
        final int dividerTop = (height - dividerHeightPx) / 2;
        final int dividerBottom = dividerTop + dividerHeightPx;
        final boolean isRtl = ViewUtils.isLayoutRtl(IndicatorTabLayoutView.this);
        // Draws tabCount - 1 dividers, so there is none after the last tab and none at all for
        // zero or one tab.
        for (int i = 0; i < tabCount - 1; i++) {
            View child = getChildAt(i);
            int end = ViewUtils.getEnd(child);
            int offset = ViewUtils.getMarginEnd(child);
            // The divider sits past the child's end margin: end plus the margin in LTR, end minus
            // it in RTL.
            int x = isRtl ? end - offset : end + offset;
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(x, dividerTop, x, dividerBottom, dividerPaint);
        }

    }

    public SmartTabLayout.TabColorizer getTabColorizer() {
        // A custom colorizer wins until it is cleared; setDividerColors and setIndicatorColors
        // clear it.
        return customTabColorizer != null ? customTabColorizer : defaultTabColorizer;
    }

    public boolean isIndicatorAlwaysInCenter() {
        return indicatorAlwaysInCenter;
    }

    /**
     * position and positionOffset are stored as given, and invalidate schedules a redraw that
     * moves the indicator.
     */
    public void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;

        if (positionOffset == 0f && lastSettledPosition != position) {
            lastSettledPosition = position;
        }
        invalidate();
    }

    public void setCustomTabColorizer(SmartTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    public void setDividerColors(int... colors) {
        // The custom colorizer is dropped so the new default colors actually show.
        customTabColorizer = null;
        defaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    public void setIndicatorColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    public void setInterpolator(SmartTabIndicationInterpolator interpolator) {
        this.interpolator = interpolator;
        invalidate();
    }
}
