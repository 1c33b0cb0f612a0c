package app.network.callback;

import java.io.File;

/**
 * Progress and outcome of a file download. percent is 0-100; total is -1 when the length is
 * unknown.
 */
public interface DownloadCallback {

    /**
     * Called once per chunk read, so it can fire many times and off the main thread.
     */
    void onProgress(int percent, long current, long total);

    void onDownloaded(File file);

    void onFailed(String msg);
}
