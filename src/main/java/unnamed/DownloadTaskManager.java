/*
 * Keeps a process-wide set of downloaded group ids. It is loaded from shared preferences when the
 * singleton is first made and saved back after each successful unpack. startDownload sends fonts
 * to FontManager. Any other group is fetched as a zip into the directory of its kind's
 * CollageCacheStore, unpacked there by unzip, and the zip is deleted afterwards whatever the
 * result. The group's state and progress are written onto the BaseInfo itself and posted on the
 * EventBus.
 */
package unnamed;

import android.content.Context;

import com.example.basecommonlib.base.DownloadState;
import com.lanvevo.model.res.TFrameListInfo;
import com.lanvevo.model.res.collage.TTieZhiListInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import galdevio.camera.com.commonlib.BaseApplication;

/**
 * Which resource groups are on this device, and their downloads: a group's zip (infoZip, on the
 * content server) is unpacked into the store of its kind. Bundled groups are marked as they are
 * parsed; downloaded ones are remembered across launches.
 */
public class DownloadTaskManager {

    public static final String DOWNLOADED_KEY = "DOWNLOADED_RESOURCES";

    private static DownloadTaskManager instance;

    /**
     * The set is synchronized, so single adds and lookups from different threads do not corrupt
     * it.
     */
    private final Set<String> downloaded = Collections.synchronizedSet(new HashSet<>());

    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
            // The set is seeded only here, once per process, so groups downloaded in earlier
            // launches count as downloaded from the first call.
            instance.downloaded.addAll(SharedPrefUtils.getStringSet2(BaseApplication.appContext, DOWNLOADED_KEY, new HashSet<>()));
        }
        return instance;
    }

    public void markDownloaded(String typeListId) {
        downloaded.add(typeListId);
    }

    public boolean isDownloaded(String typeListId) {
        return downloaded.contains(typeListId);
    }

    /** The store that the group's files go to; each manager reads its own kind from there. */
    public static String storeName(BaseInfo info) {
        if (info instanceof TFrameListInfo) {
            return "collagebg";
        } else if (info instanceof IconListInfo) {
            return "pip";
        } else if (info instanceof TTieZhiListInfo) {
            return "sticker";
        }
        // Any kind not matched above falls through to the lookup filter store.
        return "lookupfilter";
    }

    /**
     * Downloads the group on a background thread. FontEvent is posted at each stage with the
     * group's downloadState and progress; FontStateEvent once it is on the device.
     */
    public void startDownload(Context context, final BaseInfo info) {
        if (info instanceof FontInfo) {
            FontManager.getInstance().downloadFont(context, (FontInfo) info);
            return;
        }
        final Context appContext = context.getApplicationContext();
        final File dir = new File(new CollageCacheStore(appContext, storeName(info)).getDirPath());
        // The zip is named by the hash of the group id, so a group reuses the same file name
        // within its store.
        File zip = new File(dir, info.getTypeListId().hashCode() + ".zip");
        ImageLoader.download(appContext, info.infoZip, zip, new ImageLoader.DownloadCallback() {
            @Override
            public void onStart() {
                info.downloadState = DownloadState.Download_Start;
                EventBus.getDefault().post(new FontEvent(info));
            }

            @Override
            public void onProgress(float progress) {
                info.downloadState = DownloadState.Download_Progress;
                info.progress = progress;
                EventBus.getDefault().post(new FontEvent(info));
            }

            @Override
            public void onComplete(boolean success, File file) {
                // unzip runs only after a successful download; a failed download and a failed
                // unpack both end as Download_Failed.
                boolean unpacked = success && unzip(file, dir);
                file.delete();
                if (unpacked) {
                    // The id is marked before the save, so the saved copy already contains the new
                    // group.
                    markDownloaded(info.getTypeListId());
                    SharedPrefUtils.putStringSet(appContext, DOWNLOADED_KEY, new HashSet<>(downloaded));
                    if (info instanceof IconListInfo) {
                        // A picture-in-picture group is loaded and registered with
                        // PipResourceManager as soon as it is unpacked.
                        PipResourceManager.getInstance().addResource(PipResourceManager.getInstance().loadLocalRes(info.resId));
                    }
                    info.downloadState = DownloadState.Download_Success;
                } else {
                    info.downloadState = DownloadState.Download_Failed;
                }
                EventBus.getDefault().post(new FontEvent(info));
                if (unpacked) {
                    // FontStateEvent is posted after FontEvent and only after a successful unpack,
                    // so its receivers can expect the files to be present.
                    EventBus.getDefault().post(new FontStateEvent(info));
                }
            }
        });
    }

    /**
     * Unpacks each entry under dir, creating folders as needed, and returns true only when it
     * reaches the end of the zip. Any exception is logged and gives false.
     */
    static boolean unzip(File zip, File dir) {
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            byte[] buffer = new byte[16384];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(dir, entry.getName());
                // An entry's resolved path must lie strictly below dir. An entry such as "../x",
                // or one that resolves to dir itself, stops the unpack with false, and the entries
                // already written stay on disk.
                if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }
}
