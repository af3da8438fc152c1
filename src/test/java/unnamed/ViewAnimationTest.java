/*
 * Checks that FadeUtil, ViewAnimator and AnimatorUtil leave a view in the visibility, alpha, scale
 * and translation their animations should end on. The view is a 100×100 panel attached to a real
 * activity. Each animation is run to its end by advancing the main looper's clock by a second.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ViewAnimationTest {

    private View panel;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        panel = new View(activity);
        // Adding the panel to a layout set as the activity's content attaches it to a window.
        root.addView(panel, 100, 100);
        activity.setContentView(root);
    }

    private void runAnimations() {
        // Advancing the main looper's clock by one second runs the frames and end callbacks of any
        // animation shorter than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void fadeOutEndsGoneAndOpaqueAndFadeInShowsIt() {
        FadeUtil.fadeOut(panel);
        runAnimations();
        assertEquals(View.GONE, panel.getVisibility());
        // After fadeOut the panel is hidden by GONE alone, with its alpha back at 1.
        assertEquals(1f, panel.getAlpha(), 0f);

        FadeUtil.fadeIn(panel);
        runAnimations();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1f, panel.getAlpha(), 0f);
    }

    @Test
    public void fadeInCancelsAPendingFadeOut() {
        FadeUtil.fadeOut(panel);
        // fadeIn comes straight after fadeOut with no idling in between, yet the panel must end
        // visible and fully opaque.
        FadeUtil.fadeIn(panel);
        runAnimations();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1f, panel.getAlpha(), 0f);
    }

    @Test
    public void animateOutHidesThePanelThenCallsItsListener() {
        AtomicBoolean ended = new AtomicBoolean();
        ViewAnimator.animateOut(panel).setDuration(300).setAnimationEndListener(() -> ended.set(true)).start();
        runAnimations();
        assertTrue(ended.get());
        assertEquals(View.GONE, panel.getVisibility());
        // Once animated out, the panel is GONE and its scaleX is back at 1.
        assertEquals(1f, panel.getScaleX(), 0f);

        ViewAnimator.animateIn(panel).start();
        runAnimations();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1f, panel.getAlpha(), 0f);
    }

    @Test
    public void builderPlaysItsAnimationsAndReportsTheStop() {
        AtomicBoolean stopped = new AtomicBoolean();
        // The 200 ms animation takes alpha from 1 to 0, translationY from 0 to 80 and scale from 1
        // to 1.2. The checks below read the final values, with a small tolerance for the float
        // scale.
        AnimatorUtil.animate(panel).setDuration(200).alpha(1, 0).translationY(0, 80).scale(1f, 1.2f)
                .setStopListener(() -> stopped.set(true)).start();
        runAnimations();
        assertTrue(stopped.get());
        assertEquals(0f, panel.getAlpha(), 0f);
        assertEquals(80f, panel.getTranslationY(), 0f);
        assertEquals(1.2f, panel.getScaleY(), 0.001f);
    }
}
