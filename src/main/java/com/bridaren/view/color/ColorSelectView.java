/*
 * Draws a strip of solid color swatches, in one row or two, and turns touches on it into picked
 * colors. One of the two sizing methods must run first: it loads the colors from ColorRepository,
 * stores swatch width and row layout in fields, and adds one child view per color to the
 * container. onTouchEvent then maps the touch point back to a color index using the same fields.
 * It reports that color, along with touch down and up, to the listener.
 */
package com.bridaren.view.color;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltevan.activity.R;

import java.util.List;

import unnamed.ColorItem;
import unnamed.ColorRepository;
import unnamed.DimenUtil;

public class ColorSelectView extends FrameLayout
{
    public String TAG = "ColorSelectView";

    /**
     * Callbacks from onTouchEvent: onColorSelected fires for a down or move inside the swatch
     * area, onTouchDown on press, and onTouchUp on release and on any other action such as cancel.
     */
    public interface OnColorSelectorListener
    {
        void onColorSelected(int color);
        void onTouchDown();
        void onTouchUp();
    }

    public ColorSelectView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Inflating with this as root and attachToRoot true makes the layout's views children of
        // this view, so the findViewById calls below can reach them.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_color_selector, this, true);

        layout_color_container = (FrameLayout) findViewById(org.wysaid.library.R.id.layout_color_container);
        indicate_color = findViewById(R.id.indicate_color);

