package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Edges of a tab view in layout direction, for drawing the tab indicator and dividers. */
public class ViewUtils {
    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getStart(View view) {
        return isLayoutRtl(view) ? view.getRight() : view.getLeft();
    }

    public static int getEnd(View view) {
        return isLayoutRtl(view) ? view.getLeft() : view.getRight();
    }

    /** The start of the view, inside its padding when withoutPadding is set. */
    public static int getStartEdge(View view, boolean withoutPadding) {
        if (!withoutPadding) return getStart(view);
        return isLayoutRtl(view) ? view.getRight() - view.getPaddingStart() : view.getLeft() + view.getPaddingStart();
    }

    public static int getEndEdge(View view, boolean withoutPadding) {
        if (!withoutPadding) return getEnd(view);
        return isLayoutRtl(view) ? view.getLeft() + view.getPaddingEnd() : view.getRight() - view.getPaddingEnd();
    }

    public static int getMarginEnd(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).getMarginEnd() : 0;
    }
}
