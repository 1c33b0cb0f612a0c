package app.network.interceptor;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

/**
 * Failed HTTP statuses are retried up to the maximum.
 */
public class RetryInterceptorTest {
    /**
     * JUnit builds a new instance for each test, so the count starts at zero in each.
     */
    private int calls;

    @Test
    public void aFailedStatusIsRetriedUntilItSucceeds() throws Exception {
        assertEquals(200, call(2));
        // Two failed attempts and then one success make three calls.
        assertEquals(3, calls);
    }

    @Test
    public void retriesStopAtTheMaximumWithTheLastAnswer() throws Exception {
        assertEquals(500, call(10));
        // RetryInterceptor(3) allows three retries after the first attempt, so four calls are
        // made, and the caller gets the last 500.
        assertEquals(4, calls);
    }

    /** Over a real connection the failed answer has to be closed before the retry can be sent. */
    @Test
    public void aFailedAnswerFromTheServerIsRetried() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "busy".getBytes();
            // Only the first request fails; each answer has a body, so there is something to close
            // before the retry.
            exchange.sendResponseHeaders(++calls == 1 ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            RetryInterceptor retry = new RetryInterceptor(3);
            // No base delay, so the retry goes out at once.
            retry.baseDelay = 0;
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(retry).build();
            try (Response response = client.newCall(new Request.Builder()
                    .url("http://127.0.0.1:" + server.getAddress().getPort() + "/").build()).execute()) {
                assertEquals(200, response.code());
            }
        } finally {
            server.stop(0);
        }
    }

    /** The status a call ends with when the server fails the first given number of times. */
    private int call(int failures) throws Exception {
        RetryInterceptor retry = new RetryInterceptor(3);
        retry.baseDelay = 0;
        // Both delays are zero, so the retries cost no waiting.
        retry.delayStep = 0;
        // This interceptor answers in place of the network; the first `failures` calls get 500.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(retry).addInterceptor(chain -> {
            calls++;
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(calls <= failures ? 500 : 200).message("").body(ResponseBody.create(null, "")).build();
        }).build();
        try (Response response = client.newCall(new Request.Builder().url("http://127.0.0.1/").build()).execute()) {
            return response.code();
        }
    }
}
