/*
 * Checks that counters and values kept through PrefsStore and ConfigStore read back as stored,
 * that initValue leaves an existing value alone, and that StringUtil turns a font file path into a
 * display name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void homeScreenOpenCountGrowsAcrossStarts() {
        // As MainActivity does on each start; the splash screen reads the count back.
        for (int i = 0; i < 3; i++) {
            // Each pass reads the count (defaulting to 0), adds one and writes it back, so three
            // passes give 3.
            PrefsStore.putInt("appOpenedTimes", PrefsStore.getInt("appOpenedTimes", 0) + 1);
        }
        assertEquals(3, PrefsStore.getInt("appOpenedTimes", 0));
    }

    @Test
    public void saveCountKeptUnderTheKeyThatTheShareScreenReads() {
        Context context = RuntimeEnvironment.getApplication();
        // A key that was never written reads as 0.
        assertEquals(0, ConfigStore.getInt(context, "SavePhotoTimes"));
        ConfigStore.putInt(context, "SavePhotoTimes", ConfigStore.getInt(context, "SavePhotoTimes") + 1);
        ConfigStore.putInt(context, "SavePhotoTimes", ConfigStore.getInt(context, "SavePhotoTimes") + 1);
        assertEquals(2, ConfigStore.getInt(context, "SavePhotoTimes"));
    }

    @Test
    public void initValueLeavesAStoredValue() {
        Context context = RuntimeEnvironment.getApplication();
        // The first initValue sets the value and the second finds 1700 already there, so the
        // direct read of the "AdButtonGroup" preferences still gives 1700.
        ConfigStore.initValue(context, "AdButtonGroup", "adRequestTime", "0");
        ConfigStore.putString(context, "AdButtonGroup", "adRequestTime", "1700");
        ConfigStore.initValue(context, "AdButtonGroup", "adRequestTime", "0");
        assertEquals("1700", context.getSharedPreferences("AdButtonGroup", Context.MODE_PRIVATE)
                .getString("adRequestTime", null));
    }

    @Test
    public void fontFileNameBecomesItsDisplayName() {
        // Together the two calls turn fonts/Great%20Vibes.ttf into Great Vibes: %20 becomes a
        // space, and the folder and extension are dropped.
        assertEquals("Great Vibes", StringUtil.toDisplayName(StringUtil.decodeName("fonts/Great%20Vibes.ttf")));
    }
}
