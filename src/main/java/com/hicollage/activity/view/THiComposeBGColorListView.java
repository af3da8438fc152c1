/*
 * Stacks a tab row, a size slider and a scrollable swatch row. Tapping a tab sets curStyle, and
 * the slider and swatches report their value together with curStyle through the callback. Swatches
 * appear only after setColorList is called. The callback is set with setDelete, and while it is
 * null, taps and slider moves are dropped.
 */
package com.hicollage.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import unnamed.ColorItem;
import unnamed.ColorRepository;

/**
 * Colour picker of the text panel. Three tabs choose what the colour is for (the text, its
 * outline or its shadow); outline and shadow also get a size slider.
 */
public class THiComposeBGColorListView extends LinearLayout {

    /**
     * The order must match the tab names below, because tabs are built from values()[i] and
     * highlighted by ordinal.
     */
    public enum ColorStyle {Text, TextCorner, TextShadow}

    public interface ColorCallback {
        void onSizeChanged(int value, ColorStyle style);

        void onColorSelected(Object color, ColorStyle style);
    }

    public ColorStyle curStyle = ColorStyle.Text;
    public ColorCallback callback;
    public LinearLayout tabRow;
    public SeekBar sizeSeekBar;
    public LinearLayout colorRow;

    public THiComposeBGColorListView(Context context) {
        this(context, null);
    }

    public THiComposeBGColorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabRow = new LinearLayout(context);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(36)));
        String[] names = {"Text", "Outline", "Shadow"};
        for (int i = 0; i < names.length; i++) {
            final ColorStyle style = ColorStyle.values()[i];
            TextView tab = new TextView(context);
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectStyle(style);
                }
            });
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        sizeSeekBar = new SeekBar(context);
        // Sizes run from 0 to 20 and are passed to the callback as they are.
        sizeSeekBar.setMax(20);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only moves by the user are reported, so a setProgress from code sends nothing.
                if (fromUser && callback != null) callback.onSizeChanged(progress, curStyle);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(sizeSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(36)));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        colorRow = new LinearLayout(context);
        scroll.addView(colorRow);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        // Starts on the text tab, which also hides the slider.
        selectStyle(ColorStyle.Text);
    }

    public int dp(int dp) {
        // Rounded to the nearest pixel: at density 2.625, 36 dp gives 94.5 + 0.5, which truncates
        // to 95.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void selectStyle(ColorStyle style) {
        curStyle = style;
        // The tab at the index equal to the style's ordinal turns black, and the others turn grey.
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            ((TextView) tabRow.getChildAt(i)).setTextColor(i == style.ordinal() ? Color.BLACK : Color.GRAY);
        }
        // Text colour has no size, so the slider shows only for outline and shadow. Its position
        // is not reset when the tab changes.
        sizeSeekBar.setVisibility(style == ColorStyle.Text ? GONE : VISIBLE);
    }

    /** Fills the swatch row from the palette; a tap reports the colour as an Integer. */
    public void setColorList() {
        // Clearing first lets the row be refilled without repeating swatches.
        colorRow.removeAllViews();
        List<ColorItem> items = ColorRepository.getColorItems();
        for (ColorItem item : items) {
            final int color = item.getColor();
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour is boxed as an Integer because the callback takes an Object.
                    if (callback != null) callback.onColorSelected(Integer.valueOf(color), curStyle);
                }
            });
            LayoutParams lp = new LayoutParams(dp(32), dp(32));
            lp.setMargins(dp(4), dp(6), dp(4), dp(6));
            colorRow.addView(swatch, lp);
        }
    }

    /**
     * Sets the callback that receives size and colour changes; null turns reporting off.
     */
    public void setDelete(ColorCallback callback) {
        this.callback = callback;
    }
}
