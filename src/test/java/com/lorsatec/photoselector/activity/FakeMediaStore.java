package com.lorsatec.photoselector.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The device's MediaStore for the picker tests: PNG files in folders, as rows of the images table. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Each row holds id, file path, folder name as bucket display name, and "bucket-" plus the
     * folder as bucket id; ids are 1-based positions in this list, so clearing it restarts them at
     * 1.
     */
    static final List<String[]> rows = new ArrayList<>();

    /** Adds count photos of the folder and returns their content uris. */
    static List<Uri> addPhotos(File dir, String folder, int count) throws IOException {
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final File file = new File(dir, folder + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                // Shift binds looser than multiplication, so the green channel is i*40 for small
                // i, for example 80 for i = 2, which gives each photo a different colour.
                bitmap.eraseColor(0xFF000000 | (i * 40 << 8));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Ids continue across calls: adding 3 photos after 2 gives ids 3, 4 and 5.
            long id = rows.size() + 1;
            rows.add(new String[]{String.valueOf(id), file.getPath(), folder, "bucket-" + folder});
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            // Each open of the uri through the resolver gets a new FileInputStream on the file.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    // The supplier cannot throw a checked exception, so the missing-file case is
                    // rethrown unchecked.
                    throw new UncheckedIOException(e);
                }
            });
            uris.add(uri);
        }
        // Registers a provider under the "media" authority on each call, so resolver queries for
        // MediaStore uris reach this class's query and see the rows added so far.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
        return uris;
    }

    /** Runs the main looper until the condition holds, letting worker threads finish meanwhile. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 10 ms on the looper clock plus 10 ms of real sleep, about 3 s; a
        // condition that never holds just ends the loop without failing, so callers assert
        // afterwards.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Runs any tasks that are already due, including those posted in the last round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the external images table is served; any other uri gets null.
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            return null;
        }
        // Columns follow the requested projection; unknown columns are null, every row is
        // returned, and selection, arguments and sort order are ignored.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : rows) {
            Object[] values = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    // Values are stored as strings, the id included.
                    case MediaStore.Images.Media._ID: values[c] = row[0]; break;
                    case MediaStore.Images.Media.DATA: values[c] = row[1]; break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: values[c] = row[2]; break;
                    case MediaStore.Images.Media.BUCKET_ID: values[c] = row[3]; break;
                    default: values[c] = null;
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri is reported as PNG.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not supported: insert gives null, and delete and update report 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
