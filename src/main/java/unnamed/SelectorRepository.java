package unnamed;

import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * The MediaStore scan's results, in scan order: the photos, and apart from them the entries whose
 * kind marks a video. The scan writes on a worker thread and the picker reads on the main thread.
 */
public class SelectorRepository {
    private static final SelectorRepository instance = new SelectorRepository();

    private final ArrayList<PhotoEntry> images = new ArrayList<>();
    private final ArrayList<PhotoEntry> videos = new ArrayList<>();

    public static SelectorRepository getInstance() {
        return instance;
    }

    public synchronized void clear() {
        images.clear();
        videos.clear();
    }

    /** A copy of the photos found so far. */
    public synchronized ArrayList<PhotoEntry> getItems() {
        return new ArrayList<>(images);
    }

    /** Whether the scan has found photos of this folder (bucket id). */
    public synchronized boolean isFolderCached(String folderPath) {
        for (PhotoEntry entry : images) {
            if (folderPath != null && folderPath.equals(entry.collectionId)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void addImage(PhotoEntry entry) {
        if (entry.kind != MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            images.add(entry);
        }
    }

    public synchronized void addVideo(PhotoEntry entry) {
        if (entry.kind == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            videos.add(entry);
        }
    }
}
