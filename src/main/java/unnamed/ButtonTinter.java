/*
 * Tints an image view's drawable with one colour, given either as a colour value or as a colour
 * resource id.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/** Tints an image button's drawable with one colour. */
public class ButtonTinter {
    public static void tint(ImageView imageView, int color) {
        // SRC_IN keeps the drawable's alpha and replaces its colours; a null view is ignored.
        if (imageView != null) imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void tint(Context context, ImageView imageView, int colorRes) {
        // colorRes must be a colour resource id; ContextCompat resolves it against the context's
        // theme.
        tint(imageView, ContextCompat.getColor(context, colorRes));
    }
}
