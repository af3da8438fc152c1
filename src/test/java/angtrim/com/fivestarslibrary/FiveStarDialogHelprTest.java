/*
 * Robolectric tests of the rating prompt's counters, driven through FiveStarDialogHelpr's
 * companion on a real AdBaseActivity whose content view receives any shown FiveStarDialogView.
 * Robolectric gives each test fresh preferences, so opens and shares count from zero and each test
 * sees the first threshold of 5.
 */
package angtrim.com.fivestarslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galdevio.camera.com.adslib.AdBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class FiveStarDialogHelprTest {
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AdBaseActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    /**
     * Counts dialog views attached directly under android.R.id.content, where the prompt is
     * expected to be added.
     */
    private int dialogs() {
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FiveStarDialogView) n++;
        }
        return n;
    }

    @Test
    public void ratingDialogShowsOnTheFifthOpenAndThenEvery50() {
        FiveStarDialogHelpr.Companion helper = FiveStarDialogHelpr.companion;
        for (int open = 1; open < 5; open++) {
            assertFalse(helper.showDialogForUi(activity, false));
        }
        assertTrue(helper.showDialogForUi(activity, false));
        // Runs posted main-thread work so a dialog added asynchronously is attached before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dialogs());
        // After firing at open 5 the threshold moves to 5 + 50 = 55, so the sixth open returns
        // false.
        assertEquals(55, helper.getMaxOpenAppNum(activity));
        assertFalse(helper.showDialogForUi(activity, false));
    }

    @Test
    public void noDialogOnceTheUserHasRated() {
        FiveStarDialogHelpr.Companion helper = FiveStarDialogHelpr.companion;
        helper.markGivenFiveStar(activity);
        for (int open = 1; open <= 5; open++) {
            assertFalse(helper.showDialogForUi(activity, false));
        }
        assertFalse(helper.showLockDialog(activity));
        assertEquals(0, dialogs());
    }

    @Test
    public void shareDialogComesAfterFiveSharesAndTheLimitGrowsBy10() {
        FiveStarDialogHelpr.Companion helper = FiveStarDialogHelpr.companion;
        for (int share = 1; share < 5; share++) {
            assertFalse(helper.showDialogForUi(activity, true));
        }
        assertTrue(helper.showDialogForUi(activity, true));
        // The share limit rises from 5 by 10 to 15, and the share count restarts at 0.
        assertEquals(15, helper.getMaxSharePictureNum(activity));
        assertEquals(0, helper.getSharePicNum(activity));
    }
}