        layout_color_indi = findViewById(R.id.layout_color_indi);
        // The indicator starts hidden, and onTouchEvent hides it again on release.
        layout_color_indi.setVisibility(View.INVISIBLE);
    }

    public int itemWidth = 0;
    public int mLineCount = 1;
    /**
     * Swatches per row in two-row mode; stays zero in single-row mode, which makes the row offset
     * in onTouchEvent zero even when y exceeds lineHeight.
     */
    public int maxPerLineCount = 0;
    public int lineHeight = 0;

    /**
     * Null until a sizing method loads it, yet onTouchEvent reads it for any down or move inside
     * the container.
     */
    public List<ColorItem> colorItems;
    public int colorAreaWidth;

    public FrameLayout layout_color_container;
    public View indicate_color;
    public View layout_color_indi;

    public OnColorSelectorListener listener;

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // -1 marks an action that carries no position, so only down and move can select a color.
        float x = -1;
        float y = -1;
        boolean finishEvent = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                Log.v(TAG,"ACTION_DOWN");
                x = ev.getX();
                y = ev.getY();
                if (listener != null)
                    listener.onTouchDown();
                break;
            case MotionEvent.ACTION_UP:
                finishEvent = true;
                if (listener != null)
                    listener.onTouchUp();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.v(TAG, "ACTION_MOVE");
                x = ev.getX();
                y = ev.getY();
                break;
            // Other actions, such as cancel or a second pointer, are also reported as touch up but
            // do not hide the indicator.
            default:
                if (listener != null)
                    listener.onTouchUp();
                break;
        }
        int left = layout_color_container.getLeft();
        int right = layout_color_container.getRight();
        int top = layout_color_container.getTop();
        int bottom = layout_color_container.getBottom();

        // x >= 0 keeps out every action but down and move; the point must also lie within the
        // container's bounds.
        if (x >= 0 && (x >= left && x <= right && y >= top && y <= bottom))
        {
            Log.v(TAG, String.valueOf(x));

            if (colorItems.size() != 0)
            {
                int row = 0;
                // In two-row mode a touch below the first row adds a full row of swatches.
                // Example: 7 colors, 4 per row, itemWidth 100, lineHeight 50; a touch at x=250,
                // y=70 gives 2 + 4 = index 6.
                if (y > lineHeight)
                {
                    row = 1;
                }
                int position = (int) (x / itemWidth) + (row*maxPerLineCount);

                Log.v(TAG, "pos = " + String.valueOf(position));

                // A touch past the last swatch can give an index beyond the end. The code steps
                // back by the whole swatches between the touch and the container's right edge,
                // then clamps to the last index. Example: 7 colors, 4 per row, itemWidth 100,
                // x=350 on row two gives 3 + 4 = 7, which ends at 6 or below.
                if (position >= colorItems.size())
                {
                    position = position - (int) (right - x) / itemWidth;
                    if (position >= colorItems.size())
                    {
                        position = colorItems.size() - 1;
                    }
                }
                if (position < colorItems.size())
                {
                    int color = colorItems.get(position).getColor();

                    if (listener != null)
                    {
                        listener.onColorSelected(color);
                    }
                }
            }
        }
        if (finishEvent)
        {
            layout_color_indi.setVisibility(View.INVISIBLE);
        }
        // Consuming every event, including the first down, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    public void setOnColorSelectorListener(OnColorSelectorListener listener)
    {
        this.listener = listener;
    }

    /**
     * Single-row layout: the width is split evenly among all colors, rounding down. Example: width
     * 1000 with 7 colors gives itemWidth 142 and colorAreaWidth 994. This view's own width becomes
     * that area plus 15dp, so it must already have layout params. Each call appends another set of
     * swatches to the container.
     */
    public void setMaxWeidth(int weidth)
    {
        colorItems = ColorRepository.getColorItems();
        itemWidth = (int) ((float) weidth / colorItems.size());
        colorAreaWidth = itemWidth * colorItems.size();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = colorAreaWidth + DimenUtil.dpToPx(getContext(),15);
        for (int i = 0; i < colorItems.size(); i++)
        {
            ColorItem colorItem = colorItems.get(i);
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setBackgroundColor(colorItem.getColor());

            // A freshly created view has no layout params yet, so the first branch builds them;
            // leftMargin i * itemWidth lines the swatches up from the left edge.
            LayoutParams itemParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            if (null == itemParams)
            {
                itemParams = new FrameLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT);
                itemParams.width = itemWidth;
                itemParams.height = LayoutParams.MATCH_PARENT;
                itemParams.leftMargin = i * itemParams.width;
                frameLayout.setLayoutParams(itemParams);
            }
            else
            {
                itemParams.width = itemWidth;
                itemParams.height = LayoutParams.MATCH_PARENT;
                itemParams.leftMargin = i * itemParams.width;
            }
            layout_color_container.addView(frameLayout);
            frameLayout.requestLayout();
        }

        requestLayout();
    }

    /**
     * Two-row layout: each row gets half the height and the rounded-up half of the colors.
     * Example: 7 colors, width 400, height 100 gives lineHeight 50, maxPerLineCount 4 and
     * itemWidth 100; indices 0 to 3 fill the top row and 4 to 6 the bottom.
     */
    public void setMaxSizeWithDoubleLine(int width,int height)
    {
        mLineCount = 2;
        colorItems = ColorRepository.getColorItems();
        lineHeight = height / mLineCount;
        maxPerLineCount = colorItems.size() / mLineCount;
        if (colorItems.size() % 2 != 0)
        {
            maxPerLineCount += 1;
        }
        itemWidth = (int) ((float) width / maxPerLineCount);
        colorAreaWidth = itemWidth * maxPerLineCount;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = colorAreaWidth + DimenUtil.dpToPx(getContext(),15);
        for (int i = 0; i < colorItems.size(); i++)
        {
            // row is 0 for indexes 0 to maxPerLineCount-1 and 1 after that. The leftMargin restarts
            // at 0 on the second row.
            int row = i / maxPerLineCount;
            ColorItem colorItem = colorItems.get(i);
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setBackgroundColor(colorItem.getColor());

            LayoutParams itemParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            if (null == itemParams)
            {
                itemParams = new FrameLayout.LayoutParams(itemWidth, lineHeight, Gravity.LEFT|Gravity.TOP);
                itemParams.width = itemWidth;
                itemParams.height = lineHeight;
                // Example with 4 per row, itemWidth 100 and lineHeight 50: index 5 gets leftMargin
                // 100 and topMargin 50.
                itemParams.leftMargin = i >= maxPerLineCount ? (i - maxPerLineCount) * itemWidth : i * itemWidth;
                itemParams.topMargin = row * lineHeight;
                frameLayout.setLayoutParams(itemParams);
            }
            else
            {
                itemParams.width = itemWidth;
                itemParams.height = lineHeight;
                itemParams.leftMargin = i > maxPerLineCount ? (i - maxPerLineCount) * itemWidth : i * itemWidth;
                itemParams.topMargin = row * lineHeight;
            }
            layout_color_container.addView(frameLayout);
            frameLayout.requestLayout();
        }
        requestLayout();
    }
}
