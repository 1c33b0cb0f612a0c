package app.common.core.network;

import app.network.AppEnv;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks on its own thread whether the API server answers. Any HTTP answer counts as up, a
 * failure to connect or read as down. The callback runs on this thread.
 */
public class ServiceStatusChecker extends Thread {
    public static final int TIMEOUT_MS = 5000;
    public StatusCallback callback;

    public interface StatusCallback {
        void onStatus(boolean success);
    }

    public ServiceStatusChecker(StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean success;
        HttpURLConnection connection = null;
        try {
            // A malformed base URL raises MalformedURLException, which is an IOException, so it is
            // reported as down rather than thrown.
            connection = (HttpURLConnection) new URL(AppEnv.getInstance().getBaseUrl()).openConnection();
            connection.setRequestMethod("GET");
            // The timeout applies to connect and to read separately, so an unreachable server can
            // take up to about 10 s to report.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // The status code itself is ignored. A 404 or 500 still means the server answered, so
            // it counts as up.
            connection.getResponseCode();
            success = true;
        } catch (IOException e) {
            success = false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // This runs after disconnect and on the checker thread. UI work has to be posted by the
        // callback.
        callback.onStatus(success);
    }
}
