package unnamed;

import android.view.View;

/**
 * Shows a panel by growing it out of a target view (the button that opened it) while it fades
 * in, and hides it by shrinking it back into the target while it fades out; without a target it
 * grows from and shrinks to its centre. A hidden panel ends gone, with its scale and alpha reset.
 */
public class ViewAnimator {

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public static AnimatorBuilder animateIn(View view) {
        return new AnimatorBuilder(view, true);
    }

    public static AnimatorBuilder animateOut(View view) {
        return new AnimatorBuilder(view, false);
    }

    public static class AnimatorBuilder {
        private final View view;
        private final boolean in;
        private View target;
        private long duration = 300;
        private AnimationEndListener endListener;

        AnimatorBuilder(View view, boolean in) {
            this.view = view;
            this.in = in;
        }

        public AnimatorBuilder setTarget(View target) {
            this.target = target;
            return this;
        }

        public AnimatorBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimatorBuilder setAnimationEndListener(AnimationEndListener endListener) {
            this.endListener = endListener;
            return this;
        }

        public void start() {
            float pivotX = view.getWidth() / 2f;
            float pivotY = view.getHeight() / 2f;
            if (target != null) {
                int[] viewLocation = new int[2];
                int[] targetLocation = new int[2];
                view.getLocationOnScreen(viewLocation);
                target.getLocationOnScreen(targetLocation);
                pivotX = targetLocation[0] - viewLocation[0] + target.getWidth() / 2f;
                pivotY = targetLocation[1] - viewLocation[1] + target.getHeight() / 2f;
            }
            view.animate().cancel();
            view.setPivotX(pivotX);
            view.setPivotY(pivotY);
            float end = in ? 1f : 0f;
            if (in) {
                view.setAlpha(0f);
                view.setScaleX(0f);
                view.setScaleY(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(end).scaleX(end).scaleY(end).setDuration(duration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (!in) {
                        view.setVisibility(View.GONE);
                        view.setAlpha(1f);
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                    }
                    if (endListener != null) {
                        endListener.onAnimationEnd();
                    }
                }
            }).start();
        }
    }
}
