package com.bridaren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.zaltevan.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoShareActivityTest {

    @Test
    public void aShareTargetBuildsItsIntent() {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        Intent intent = new Intent().putExtra("PhotoShareActivity_ToShareImageUri", uri.toString());
        PhotoShareActivity share = Robolectric.buildActivity(PhotoShareActivity.class, intent).setup().get();
        share.findViewById(R.id.tShareScrollView1).findViewWithTag("sync_whatsapp").performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
