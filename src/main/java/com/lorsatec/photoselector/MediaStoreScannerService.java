/*
 * Scans the device's MediaStore images into the shared SelectorRepository and reports the outcome
 * to a bound client. A client binds, gets this service through LocalBinder, then calls start or
 * loadFolder with a ScanListener that is held only weakly. Each scan builds a ScanTask whose
 * ImageScanner first loads two thumbnail ID maps and clears the repository on the calling thread.
 * Then, on a shared two-thread pool, it queries images newest first and turns each row into a
 * PhotoEntry. When data is already cached, the scan is skipped and a success callback is posted
 * 100 ms later.
 */
package com.lorsatec.photoselector;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.ErrorLogger;
import unnamed.PhotoEntry;
import unnamed.SelectorRepository;

public class MediaStoreScannerService extends Service {
    public final String tag = MediaStoreScannerService.class.getSimpleName();
    /**
     * One binder per service instance: every bind returns this same object, and its getService
     * hands back the enclosing service.
     */
    public final IBinder binder = new LocalBinder();

    /**
     * Callbacks fire on different threads: a scan result arrives on an executor thread, while
     * cached results arrive through the Handler of the thread that called start or loadFolder.
     */
    public interface ScanListener {
        void onScanResult(boolean success);

        void onDataReady(boolean success);
    }

    public class LocalBinder extends Binder {
        public MediaStoreScannerService getService() {
            return MediaStoreScannerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // onStartCommand may be called again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
    }

    /**
     * Held weakly so the service does not keep the listener alive; once it is collected, results
     * are dropped without notice.
     */
    public WeakReference<ScanListener> callbackRef;
    /**
     * Static, so all service instances share the same two worker threads, and at most two queued
     * scans run at a time.
     */
    public static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);

