/*
 * Checks that FilterAdapter.selectMatchingItem finds the light-leak row whose file path equals the
 * one in a FilterConfig. A path taken from the fourth item must select position 3 and return true.
 * A path no item has must return false and reset the selection to position 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterAdapterTest {

    @Test
    public void selectsTheRowOfThePickedEffect() {
        BaseInfo leaks = LookupFilterManager.Companion.createLightLeakFilters(RuntimeEnvironment.getApplication());
        FilterAdapter adapter = new FilterAdapter(leaks, true);
        FilterConfig config = new FilterConfig();
        config.setLightLeakPath(((FilterInfo) leaks.listArray.get(3)).filePath);
        assertTrue(adapter.selectMatchingItem(config));
        assertEquals(3, adapter.selectedPosition);

        config.setLightLeakPath("lightleak/none.jpg");
        assertFalse(adapter.selectMatchingItem(config));
        assertEquals(0, adapter.selectedPosition);
    }
}
