package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceRefreshTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private File served;

    @Before
    public void setUp() throws Exception {
        server = new ContentServer(folder.getRoot());
        FileDownloader.setServerUrl(context, server.getUrl());
        served = new File(folder.newFolder("datajson"), "piclayout_collage_bg.json");
        CollageBgManager.instance = null;
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private void serve(String name) throws Exception {
        Files.write(served.toPath(), ("{\"data\":[{\"infoId\":\"" + name + "\",\"infoName\":\"" + name
                + "\",\"listCount\":2}]}").getBytes(StandardCharsets.UTF_8));
    }

    private String stored() {
        return SharedPrefUtils.getString2(context, CollageBgManager.onlineKey, "");
    }

    private static void waitUntil(BooleanSupplier done, long millis) throws InterruptedException {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void backgroundListIsDownloadedAtMostOnceIn48Hours() throws Exception {
        List<BaseInfo> delivered = new ArrayList<>();
        serve("First");
        CollageBgManager.getInstance().requestBgData(context, false, false, delivered::addAll);
        waitUntil(() -> !delivered.isEmpty(), 5000);
        assertEquals("First", delivered.get(0).infoName);
        assertEquals(2, delivered.get(0).listArray.size());

        serve("Second");
        CollageBgManager.getInstance().requestBgData(context, false, false, list -> { });
        waitUntil(() -> stored().contains("Second"), 1000);
        assertTrue(stored().contains("First"));

        SharedPrefUtils.putLong(context, CollageBgManager.lastTimeKey, System.currentTimeMillis() - 49L * 3600 * 1000);
        CollageBgManager.getInstance().requestBgData(context, false, false, list -> { });
        waitUntil(() -> !CollageBgManager.getInstance().getBgList().isEmpty()
                && "Second".equals(CollageBgManager.getInstance().getBgList().get(0).infoName), 5000);
        assertTrue(stored().contains("Second"));
        assertEquals("Second", CollageBgManager.getInstance().getBgList().get(0).infoName);
    }
}
