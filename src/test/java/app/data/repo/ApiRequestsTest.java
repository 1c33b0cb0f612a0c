package app.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import app.network.callback.ResultCallback;

import com.alvilin.copy.AppHost;
import com.alvilin.copy.ui.activity.SplashActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import localserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The generic calls reach the server signed and answer their callbacks; code 1010 on the
 * app config ends the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    @Test
    public void genericCallsReachTheServerAndAnswer() throws Exception {
        ApiServer server = AppHost.startServer();
        try {
            final List<String> answers = new ArrayList<>();
            ResultCallback callback = AppHost.record(answers);
            // Spaces and non-ASCII text must reach the server intact.
            ApiRequests.queryWithParams(Collections.singletonMap("q", "歌 1"), callback);
            ApiRequests.requestWithParams(Collections.singletonMap("r", "2"), callback);
            ApiRequests.submitForm(Collections.singletonMap("f", "3"), callback);
            // The JSON is sent Base64-encoded in the data field: {"x":1} becomes eyJ4IjoxfQ==.
            ApiRequests.submitEncoded("{\"x\":1}", callback);
            // These two take no callback, so the wait below watches the server's call log instead;
            // recordAction also sends version v2.
            ApiRequests.recordAction("7", "100");
            ApiRequests.reportSilently("evt");
            AppHost.settle(() -> answers.size() == 4 && server.calls("api/action").size() == 1 && server.calls("api/report").size() == 1);
            assertEquals("[ok, ok, ok, ok]", answers.toString());
            assertEquals("歌 1 2 3 eyJ4IjoxfQ== 7 100 v2 evt", value(server, "api/query", "q") + " " + value(server, "api/request", "r")
                    + " " + value(server, "api/form", "f") + " " + value(server, "api/submit", "data") + " "
                    + value(server, "api/action", "id") + " " + value(server, "api/action", "coins") + " "
                    + value(server, "api/action", "version") + " " + value(server, "api/report", "source"));

            // The server stays down through the retries (about 10 s).
            server.httpFailures = 10;
            ApiRequests.submitForm(Collections.singletonMap("f", "4"), callback);
            // The failure arrives only after the retries give up, hence the long wait; it shows no
            // toast.
            assertTrue(AppHost.run(() -> answers.size() == 5, 30000));
            assertEquals("500 HTTP 500 Internal Server Error", answers.get(4));
            assertNull(ShadowToast.getLatestToast());
        } finally {
            server.stop();
        }
    }

    private static String value(ApiServer server, String path, String key) {
        List<Map<String, String>> calls = server.calls(path);
        return calls.get(calls.size() - 1).get(key);
    }

    @Test
    public void appConfigCode1010EndsTheApp() throws Exception {
        ApiServer server = AppHost.startServer();
        try {
            // Code 1010 on the app config kills the process with a toast and no dialog.
            server.configFailCode = 1010;
            Activity splash = AppHost.launch(SplashActivity.class, null);
            AppHost.grantPermissions(splash);
            AppHost.settle(() -> ShadowProcess.wasKilled(Process.myPid()));
            // Waits another half second so a late dialog would still be caught.
            AppHost.run(() -> false, 500);
            assertNull(AppHost.dialog());
            assertEquals("配置加载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
