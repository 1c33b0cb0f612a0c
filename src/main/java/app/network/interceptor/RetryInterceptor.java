/*
 * Repeats a request with a linear back-off until a successful response arrives or the retry budget
 * runs out. newRetryState makes the first call and records its outcome in a RetryState. intercept
 * then sleeps, closes the last failed response and calls attempt again as long as shouldRetry
 * holds. The response that ends the loop, or one final unguarded proceed, is what the caller gets.
 */
package app.network.interceptor;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    /**
     * Counts retries after the first call, so up to maxRetries + 1 calls in all; with 3 there are
     * at most four.
     */
    public int maxRetries = 3;
    public long baseDelay = 500;          // 500ms 初始延迟
    public long delayStep = 3000;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public static class RetryState {
        public volatile int attempts = 0;
        public int maxAttempts;
        public Request request;
        public Response response;

        public RetryState(Request request, int maxAttempts) {
            this.request = request;
            this.maxAttempts = maxAttempts;
        }

        public boolean shouldRetry() {
            // Checked before attempts is raised, so with maxAttempts 3 the loop runs for attempts
            // 0, 1 and 2 and then stops.
            return !isSuccessful() && attempts < maxAttempts;
        }

        public boolean isSuccessful() {
            return response != null && response.isSuccessful();
        }

        public void setResponse(Response response) {
            this.response = response;
        }
    }

    public final RetryState newRetryState(Chain chain) throws IOException {
        Request request = chain.request();
        RetryState retryState = new RetryState(request, maxRetries);
        attempt(chain, request, retryState);
        return retryState;
    }

    /**
     * Only socket errors are swallowed and leave the previous response, closed, in place. Other
     * IOExceptions propagate to the caller.
     */
    public final void attempt(Chain chain, Request request, RetryState retryState) throws IOException {
        try {
            Response response = chain.proceed(request);
            retryState.setResponse(response);
        } catch (SocketException | SocketTimeoutException e) {
            return;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        RetryState retryState = newRetryState(chain);
        while (retryState.shouldRetry()) {
            ++retryState.attempts;
            try {
                // The wait grows by delayStep per retry: 500 ms before the first retry, 3500 ms
                // before the second and 6500 ms before the third.
                Thread.sleep(baseDelay + (retryState.attempts - 1) * delayStep);  // 线性延迟
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Cancelled while waiting: the interrupt stays set and no retry follows.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException(e.getMessage());
            }
            // A failed answer is closed, so that its connection is free for the retry.
            if (retryState.response != null) {
                retryState.response.close();
            }
            attempt(chain, retryState.request, retryState);
        }
        // Reached only when every call failed with a socket error; one more call is made here, and
        // any exception it throws is not caught.
        if (retryState.response == null) {
            return chain.proceed(chain.request());
        }
        return retryState.response;

    }
}
