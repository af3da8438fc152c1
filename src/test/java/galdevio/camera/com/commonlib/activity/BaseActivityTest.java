/*
 * Checks the static pointers the base activity layer keeps: BaseApplication.appContext must be the
 * running application. BaseActivity.currentActivity must name the activity in front, keep that
 * value when an older activity is destroyed, and become null once the last one is destroyed.
 */
package galdevio.camera.com.commonlib.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bridaren.activity.FullscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import galdevio.camera.com.commonlib.BaseApplication;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void applicationContextIsSetAtStart() {
        assertSame(org.robolectric.RuntimeEnvironment.getApplication(), BaseApplication.appContext);
    }

    @Test
    public void currentActivityFollowsTheScreenInFront() {
        ActivityController<FullscreenActivity> first = Robolectric.buildActivity(FullscreenActivity.class).setup();
        assertSame(first.get(), BaseActivity.currentActivity);

        ActivityController<FullscreenActivity> second = Robolectric.buildActivity(FullscreenActivity.class).setup();
        // The first activity is paused and stopped before destroy, as happens to a screen once
        // another covers it.
        first.pause().stop();
        // The first screen going away leaves the one in front in place.
        first.destroy();
        assertSame(second.get(), BaseActivity.currentActivity);

        // With the only remaining activity gone, nothing is in front and the pointer must be
        // cleared.
        second.pause().stop().destroy();
        assertNull(BaseActivity.currentActivity);
    }
}
