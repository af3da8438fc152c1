// Stand-in for the album library's look settings (com.yanzhenjie:album 2.1.3 is served but built on
// android.support): the builder members the camera calls, under the library's own names. The
// picker screen shows the title and the bar colours.
package com.yanzhenjie.album.api.widget;

import android.content.Context;

public class Widget {
    public String title;
    public int statusBarColor;
    public int toolBarColor;
    public int navigationBarColor;
    public int[] mediaItemCheckColors;
    public int[] bucketItemCheckColors;
    public ButtonStyle buttonStyle;

    /** A builder of a light widget. */
    public static Widget newLightBuilder(Context context) {
        return new Widget();
    }

    public Widget title(String title) {
        this.title = title;
        return this;
    }

    public Widget statusBarColor(int color) {
        statusBarColor = color;
        return this;
    }

    public Widget toolBarColor(int color) {
        toolBarColor = color;
        return this;
    }

    public Widget navigationBarColor(int color) {
        navigationBarColor = color;
        return this;
    }

    public Widget mediaItemCheckSelector(int normalColor, int checkedColor) {
        mediaItemCheckColors = new int[]{normalColor, checkedColor};
        return this;
    }

    public Widget bucketItemCheckSelector(int normalColor, int checkedColor) {
        bucketItemCheckColors = new int[]{normalColor, checkedColor};
        return this;
    }

    public Widget buttonStyle(ButtonStyle buttonStyle) {
        this.buttonStyle = buttonStyle;
        return this;
    }

    /** Builds the widget. */
    public Widget build() {
        return this;
    }

    public static class ButtonStyle {
        public int normalColor;
        public int highLightColor;

        public static ButtonStyle newLightBuilder(Context context) {
            return new ButtonStyle();
        }

        public ButtonStyle setButtonSelector(int normalColor, int highLightColor) {
            this.normalColor = normalColor;
            this.highLightColor = highLightColor;
            return this;
        }

        public ButtonStyle build() {
            return this;
        }
    }
}
