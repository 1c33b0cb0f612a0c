/*
 * Wraps the body of every response from the chain in a DownloadResponseBody that is given the
 * stored callback, and keeps the status, headers and the rest of the original response.
 */
package app.network.interceptor;

import app.network.callback.DownloadCallback;

import com.alvilin.copy.bean.DownloadResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DownloadInterceptor implements Interceptor {
    public DownloadCallback listener;

    public DownloadInterceptor(DownloadCallback listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new DownloadResponseBody(originalResponse.body(), listener))
                .build();
    }
}
