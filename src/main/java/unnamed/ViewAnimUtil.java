/*
 * Each static method passes one float straight to the matching setter of the given view, with no
 * clamping or check, so a null view throws and the last value set wins; the pivot setters fix the
 * point that later scale values grow from.
 */
package unnamed;

import android.view.View;

/** Static setters of a view's transform and alpha, for scroll-driven header effects. */
public class ViewAnimUtil {

    public static void setTranslationX(View view, float value) {
        view.setTranslationX(value);
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }

    public static void setPivotX(View view, float value) {
        view.setPivotX(value);
    }

    public static void setPivotY(View view, float value) {
        view.setPivotY(value);
    }

    public static void setScaleX(View view, float value) {
        view.setScaleX(value);
    }

    public static void setScaleY(View view, float value) {
        view.setScaleY(value);
    }

    public static void setAlpha(View view, float value) {
        view.setAlpha(value);
    }
}
