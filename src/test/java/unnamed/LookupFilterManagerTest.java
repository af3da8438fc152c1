/*
 * Loads the lookup filters from the app's assets through the shared LookupFilterManager and
 * collects them with fetchFilters. It checks the folder names and file paths, and that every
 * listed filter file and one light-leak entry decode as images.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.BitmapFactory;

import com.bridaren.activity.FullscreenActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LookupFilterManagerTest {

    @Test
    public void filterListLoadsFromTheShippedAssets() throws Exception {
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        LookupFilterManager manager = LookupFilterManager.Companion.getShared();
        manager.loadFilters(activity);
        ArrayList<BaseInfo> loaded = new ArrayList<>();
        // The assertions below run straight after this call, so they expect the callback to have
        // delivered the list by the time fetchFilters returns.
        manager.fetchFilters(activity, loaded::addAll);

        assertEquals(2, loaded.size());
        assertEquals("Warm", loaded.get(0).infoName);
        LookupFilterInfo first = (LookupFilterInfo) loaded.get(0).listArray.get(0);
        assertEquals("lookup/Warm/asset_filter_1.jpg", first.filePath);
        assertEquals("Cool 2", loaded.get(1).listArray.get(1).infoName);
        for (BaseInfo folder : loaded) {
            for (ResourceItem item : folder.listArray) {
                // The filter's infoName is the assertion message, so a file that fails to decode
                // is reported by name.
                assertNotNull(item.infoName, BitmapFactory.decodeStream(activity.getAssets().open(((FilterInfo) item).filePath)));
            }
        }
        // Index 44 needs the light-leak list to hold at least 45 entries.
        ResourceItem leak = LookupFilterManager.Companion.createLightLeakFilters(activity).listArray.get(44);
        assertNotNull(BitmapFactory.decodeStream(activity.getAssets().open(((FilterInfo) leak).filePath)));
    }
}
