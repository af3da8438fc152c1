/*
 * startFocusing centres the ring on the touch, shows it at 1.5x scale and shrinks it to 1x over
 * 300 ms. stopFocus fades it out over 300 ms, then hides it.
 */
package galdevio.camera.com.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** The camera's focus ring: shown and shrunk at the tapped point while the camera focuses. */
public class AnimationImageView extends AppCompatImageView {

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startFocusing(MotionEvent event) {
        // Cancelling a running fade keeps its end action from hiding the ring that is just being
        // shown.
        animate().cancel();
        setX(event.getX() - getWidth() / 2f);
        setY(event.getY() - getHeight() / 2f);
        setScaleX(1.5f);
        setScaleY(1.5f);
        setAlpha(1f);
        setVisibility(VISIBLE);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    public void stopFocus() {
        animate().cancel();
        // The end action runs only when the fade finishes, not when a new startFocusing cancels
        // it.
        animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(INVISIBLE);
            }
        }).start();
    }
}
