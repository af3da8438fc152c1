/*
 * Checks which button container WatchVideoHandleButton shows for a group, depending on its lock
 * state and on the stored unlock record.
 */
package com.bridaren.watchaddialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.example.basecommonlib.base.LockState;
import com.lanvevo.model.res.TFrameListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galdevio.camera.com.adslib.AdBaseActivity;
import unnamed.AdStatusHelper;

@RunWith(RobolectricTestRunner.class)
public class WatchVideoHandleButtonTest {
    @Test
    public void lockedGroupOffersTheAdUntilItIsUnlocked() {
        // The button is built on an AdBaseActivity started with setup().
        Activity activity = Robolectric.buildActivity(AdBaseActivity.class).setup().get();
        WatchVideoHandleButton button = new WatchVideoHandleButton(activity);
        TFrameListInfo group = new TFrameListInfo();
        group.resId = "retro";
        group.curLockState = LockState.LOCK_WATCHADVIDEO;

        // A watch-ad lock that has not been unlocked shows the ad container and hides the
        // download/use button.
        button.handleData(group);
        assertEquals(View.VISIBLE, button.watchadbuttoncontainer.getVisibility());
        assertEquals(View.GONE, button.downloadusebutton.getVisibility());

        // The unlock is stored under the group's getTypeListId(), so the next handleData call
        // swaps the two containers.
        AdStatusHelper.setUnlocked(activity, group.getTypeListId());
        button.handleData(group);
        assertEquals(View.GONE, button.watchadbuttoncontainer.getVisibility());
        assertEquals(View.VISIBLE, button.downloadusebutton.getVisibility());

        // Switching the same group to a pro lock shows the pro container, and the ad container
        // stays hidden even though the ad unlock is still stored.
        group.curLockState = LockState.LOCK_PRO;
        button.handleData(group);
        assertEquals(View.VISIBLE, button.procontainer.getVisibility());
        assertEquals(View.GONE, button.watchadbuttoncontainer.getVisibility());
    }
}
