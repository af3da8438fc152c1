/*
 * Robolectric tests of the settings screen: clicks on its rows must change the values that
 * BitmapHolder reads back, and the share, rate and privacy rows must start the matching intents.
 */
package com.pelbezo.kunicam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaltevan.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class AppConfigsActivityTest {

    @Test
    public void settingsChangedOnTheScreenAreWhatTheCameraReads() {
        AppConfigsActivity activity = Robolectric.buildActivity(AppConfigsActivity.class).setup().get();
        // Mirroring starts out on.
        assertTrue(BitmapHolder.getPictureMirror(activity));

        activity.findViewById(R.id.picturemirror).performClick();
        activity.findViewById(R.id.shuttersound).performClick();
        // The orientation row opens a list dialog; item 2 is picked on its shadow list view.
        activity.findViewById(R.id.pictureorientation).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(2);
        // Runs any posted work from the dialog choice before the values are read.
        ShadowLooper.idleMainLooper();

        assertFalse(BitmapHolder.getPictureMirror(activity));
        assertFalse(BitmapHolder.hasShutterSound(activity));
        // Item 2 stores an orientation of 180, and the rotation stays 0.
        assertEquals(180, BitmapHolder.getPictureOrientation(activity));
        assertEquals(0, BitmapHolder.getPictureRotation(activity));
        // a new screen shows what is stored
        AppConfigsActivity again = Robolectric.buildActivity(AppConfigsActivity.class).setup().get();
        // A second screen reads the stored off value, so its click turns mirroring back on, and
        // BitmapHolder reads it through the first activity.
        again.findViewById(R.id.picturemirror).performClick();
        assertTrue(BitmapHolder.getPictureMirror(activity));
    }

    @Test
    public void shareRateAndPrivacyRowsOpenTheirIntents() {
        AppConfigsActivity activity = Robolectric.buildActivity(AppConfigsActivity.class).setup().get();

        activity.findViewById(R.id.tellfriends).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share row starts a chooser whose EXTRA_INTENT is the send intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store details link for this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));

        activity.findViewById(R.id.ratefivestarr).performClick();
        // getNextStartedActivity removes each intent it returns, so this call gets the rate row's
        // intent and not the chooser again.
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString()
                .endsWith("details?id=" + activity.getPackageName()));

        activity.findViewById(R.id.privacy_policy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // The privacy row opens a view intent on a fixed address.
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy-policy.example/", privacy.getDataString());
    }
}