    /**
     * The listener is replaced only when callback is non-null; a null callback keeps whatever
     * listener was set before.
     */
    public void start(ScanListener callback) {
        SelectorRepository.getInstance().clear();
        if (callback != null) {
            try {
                this.callbackRef = new WeakReference<MediaStoreScannerService.ScanListener>(callback);
            } catch ( ClassCastException e) {
                Log.e(tag, e.getMessage());
            }
        }
        // When the repository still has items, no scan starts and onScanResult(true) is posted 100
        // ms later on the calling thread's Looper, so the caller must have a Looper.
        if ( SelectorRepository.getInstance().getItems().size() > 0) {
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    ScanListener cb = callbackRef != null ? callbackRef.get() : null;
                    if (cb != null) {
                        cb.onScanResult( true);
                    }
                }
            }, 100);
            return;
        }

        ScanTask scanTask = new ScanTask();
        // prepare runs on the calling thread, so the thumbnail queries and the repository clear
        // finish before the task is queued.
        scanTask.prepare();
        executor.execute(scanTask);
    }

    /**
     * Reuses cached folder data with a delayed onDataReady(true); otherwise it runs a full scan
     * task, which reports through onScanResult rather than onDataReady.
     */
    public void loadFolder( String name) {
        if ( SelectorRepository.getInstance().isFolderCached( name)) {
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    ScanListener cb = callbackRef != null ? callbackRef.get() : null;
                    if (cb != null) {
                        cb.onDataReady( true);
                    }
                }
            }, 100);
            return;
        }

        ScanTask scanTask = new ScanTask();
        scanTask.prepare();
        scanTask.setFolder( name);
        executor.execute(scanTask);
    }

    /**
     * Each task owns a fresh ImageScanner, so thumbnail maps never carry over from one scan to the
     * next.
     */
    public class ScanTask implements Runnable {
        public ImageScanner scanner = new ImageScanner();

        public void setFolder( String name) {

        }

        public void prepare() {
            scanner.reload();
        }

        @Override
        public void run() {
            // scanImages runs only when a listener is still reachable at run time; with none, the
            // task ends without scanning.
            ScanListener cb = callbackRef != null ? callbackRef.get() : null;
            if (cb != null) {
                cb.onScanResult(scanner.scanImages());
            }
        }
    }

    public class ImageScanner {

        public void addItem(MediaItem item) {
            PhotoEntry entry = new PhotoEntry();
            entry.setCollectionId(item.collectionId);
            entry.setCollectionName(item.collectionName);
            entry.setId(item.id);
            entry.setUri(item.uri);
            entry.setKind(item.kind);
            entry.setDateTaken(item.dateTaken);
            entry.setData(item.data);
            entry.setStatus(item.status);
            if (item.thumbnailPath != null) {
                entry.setThumbnailPath(item.thumbnailPath);
            }
            if (item.thumbnailUri != null) {
                entry.setThumbnailUri(item.thumbnailUri);
            }
            String thumbId = videoThumbnails.get(item.id);
            if (thumbId != null) {
                entry.setThumbnailUri(Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, "" + thumbId));
            }
            thumbId = imageThumbnails.get(item.id);
            if (thumbId != null) {
                entry.setImageThumbnailUri(Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, "" + thumbId));
            }
            SelectorRepository.getInstance().addImage(entry);
            SelectorRepository.getInstance().addVideo(entry);
        }

        /**
         * Fills this scanner's maps, then empties the shared repository before any rows are added.
         */
        public void reload() {
            loadThumbnailMaps();
            SelectorRepository.getInstance().clear();
        }

        /**
         * Both maps go from image ID to thumbnail row ID; loadThumbnailMaps fills them and addItem
         * reads them. The capacity of 200 only sizes the table and is not a limit.
         */
        public HashMap<String, String> videoThumbnails = new HashMap<String, String>(200);
        public HashMap<String, String> imageThumbnails = new HashMap<String, String>(200);

        public ImageScanner() {
        }

        /**
         * Each map is keyed by IMAGE_ID with the thumbnail row's _ID as value.
         * A duplicate IMAGE_ID keeps the last row. A null or empty cursor leaves
         * the map unchanged.
         */
        public final void loadThumbnailMaps() {
            Cursor imageCursor, videoCursor;
            int col_id;
            int col_imageId;

            String[] items1 = new String[]{
                    MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails._ID
            };
            // Mini-kind image thumbnails feed imageThumbnails.
            imageCursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, items1, "kind=" + MediaStore.Images.Thumbnails.MINI_KIND, null, null);
            if (imageCursor != null && imageCursor.getCount() > 0) {
                imageCursor.moveToFirst();
                while (!imageCursor.isAfterLast()) {
                    col_id = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID);
                    col_imageId = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID);
                    String thumbnailId = imageCursor.getString(col_id);
                    String imageId = imageCursor.getString(col_imageId);
                    imageThumbnails.put(imageId, thumbnailId);
                    imageCursor.moveToNext();
                }
            }
            if (imageCursor != null) {
                imageCursor.close();
            }


            String[] items2 = new String[]{
                    MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails._ID
            };
            // The video map is read from the same image thumbnail table, filtered by the video
            // micro-kind value.
            videoCursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, items2, "kind=" + MediaStore.Video.Thumbnails.MICRO_KIND, null, null);
            if (videoCursor != null && videoCursor.getCount() > 0) {
                videoCursor.moveToFirst();
                while (!videoCursor.isAfterLast()) {
                    col_id = videoCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID);
                    col_imageId = videoCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID);
                    String thumbnailId = videoCursor.getString(col_id);
                    String imageId = videoCursor.getString(col_imageId);
                    videoThumbnails.put(imageId, thumbnailId);
                    videoCursor.moveToNext();
                }
            }
            if (videoCursor != null) {
                videoCursor.close();
            }
        }

        /**
         * Returns false only when a query or a row read throws, and rows added before the failure
         * stay in the repository. A null or empty cursor returns true with nothing added.
         */
        public boolean scanImages() {
            Log.d(tag, tag + "QZR doInBackground start:" + System.currentTimeMillis());
            Cursor imageCursor = null;
            try {
                ContentResolver contentResolver = getContentResolver();
                String imageFields[] = new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media.LATITUDE,
                        MediaStore.Images.Media.LONGITUDE,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.SIZE
                };
                // Sorted by date taken in descending order, so rows are visited newest first.
                imageCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageFields, null, null, "datetaken DESC");
                if (imageCursor != null && imageCursor.getCount() > 0) {
                    // The bucket columns use getColumnIndex, which gives -1 when a column is
                    // absent, while the other columns throw at once and abort the scan.
                    int col_bucketName = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    int col_bucketId = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                    int col_id = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    int col_data = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    int col_size = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);

                    try {
                        imageCursor.moveToFirst();
                    } catch (Throwable t) {
                        ErrorLogger.log( t);
                    }
                    do {
                        String path = imageCursor.getString(col_data);
                        if (isExcluded(path)) {
                            // In a do-while, continue jumps to the moveToNext condition, so an
                            // excluded row is skipped without ending the loop.
                            continue;
                        }
                        MediaItem item = new MediaItem();
                        item.id = imageCursor.getString(col_id);
                        item.collectionId = imageCursor.getString(col_bucketId);
                        item.collectionName = imageCursor.getString(col_bucketName);
                        item.dateTaken = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                        item.data = imageCursor.getString(col_data);
                        item.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(item.id));
                        addItem(item);
                    } while (imageCursor.moveToNext());
                }
            } catch (Exception e) {
                ErrorLogger.log( e);
                Log.e(tag, "Read images db failed" + e.getMessage());
                return false;
            } finally {
                if (imageCursor != null) {
                    imageCursor.close();
                }
            }
            Log.d(tag, tag + "QZR doInBackground end:" + System.currentTimeMillis());
            return true;
        }

        /**
         * Returns false for every path, so no row is skipped.
         */
        public boolean isExcluded(String path) {
            return false;
        }
    }

    /**
     * Plain holder passed from scanImages to addItem; scanImages leaves kind and status at 0 and
     * both thumbnail fields null.
     */
    public class MediaItem {
        public String id;
        public String collectionName;
        public String collectionId;
        public String dateTaken;
        public String data;
        public int kind;
        public int status;
        public String thumbnailPath;
        public Uri uri;
        public Uri thumbnailUri;

        @Override
        public String toString() {
            return String.format("id:%s,collectionName:%s,collectionId:%s,dateTaken:%s,data:%s,uri:%s,thumbnailPath:%s,thumbnailUri:%s",
                    id, collectionName, collectionId, dateTaken, data, uri == null ? "null" : uri.toString(), thumbnailPath,
                    thumbnailUri != null ? thumbnailUri.toString() : "null");
        }
    }
}
