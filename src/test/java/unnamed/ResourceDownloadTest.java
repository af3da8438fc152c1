package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.basecommonlib.base.DownloadState;
import com.lanvevo.model.res.TFrameListInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private ContentServer server;

    @Subscribe
    public void onEvent(FontEvent event) {
        events.add(event.font.downloadState);
    }

    @Subscribe
    public void onEvent(FontStateEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = new ContentServer(folder.getRoot());
        FileDownloader.setServerUrl(context, server.getUrl());
        FontManager.instance = null;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.close();
    }

    /** Waits for the last event of a download: FontStateEvent, or the failure. */
    private void waitForEnd() throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains(DownloadState.Download_Failed)
                && !(!events.isEmpty() && events.get(events.size() - 1) instanceof FontStateEvent); i++) {
            Thread.sleep(10);
        }
    }

    private FontInfo networkFont(String fileName) throws Exception {
        return FontManager.getInstance().parseFontInfo(
                new JSONObject("{\"fontFileName\":\"" + fileName + "\",\"restype\":\"network\"}"));
    }

    @Test
    public void fontDownloadLandsInTheStoreAndPostsItsEvents() throws Exception {
        File served = new File(folder.newFolder("font"), "Served.ttf");
        Files.copy(new File("src/main/assets/fonts/DejaVuSansMono.ttf").toPath(), served.toPath());
        FontInfo font = networkFont("Served.ttf");
        assertFalse(FontManager.getInstance().isFontReady(font));

        FontManager.getInstance().downloadFont(context, font);
        waitForEnd();

        File stored = new File(FontManager.getInstance().fontDirectory.getDirPath(), "Served.ttf");
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(stored.toPath()));
        assertEquals(DownloadState.Download_Success, font.downloadState);
        assertTrue(DownloadTaskManager.getInstance().isDownloaded(font.getTypeListId()));
        assertTrue(FontManager.getInstance().isFontReady(font));
        assertEquals(DownloadState.Download_Start, events.get(0));
        assertTrue(events.contains(DownloadState.Download_Success));
        assertTrue(events.get(events.size() - 1) instanceof FontStateEvent);
    }

    @Test
    public void failedFontDownloadLeavesTheFontNotDownloaded() throws Exception {
        FontInfo font = networkFont("Missing.ttf");

        FontManager.getInstance().downloadFont(context, font);
        waitForEnd();

        assertEquals(DownloadState.Download_Failed, font.downloadState);
        assertFalse(DownloadTaskManager.getInstance().isDownloaded(font.getTypeListId()));
        assertFalse(FontManager.getInstance().isFontReady(font));
        assertTrue(events.contains(DownloadState.Download_Failed));
    }

    @Test
    public void groupZipIsUnpackedIntoItsStoreAndRemembered() throws Exception {
        File zip = new File(folder.newFolder("collagebg", "Net"), "zip.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("Net/bg_1.jpg"));
            out.write(new byte[]{1, 2, 3});
        }
        TFrameListInfo group = new TFrameListInfo();
        group.resId = "bg net";
        group.infoZip = "collagebg/Net/zip.zip";

        DownloadTaskManager.getInstance().startDownload(context, group);
        waitForEnd();

        File bg = new File(new CollageCacheStore(context, "collagebg").getDirPath(), "Net/bg_1.jpg");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(bg.toPath()));
        assertEquals(DownloadState.Download_Success, group.downloadState);
        assertTrue(events.get(events.size() - 1) instanceof FontStateEvent);
        assertTrue(SharedPrefUtils.getStringSet2(context, DownloadTaskManager.DOWNLOADED_KEY, null).contains("bg net"));
    }
}
