/*
 * Drives the grid, free-style and single-photo collage editors end to end under Robolectric: real
 * PNG files in a temporary folder are passed as file uris, each editor loads them on worker
 * threads while waitUntil pumps the main looper, and saving is checked by decoding the image the
 * share screen's intent points at. The editors share state through static fields in BitmapHolder,
 * CollageLauncher and the editor classes, so clearHandOffs resets them after every test to keep
 * one test's inputs out of the next.
 */
package com.bridaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridaren.view.linkrecylerview.LinkRecylerView;
import com.zaltevan.activity.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import unnamed.BitmapHolder;
import unnamed.CollageItem;
import unnamed.CollageLauncher;
import unnamed.FontInfo;
import unnamed.LookupFilterManager;

/** The three collage editors, started as the pickers start them, save what the share screen receives. */
@RunWith(RobolectricTestRunner.class)
public class CollageEditorsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The application context the launch helpers start activities from; its shadow records those
     * intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, passed or failed, so a half-finished editor's static state cannot
     * leak.
     */
    @After
    public void clearHandOffs() {
        BitmapHolder.photoPaths = null;
        BitmapHolder.bitmap = null;
        BitmapHolder.filterConfig = null;
        // Cleared by the editors' onDestroy, which these tests do not reach.
        CollageComposeActitivy.currentLayout = null;
        CollageComposeSingleNewActitivy.puzzleLayout = null;
        CollageLauncher.pendingInfo = null;
    }

    /** Photo files as the pickers hand them on: uri strings. */
    private ArrayList<String> photos(int count) throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The files live in the rule's folder, which is deleted after each test.
            File file = File.createTempFile("photo", ".png", folder.getRoot());
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            // Gives each photo a distinct opaque colour by shifting 0x50 times (i + 1) into its
            // own byte: i=0 gives 0xFF000050, i=1 gives 0xFF00A000, i=2 gives 0xFFF00000, distinct
            // for up to three photos.
            bitmap.eraseColor(0xFF000000 | (0x50 * (i + 1)) << (8 * i));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the file decodes back to 120 x 90 in that colour.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(file).toString());
        }
        return uris;
    }

    /** Runs the main looper until the condition holds, letting the editors' worker threads finish. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A final idle runs whatever the last step posted, even when the condition already held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the save button and returns the image the share screen is started with. */
    private Bitmap saveAndShare(Activity activity) throws Exception {
        activity.findViewById(R.id.editor_save).performClick();
        final Intent[] started = new Intent[1];
        // The lambda stores each polled intent in the one-element array, since a lambda cannot
        // assign a local; getNextStartedActivity consumes the queue, so the first non-null intent
        // is the one kept.
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PhotoShareActivity.class.getName(), started[0].getComponent().getClassName());
        // The share screen gets the saved file as a uri string extra, read back here through the
        // content resolver.
        Uri uri = Uri.parse(started[0].getStringExtra("PhotoShareActivity_ToShareImageUri"));
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            assertNotNull(saved);
            return saved;
        }
    }

    private CollageComposeActitivy startGridEditor(ArrayList<String> photos) throws Exception {
        // The picker's done button: CollageComposeActitivy.launch with no layout.
        CollageComposeActitivy.launch(app, null, photos);
        Intent intent = shadowOf(app).getNextStartedActivity();
        final CollageComposeActitivy activity = Robolectric.buildActivity(CollageComposeActitivy.class, intent).setup().get();
        // Ready once the puzzle view holds one piece per photo.
        waitUntil(() -> activity.puzzleView.getAllPiece().size() == photos.size());
        return activity;
    }

    @Test
    public void gridCollageOfThreePhotosTakesAnotherLayoutAndSaves() throws Exception {
        CollageComposeActitivy activity = startGridEditor(photos(3));
        assertEquals(3, activity.puzzleView.getAllPiece().size());

        // The grid panel opens on the first start; its second layout is tapped.
        CollageItem first = CollageComposeActitivy.currentLayout;
        RecyclerView layouts = activity.handleTotalView.collageLayoutAndRatioView.collagerecylerview;
        // Position 1 is the second layout; its holder exists only if that item is laid out, else
        // the click throws.
        layouts.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Different cells prove the tap changed the layout, while the piece count stays 3.
        assertNotEquals(first.cells, CollageComposeActitivy.currentLayout.cells);
        assertEquals(3, activity.puzzleView.getAllPiece().size());
        // Back closes the open panel while the editor stays live to save.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap saved = saveAndShare(activity);
        // The saved image's longer side equals the app's maximum output size, whatever the
        // layout's ratio.
        assertEquals(BitmapHolder.getMaxSize(activity), Math.max(saved.getWidth(), saved.getHeight()));
    }

    @Test
    public void aPhotoThatNoLongerDecodesIsLeftOutOfTheGrid() throws Exception {
        ArrayList<String> photos = photos(3);
        // Deleting the middle file makes its uri fail to decode once the editor loads.
        assertTrue(new File(Uri.parse(photos.get(1)).getPath()).delete());
        CollageComposeActitivy.launch(app, null, photos);
        final CollageComposeActitivy activity = Robolectric.buildActivity(
                CollageComposeActitivy.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits on the progress overlay instead of a piece count, since the expected count differs
        // from the photo count.
        waitUntil(() -> activity.progressContainer.getVisibility() == View.GONE);
        // Two of three photos load; the missing one is skipped rather than stopping the editor.
        assertEquals(2, activity.puzzleView.getAllPiece().size());
    }

    @Test
    public void recreatedGridEditorKeepsItsPhotos() throws Exception {
        ArrayList<String> photos = photos(2);
        // A copy is passed so the assertion below compares against an untouched list.
        CollageComposeActitivy.launch(app, null, new ArrayList<>(photos));
        ActivityController<CollageComposeActitivy> controller =
                Robolectric.buildActivity(CollageComposeActitivy.class, shadowOf(app).getNextStartedActivity()).setup();
        // Recreate destroys the activity and builds a new one from the same intent and saved
        // state; it must not finish and must reload both photos.
        controller.recreate();
        final CollageComposeActitivy recreated = controller.get();
        assertFalse(recreated.isFinishing());
        assertEquals(photos, recreated.selectedImageUris);
        waitUntil(() -> recreated.puzzleView.getAllPiece().size() == 2);
        assertEquals(2, recreated.puzzleView.getAllPiece().size());
    }

    @Test
    public void freeStyleWithTwoPhotosSavesInTheCanvasRatio() throws Exception {
        // The picker hands the paths over in BitmapHolder and starts the free-style editor.
        BitmapHolder.photoPaths = photos(2);
        final CollageComposeFreeStyleActitivy activity =
                Robolectric.buildActivity(CollageComposeFreeStyleActitivy.class).setup().get();
        waitUntil(() -> activity.tieZhiView.getAllTiezhiImageInfos().size() == 2);
        assertEquals(2, activity.tieZhiView.getAllTiezhiImageInfos().size());

        // Grid opens the ratio panel; 5:4 makes the canvas wider than high.
        activity.bottomButtonView.findViewById(R.id.layout_tv).performClick();
        RecyclerView ratios = activity.ratioView.findViewById(R.id.ratiolistview);
        // The ratio list fills after layout, so wait until item 2 has a holder.
        waitUntil(() -> ratios.findViewHolderForAdapterPosition(2) != null);
        ratios.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.onBackPressed();
        // The 5:4 ratio reaches the canvas only after relayout, so wait until its width exceeds
        // its height.
        waitUntil(() -> activity.showContainer.getWidth() > activity.showContainer.getHeight());

        Bitmap saved = saveAndShare(activity);
        // 5 / 4f is 1.25; the 0.02 tolerance allows for rounding to whole pixels.
        assertEquals(5 / 4f, saved.getWidth() / (float) saved.getHeight(), 0.02f);
    }

    @Test
    public void freeStyleStickerPanelReplacesAnOpenPanel() throws Exception {
        BitmapHolder.photoPaths = photos(1);
        final CollageComposeFreeStyleActitivy activity =
                Robolectric.buildActivity(CollageComposeFreeStyleActitivy.class).setup().get();
        activity.bottomButtonView.findViewById(R.id.layout_tv).performClick();
        // The layout button opens the ratio panel first.
        assertEquals(View.VISIBLE, activity.ratioView.getVisibility());

        activity.bottomButtonView.findViewById(R.id.sticker_tv).performClick();
        assertEquals(View.VISIBLE, activity.stickerView.getVisibility());
        // Sticker shows its own panel and hides the ratio panel, so only one panel is open at a
        // time.
        assertEquals(View.GONE, activity.ratioView.getVisibility());
    }

    @Test
    public void singleEditorAppliesAFilterAndSaves() throws Exception {
        CollageComposeSingleNewActitivy.launch(app, null, photos(1).get(0));
        final CollageComposeSingleNewActitivy activity = Robolectric.buildActivity(
                CollageComposeSingleNewActitivy.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitUntil(() -> activity.puzzleView.getAllPiece().size() == 1);
        // Kept to detect, by reference, when the filter swaps in a new bitmap.
        final Bitmap loaded = activity.puzzleView.getAllPiece().get(0).getBitmap();
        // As the start screen does, the filter list is loaded before the panel first shows.
        LookupFilterManager.Companion.getShared().loadFilters(activity);

        // Filter opens the panel on the lookup tab; the first group's second filter is tapped.
        activity.bottomButtonView.findViewById(R.id.filter_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinkRecylerView lookups = activity.filterContainerView.findViewById(R.id.lookupfilterlistview);
        // Item 0 of the group list selects the first group; idling lets the item list refill
        // before item 1 is tapped.
        lookups.link_list_recylerview.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        lookups.link_item_recylerview.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> activity.puzzleView.getAllPiece().get(0).getBitmap() != loaded);
        // The config string names the chosen lookup asset, so the filter itself, not just any
        // redraw, changed the bitmap.
        assertTrue(activity.editState.buildConfigString().contains("lookup/Warm/asset_filter_2.jpg"));
        assertNotSame(loaded, activity.puzzleView.getAllPiece().get(0).getBitmap());

        Bitmap saved = saveAndShare(activity);
        assertEquals(BitmapHolder.getMaxSize(activity), Math.max(saved.getWidth(), saved.getHeight()));
    }

    /** A font picked in the store, on return to the single editor with the filter panel open, opens the text panel. */
    @Test
    public void aFontPickedWhileAPanelIsOpenOpensTheTextPanel() throws Exception {
        CollageComposeSingleNewActitivy.launch(app, null, photos(1).get(0));
        ActivityController<CollageComposeSingleNewActitivy> controller = Robolectric.buildActivity(
                CollageComposeSingleNewActitivy.class, shadowOf(app).getNextStartedActivity()).setup();
        final CollageComposeSingleNewActitivy activity = controller.get();
        waitUntil(() -> activity.puzzleView.getAllPiece().size() == 1);
        activity.bottomButtonView.findViewById(R.id.filter_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filter panel is open before the font arrives.
        assertTrue(activity.isPanelOpen);

        // Pause then resume plays the return from the store, when the editor reads
        // CollageLauncher.pendingInfo.
        CollageLauncher.pendingInfo = new FontInfo();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.textView);
        assertEquals(View.VISIBLE, activity.textView.getVisibility());
        // The text panel replaces the filter panel rather than opening over it.
        assertEquals(View.GONE, activity.filterContainerView.getVisibility());
    }
}
