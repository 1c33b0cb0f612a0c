package app.network.client;

import android.os.Handler;
import android.os.Looper;

import app.network.callback.DownloadCallback;
import app.network.interceptor.DownloadInterceptor;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads files in the background with OkHttp. Progress comes from DownloadInterceptor while the
 * body is written to the request's directory; then onDownloaded gets the file, or onFailed the
 * error. All callbacks run on the main thread when the request asks for it.
 */
public class FileDownloader {
    private static FileDownloader instance;

    private FileDownloader() {
    }

    public static synchronized FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void download(final DownloadRequest request, DownloadCallback callback) {
        // Wrapping happens before the interceptor gets the listener, so progress and the final
        // outcome follow the same thread choice.
        final DownloadCallback listener = request.isCallbackOnMainThread() ? new MainThreadCallback(callback) : callback;
        // A new client per download, so this interceptor sees only this request.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DownloadInterceptor(listener))
                .build();
        client.newCall(new Request.Builder().url(request.getUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx response is reported as, e.g., "HTTP 404", and nothing is written.
                    if (!response.isSuccessful()) {
                        listener.onFailed("HTTP " + response.code());
                        return;
                    }
                    // The mkdirs result is ignored; a missing directory surfaces as an IOException
                    // when the file is opened.
                    request.getDir().mkdirs();
                    // An existing file with the same name is overwritten.
                    File file = new File(request.getDir(), request.getFileName());
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    try {
                        // Reading the body drives the progress callbacks, one per chunk.
                        sink.writeAll(response.body().source());
                    } finally {
                        // The sink is closed before onDownloaded, so the file is complete when the
                        // callback gets it.
                        sink.close();
                    }
                    listener.onDownloaded(file);
                } catch (IOException e) {
                    listener.onFailed(e.getMessage());
                } finally {
                    // Closed on every path, failures included, to release the connection.
                    response.close();
                }
            }
        });
    }

    /**
     * Passes each call on to the wrapped callback through the main looper.
     */
    private static class MainThreadCallback implements DownloadCallback {
        private final DownloadCallback callback;
        /**
         * Posting keeps the call order, so every onProgress runs before onDownloaded or onFailed.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        MainThreadCallback(DownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onProgress(final int percent, final long current, final long total) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(percent, current, total);
                }
            });
        }

        @Override
        public void onDownloaded(final File file) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDownloaded(file);
                }
            });
        }

        @Override
        public void onFailed(final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(msg);
                }
            });
        }
    }
}
