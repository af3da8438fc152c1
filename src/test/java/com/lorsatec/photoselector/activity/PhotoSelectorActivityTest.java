/*
 * Robolectric tests of the photo pickers, run against FakeMediaStore rows and a scanner service
 * whose binder is registered with the shadow application. start binds the scanner, sets up the
 * activity and waits, through FakeMediaStore.waitUntil, until the "files" fragment has a laid-out
 * grid. The tests then click grid items, the strip, the title or the next button, and check
 * selections, toasts, results and started activities. Static state in the fake store, BitmapHolder
 * and the collage picker is reset after each test.
 */
package com.lorsatec.photoselector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.bridaren.activity.CollageComposeActitivy;
import com.bridaren.activity.CollageComposeFreeStyleActitivy;
import com.bridaren.activity.ComposeCollagePhotoSelectorActivity_Normal;
import com.lorsatec.photoselector.MediaStoreScannerService;
import com.zaltevan.activity.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BitmapHolder;
import unnamed.FilesFragment;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clear() {
        // These static fields outlive a test, so each is reset after it.
        FakeMediaStore.rows.clear();
        BitmapHolder.photoPaths = null;
        ComposeCollagePhotoSelectorActivity_Normal.targetActivity = null;
    }

    /** Starts the picker with the scanner service bound, and waits for the grid of photos, which must have room on screen. */
    static <T extends SinglePhotoSelectorTestActivity> T start(Class<T> type, Intent intent) throws Exception {
        // Runs setup() on the controller from bindScanner, then waits for the grid through shown.
        return shown(bindScanner(type, intent).setup().get());
    }

    static <T extends SinglePhotoSelectorTestActivity> ActivityController<T> bindScanner(Class<T> type, Intent intent) {
        // Builds the scanner service and registers its onBind binder, so a bindService call for
        // that component connects to this instance.
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreScannerService service = Robolectric.buildService(MediaStoreScannerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaStoreScannerService.class), service.onBind(null));
        // Returns the controller before setup, so a caller can set it up and then recreate it.
        return Robolectric.buildActivity(type, intent);
    }

    static <T extends SinglePhotoSelectorTestActivity> T shown(final T activity) throws Exception {
        // Waits until the fragment tagged "files" exists and has its grid.
        FakeMediaStore.waitUntil(() -> files(activity) != null && files(activity).gridView != null);
        // A zero height means the grid was never laid out, which fails the test here.
        assertTrue(files(activity).gridView.getHeight() > 0);
        return activity;
    }

    static FilesFragment files(SinglePhotoSelectorTestActivity activity) {
        return (FilesFragment) activity.getSupportFragmentManager().findFragmentByTag("files");
    }

    @Test
    public void listsTheMediaStorePhotosAndKeepsAtMostNine() throws Exception {
        // Ten photos in one folder, with ids 1 to 10.
        List<Uri> uris = FakeMediaStore.addPhotos(folder.getRoot(), "Camera", 10);
        PhotoSelectorActivity activity = start(PhotoSelectorActivity.class, null);
        FilesFragment files = files(activity);
        assertEquals(10, files.gridView.getAdapter().getCount());
        // The limit message is set before the clicks, so the tenth click's toast can be matched.
        activity.setMaxSelectedMessage("at most 9");

        for (int i = 0; i < 10; i++) {
            files.gridView.performItemClick(null, i, i);
        }
        // The tenth click is refused: the selection keeps the first nine uris in click order, and
        // the strip shows nine entries.
        assertEquals(uris.subList(0, 9), activity.getSelectedUris());
        assertEquals("at most 9", ShadowToast.getTextOfLatestToast());
        assertEquals(9, activity.selectedStrip.getChildCount());

        // A tap in the strip takes the photo out of the selection again.
        activity.selectedStrip.getChildAt(0).performClick();
        // Removing the first strip entry drops the first uri and leaves the other eight in order.
        assertEquals(uris.subList(1, 9), activity.getSelectedUris());
        // The photo's own selected count goes back to 0.
        assertEquals(0, activity.currentAlbum.getPhotos().get(0).getSelectedCount());
    }

    @Test
    public void collagePickerHandsTheChosenPhotosToTheGridEditor() throws Exception {
        List<Uri> uris = FakeMediaStore.addPhotos(folder.getRoot(), "Camera", 3);
        ComposeCollagePhotoSelectorActivity_Normal.targetActivity = null; // as the collage tile launches it
        ComposeCollagePhotoSelectorActivity_Normal picker = start(ComposeCollagePhotoSelectorActivity_Normal.class, null);

        // next with nothing chosen shows the one-to-nine toast and starts no activity.
        picker.actionBar.next_btn.performClick();
        assertEquals(picker.getString(R.string.choose_one_or_nine_photo_new), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Picks positions 0 and 2, so the handed-over paths are those two uris as strings, in
        // click order.
        files(picker).gridView.performItemClick(null, 0, 0);
        files(picker).gridView.performItemClick(null, 2, 2);
        picker.actionBar.next_btn.performClick();
        assertEquals(Arrays.asList(uris.get(0).toString(), uris.get(2).toString()), BitmapHolder.photoPaths);
        // With targetActivity null, next opens CollageComposeActitivy.
        assertEquals(CollageComposeActitivy.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecreatedCollagePickerStillOpensItsCallersEditor() throws Exception {
        FakeMediaStore.addPhotos(folder.getRoot(), "Camera", 1);
        ComposeCollagePhotoSelectorActivity_Normal.targetActivity = CollageComposeFreeStyleActitivy.class; // as the free-style tile launches it
        ActivityController<ComposeCollagePhotoSelectorActivity_Normal> controller = bindScanner(ComposeCollagePhotoSelectorActivity_Normal.class, null).setup();
        // recreate destroys the activity and builds a new instance; the static targetActivity
        // still holds the free-style class.
        controller.recreate();
        // The recreated instance from controller.get() is the one waited for and clicked.
        ComposeCollagePhotoSelectorActivity_Normal picker = shown(controller.get());

        files(picker).gridView.performItemClick(null, 0, 0);
        picker.actionBar.next_btn.performClick();
        assertEquals(CollageComposeFreeStyleActitivy.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeviceWithNoPhotosGetsAnEmptyGrid() throws Exception {
        SinglePhotoSelectorTestActivity activity = start(SinglePhotoSelectorTestActivity.class, null);
        // With no rows the query returns an empty cursor, so the grid has no items.
        assertEquals(0, files(activity).gridView.getCount());
    }

    @Test
    public void singlePickerReturnsThePickedUri() throws Exception {
        List<Uri> uris = FakeMediaStore.addPhotos(folder.getRoot(), "Camera", 3);
        final SinglePhotoSelectorTestActivity activity = start(SinglePhotoSelectorTestActivity.class, null);

        files(activity).gridView.performItemClick(null, 1, 1);
        // The activity finishes on its own after the pick, so the test waits for isFinishing
        // before reading the result.
        FakeMediaStore.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Position 1 is the second photo added, and its uri comes back as the result data.
        assertEquals(uris.get(1), shadowOf(activity).getResultIntent().getData());
    }

    @Test
    public void anAlbumPickedFromTheTitleFillsTheGrid() throws Exception {
        // Camera gets ids 1 and 2 and Screenshots gets ids 3 to 5; only the Screenshots uris are
        // kept.
        FakeMediaStore.addPhotos(folder.getRoot(), "Camera", 2);
        List<Uri> screenshots = FakeMediaStore.addPhotos(folder.getRoot(), "Screenshots", 3);
        final SinglePhotoSelectorTestActivity activity = start(SinglePhotoSelectorTestActivity.class, null);
        // The title starts on the Camera album.
        assertEquals("Camera", activity.actionBar.tx_tip.getText().toString());

        // A click on the title adds the fragment tagged "collection" and switches currentFragment
        // to folder.
        activity.actionBar.btnTitle.performClick();
        FakeMediaStore.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("collection") != null);
        assertEquals(CurFragment.folder, activity.currentFragment);
        ((ListView) activity.getSupportFragmentManager().findFragmentByTag("collection").getView()).performItemClick(null, 1, 1);
        // Waits until the grid holds the three Screenshots photos.
        FakeMediaStore.waitUntil(() -> files(activity).photos.size() == 3);

        assertEquals("Screenshots", activity.actionBar.tx_tip.getText().toString());
        List<Uri> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            shown.add(((unnamed.MediaPhotoItem) files(activity).photos.get(i)).getUri());
        }
        // The grid keeps the Screenshots photos in the order they were added.
        assertEquals(screenshots, shown);
    }
}
