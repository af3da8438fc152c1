/*
 * Tests of the free and single collage editors, each started the way the host starts them. A
 * solid-colour PNG is written to the cache dir, its file URI goes into the SelectedImageUriStrings
 * list extra, and the same picture goes into BitmapHolder. The helpers pump the main looper while
 * real time passes and add a selected text sticker through the editor's own listener interfaces.
 * They then save through the top bar and read back the file named in the share screen's Intent.
 * The tests check the saved size and colour, that no handle blue reaches the file, photo
 * replacement, recreation, a handed-over filter and opening a panel.
 */
package com.bridaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bridaren.view.collageview.TCollageBottomButtonView;
import com.bridaren.view.collageview.TCollageKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import unnamed.BitmapHolder;
import unnamed.FilterConfig;

/** The free and single editors, started by their Intent with their inputs as the host would. */
@RunWith(RobolectricTestRunner.class)
public class OtherEditorsTest {

    /**
     * A 300x200 bitmap of one colour, so any pixel away from overlays shows which photo the editor
     * used.
     */
    private static Bitmap photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static Intent start(Class<?> editor, int color) throws Exception {
        // Every call writes the same cache file, so a second call replaces the picture the first
        // one wrote.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> uris = new ArrayList<>();
        uris.add(Uri.fromFile(file).toString());
        // The editors are fed both through the URI list and through BitmapHolder, as the host
        // feeds them.
        BitmapHolder.bitmap = photo(color);
        return new Intent(RuntimeEnvironment.getApplication(), editor)
                .putStringArrayListExtra("SelectedImageUriStrings", uris);
    }

