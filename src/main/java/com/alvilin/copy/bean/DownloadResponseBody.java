package com.alvilin.copy.bean;

import app.network.callback.DownloadCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body and reports to the listener after each chunk read from it: the percent
 * (0 while the length is unknown), the bytes read so far and the content length.
 */
public class DownloadResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final DownloadCallback listener;
    private BufferedSource bufferedSource;

    public DownloadResponseBody(ResponseBody responseBody, DownloadCallback listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so repeated calls share one stream and one running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(progressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source progressSource(Source source) {
        return new ForwardingSource(source) {
            long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // -1 marks the end of the body and is not counted.
                if (bytesRead != -1) {
                    totalRead += bytesRead;
                    long total = contentLength();
                    // Integer division truncates: 512 of 2048 bytes gives 25. A total of -1 or 0
                    // keeps percent at 0.
                    int percent = total > 0 ? (int) (totalRead * 100 / total) : 0;
                    listener.onProgress(percent, totalRead, total);
                }
                return bytesRead;
            }
        };
    }
}
