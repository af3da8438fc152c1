/*
 * Tests the store. Its start helper launches it for a result with the given request code and tab
 * index, and the store opens its pager on that tab, or on tab 0 without one.
 * CollageLauncher.useResource closes the open store with RESULT_OK and routes the used resource
 * into one of its static pending fields.
 */
package com.bridaren.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.lanvevo.model.res.collage.TTieZhiListInfo;
import com.zaltevan.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CollageLauncher;
import unnamed.DefaultInfo;

/** The store opens on the tab its caller asks for, and a resource used in it goes back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    @Test
    public void storeOpensOnTheRequestedTab() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from a bare host activity, so the started Intent and its request code can be
        // read from the host's shadow.
        StoreActivity.Companion.start(host, 2, 1734);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1734, started.requestCode);
        assertEquals(StoreActivity.class.getName(), started.intent.getComponent().getClassName());

        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, started.intent).setup().get();
        assertEquals(2, ((ViewPager) store.findViewById(R.id.viewpager)).getCurrentItem());

        // An Intent without the tab index opens the first page.
        StoreActivity plain = Robolectric.buildActivity(StoreActivity.class, new Intent(host, StoreActivity.class)).setup().get();
        assertEquals(0, ((ViewPager) plain.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aUsedGroupClosesTheStoreAndOnlyAFilterGroupWaitsForTheFilterPanel() {
        // The store is never passed to useResource, yet it must finish after that call.
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        DefaultInfo filters = new DefaultInfo();
        // A DefaultInfo, the filter group here, is the one that waits in pendingListInfo.
        CollageLauncher.useResource(filters);
        assertSame(filters, CollageLauncher.pendingListInfo);
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());

        TTieZhiListInfo stickers = new TTieZhiListInfo();
        // A sticker group goes to pendingInfo and clears pendingListInfo, so only the latest pick
        // waits.
        CollageLauncher.useResource(stickers);
        assertSame(stickers, CollageLauncher.pendingInfo);
        assertNull(CollageLauncher.pendingListInfo);
        // Reset because the field is static and would carry into other tests.
        CollageLauncher.pendingInfo = null;
    }
}
