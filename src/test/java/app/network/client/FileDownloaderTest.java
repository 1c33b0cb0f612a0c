package app.network.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.network.AppEnv;
import app.network.callback.DownloadCallback;

import com.alvilin.copy.AppHost;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import localserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * FileDownloader with DownloadInterceptor and DownloadResponseBody against the server stand-in:
 * progress, the saved bytes, and a server error.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    private final List<Integer> percents = new ArrayList<>();
    private final File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
    private File downloaded;
    private String failure;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void savesTheServersBytesWithProgressUpTo100() throws Exception {
        // 150 KiB so the body arrives in several chunks and progress is reported at least three
        // times.
        server.updateFile = new byte[150 * 1024];
        new Random(3).nextBytes(server.updateFile);
        // The query is dropped from the saved name, giving app.apk.
        download("/download/app.apk?null");
        AppHost.settle(() -> downloaded != null || failure != null);
        assertNull(failure);
        assertEquals(new File(dir, "app.apk"), downloaded);
        assertArrayEquals(server.updateFile, Files.readAllBytes(downloaded.toPath()));
        assertEquals(100, (int) percents.get(percents.size() - 1));
        assertFalse(percents.toString(), percents.size() < 3);
    }

    @Test
    public void serverErrorReachesOnFailed() {
        server.httpFailures = 1;
        // A single 500 answer reaches onFailed as "HTTP 500" and nothing is saved.
        download("/files/app.apk");
        AppHost.settle(() -> downloaded != null || failure != null);
        assertEquals("HTTP 500", failure);
        assertNull(downloaded);
    }

    private void download(String path) {
        String base = AppEnv.getInstance().getBaseUrl();
        // The base URL ends with a slash and the path starts with one, so one is cut to avoid
        // "//".
        DownloadRequest request = new DownloadRequest.Builder(base.substring(0, base.length() - 1), path, dir)
                .setCallbackOnMainThread(true).build();
        FileDownloader.getInstance().download(request, new DownloadCallback() {
            @Override
            public void onProgress(int percent, long current, long total) {
                percents.add(percent);
            }

            @Override
            public void onDownloaded(File file) {
                downloaded = file;
            }

            @Override
            public void onFailed(String msg) {
                failure = msg;
            }
        });
    }
}
