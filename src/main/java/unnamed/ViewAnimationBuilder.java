/*
 * Builds one AnimatorSet from property animators gathered on a single view: each property call
 * appends animators to a list, and start plays them all at once with the shared duration,
 * interpolator and stop callback. Those settings are read only when start runs, so their call
 * order against the property calls does not matter.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/** Collects property animations of one view and plays them together. */
public class ViewAnimationBuilder {

    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    /**
     * In milliseconds; start sets it on the whole set, which overrides each child animator's own
     * duration.
     */
    private long duration = 300;
    private Interpolator interpolator;
    private AnimationStopListener stopListener;

    public ViewAnimationBuilder(View view) {
        this.view = view;
    }

    public ViewAnimationBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimationBuilder setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimationBuilder setStopListener(AnimationStopListener stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    public ViewAnimationBuilder translationY(float from, float to) {
        animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to));
        return this;
    }

    public ViewAnimationBuilder alpha(float from, float to) {
        animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, from, to));
        return this;
    }

    /**
     * Adds two animators, X and Y, over the same range, so the view scales evenly about its pivot.
     */
    public ViewAnimationBuilder scale(float from, float to) {
        animators.add(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to));
        animators.add(ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to));
        return this;
    }

    /**
     * The list is never cleared, so a second start replays every animator added so far.
     */
    public void start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        if (stopListener != null) {
            // onAnimationEnd also runs after a cancel, so the stop listener fires whether the set
            // finished or was cancelled.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    stopListener.onStop();
                }
            });
        }
        set.start();
    }
}
