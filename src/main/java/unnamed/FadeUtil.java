package unnamed;

import android.view.View;

/**
 * Fades a view in (made visible first) or out (gone at the end). A null view, a panel that is not
 * built yet, is left alone.
 */
public class FadeUtil {

    private static final int DURATION = 300;

    public static void fadeIn(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(DURATION).start();
    }

    public static void fadeOut(View view) {
        fadeOutDuration(view, DURATION);
    }

    /** The alpha is reset to 1 once the view is gone, so that it shows again when made visible. */
    public static void fadeOutDuration(final View view, int durationMs) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(durationMs).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        }).start();
    }
}
