/*
 * Converts between dp, px and sp using the context's display density. Screen size comes from a
 * static snapshot of the display metrics, taken on first use and replaced only by refreshMetrics.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Screen metrics and dp/px conversions.
 */
public class DimenUtil {
    private static DisplayMetrics metrics;

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 2.75 is 8.25, plus 0.5 gives 8.75, which casts to 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Reads the screen size again, e.g. after a rotation. */
    public static void refreshMetrics(Context context) {
        metrics = new DisplayMetrics();
        // getScreenWidth and getScreenHeight return this snapshot's sizes until refreshMetrics
        // runs again.
        metrics.setTo(context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        if (metrics == null) {
            refreshMetrics(context);
        }
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (metrics == null) {
            refreshMetrics(context);
        }
        return metrics.heightPixels;
    }

    /** The height of the activity's window, or the screen's before the window is laid out. */
    public static int getWindowHeight(Activity activity) {
        int height = activity.getWindow().getDecorView().getHeight();
        // A decor view that has not been laid out reports height 0, so the cached screen height is
        // returned instead.
        return height > 0 ? height : getScreenHeight(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isChinese() {
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }
}