    private static void idle() throws InterruptedException {
        // Fifty rounds of 20 ms of looper time plus a 10 ms real sleep, about one second in all,
        // so work on background threads can finish and post back before the loop ends.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * Adds a selected text sticker, then saves through the top bar's save button; the share
     * screen's Intent carries the image, which holds none of the sticker's handles.
     */
    private static Bitmap saveAndShare(Activity editor) throws Exception {
        addSelectedText(editor);
        idle();
        editor.findViewById(com.zaltevan.activity.R.id.editor_save).performClick();
        idle();
        // The first started activity must be the share screen; any earlier start would fail the
        // class check below.
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(PhotoShareActivity.class.getName(), share.getComponent().getClassName());
        Uri uri = Uri.parse(share.getStringExtra("PhotoShareActivity_ToShareImageUri"));
        // The URI is a file URI here, so its path decodes straight from disk.
        Bitmap saved = BitmapFactory.decodeFile(uri.getPath());
        assertNotNull(saved);
        assertFalse(hasHandle(saved));
        return saved;
    }

    private static boolean isRed(int pixel) {
        // Thresholds rather than an exact value, so red that scaling on save has blended still
        // counts.
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    /** The Text tool, then "HELLO" confirmed: a text sticker that stays selected, with its handles on screen. */
    private static void addSelectedText(Activity editor) throws Exception {
        // Lets the editor finish loading its photo before the tool is picked.
        idle();
        ((TCollageBottomButtonView.ButtonClickListener) editor).onItemSelected(editor.getString(org.wysaid.library.R.string.text_new));
        ((TCollageKeyboardView.KeyboardTextListener) editor).onTextConfirmed("HELLO");
    }

    /** Whether the picture holds the blue of the selection's scale-and-turn handle. */
    private static boolean hasHandle(Bitmap saved) {
        // Scans row by row and stops at the first strongly blue pixel, so a clean picture costs
        // width times height reads.
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < saved.getWidth(); x++) {
                int pixel = saved.getPixel(x, y);
                if (Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.green(pixel) < 60) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void freeEditorSavesTheHandedPhotoForTheShareScreen() throws Exception {
        Intent intent = start(CollageComposeFreeActitivy.class, Color.RED);
        CollageComposeFreeActitivy editor = Robolectric.buildActivity(CollageComposeFreeActitivy.class, intent).setup().get();
        Bitmap saved = saveAndShare(editor);
        // The saved width equals the on-screen container's width, so the save renders the
        // container at its shown size.
        assertEquals(editor.puzzleContainer.getWidth(), saved.getWidth());
        // A point a quarter in from the top-left corner must still show the red photo.
        assertTrue(isRed(saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 4)));
    }

    @Test
    public void aReplacementPhotoShowsInTheFreeEditor() throws Exception {
        Intent intent = start(CollageComposeFreeActitivy.class, Color.RED);
        CollageComposeFreeActitivy editor = Robolectric.buildActivity(CollageComposeFreeActitivy.class, intent).setup().get();
        idle();
        // start writes a green PNG over the same cache file; only its URI is kept, as the picked
        // result.
        Uri picked = Uri.parse(start(CollageComposeFreeActitivy.class, Color.GREEN).getStringArrayListExtra("SelectedImageUriStrings").get(0));
        // Cleared so the editor can only get the new photo from the picked URI, not from
        // BitmapHolder.
        BitmapHolder.bitmap = null;
        // Delivers the pick result straight to the editor with the request code it handles as a
        // replacement photo.
        editor.onActivityResult(1243, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        // Green at (10,10) of the front photo shows that the picked file replaced the red one.
        assertEquals(Color.GREEN, editor.frontBitmapView.getSrcBitmap().getPixel(10, 10));
    }

    @Test
    public void singleEditorSavesThePhotoOfItsUriForTheShareScreen() throws Exception {
        Intent intent = start(CollageComposeSingleActitivy.class, Color.RED);
        CollageComposeSingleActitivy editor = Robolectric.buildActivity(CollageComposeSingleActitivy.class, intent).setup().get();
        idle();
        // One URI in the list must give exactly one puzzle piece.
        assertEquals(1, editor.puzzleView.getAllPiece().size());
        Bitmap saved = saveAndShare(editor);
        assertEquals(editor.puzzleContainer.getWidth(), saved.getWidth());
        assertTrue(isRed(saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 4)));
    }

    /** Starts the editor on a photo of the colour, then recreates it as a rotation would. */
    private static <T extends Activity> T recreated(Class<T> editor, int color) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(editor, start(editor, color)).setup();
        idle();
        // recreate destroys and rebuilds the activity; the checks after it read the new instance
        // the controller now holds.
        controller.recreate();
        idle();
        assertFalse(controller.get().isFinishing());
        return controller.get();
    }

    @Test
    public void recreatedEditorsKeepTheirPhoto() throws Exception {
        assertEquals(1, recreated(CollageComposeSingleActitivy.class, Color.RED).puzzleView.getAllPiece().size());
        assertEquals(Color.GREEN, recreated(CollageComposeFreeActitivy.class, Color.GREEN).frontBitmapView.getSrcBitmap().getPixel(10, 10));
    }

    /** A handed-over filter re-renders the photo once it has loaded: the piece then holds the filter's own copy. */
    @Test
    public void singleEditorAppliesAHandedOverFilterToItsPhoto() throws Exception {
        Intent intent = start(CollageComposeSingleActitivy.class, Color.RED);
        // Set after start and before setup, so the editor finds it while it is created; a default
        // FilterConfig is enough.
        BitmapHolder.filterConfig = new FilterConfig();
        CollageComposeSingleActitivy editor = Robolectric.buildActivity(CollageComposeSingleActitivy.class, intent).setup().get();
        idle();
        // Mutability marks the piece's bitmap as the filter's re-rendered copy rather than the
        // photo as loaded.
        assertTrue(editor.puzzleView.getAllPiece().get(0).getBitmap().isMutable());
        // The editor takes the config and clears the field, so the filter is not applied a second
        // time.
        assertEquals(null, BitmapHolder.filterConfig);
    }

    @Test
    public void aPanelPickShowsThePanelContainer() throws Exception {
        Intent intent = start(CollageComposeFreeActitivy.class, Color.RED);
        CollageComposeFreeActitivy editor = Robolectric.buildActivity(CollageComposeFreeActitivy.class, intent).setup().get();
        idle();
        // The Filter tool is picked by its label string, the value the bottom bar reports.
        editor.onItemSelected(editor.getString(org.wysaid.library.R.string.filter_new));
        idle();
        // Both the outer container and the filter panel inside it must be shown.
        assertEquals(android.view.View.VISIBLE, editor.handleViewContainer.getVisibility());
        assertEquals(android.view.View.VISIBLE, editor.filterContainerView.getVisibility());
    }
}
