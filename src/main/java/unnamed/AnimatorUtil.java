package unnamed;

import android.view.View;

/** Entry point of {@link ViewAnimationBuilder}. */
public class AnimatorUtil {

    public static ViewAnimationBuilder animate(View view) {
        return new ViewAnimationBuilder(view);
    }
}
