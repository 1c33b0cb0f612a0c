package app.network.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.Okio;
import okio.Source;
import okio.Timeout;

import org.junit.Test;

/**
 * A body that can't be read fails the call with the reading's own error.
 */
public class BodyRewriteInterceptorTest {

    @Test
    public void aFailedReadReachesTheCaller() throws Exception {
        // Every read throws, so the call fails only once something reads the body.
        Source dropped = new Source() {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                throw new IOException("connection dropped");
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public void close() {
            }
        };
        // The second interceptor answers in place of the network, so the interceptor under test
        // gets a body that fails on first read; -1 leaves its length unknown.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BodyRewriteInterceptor()).addInterceptor(chain ->
                new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.get("application/json"), -1, Okio.buffer(dropped))).build()).build();
        try {
            client.newCall(new Request.Builder().url("http://127.0.0.1/").build()).execute();
            // Reaching this line means the read error was swallowed rather than passed to the
            // caller.
            fail();
        } catch (IOException e) {
            // The message must be the read's own, not one wrapped or replaced on the way.
            assertEquals("connection dropped", e.getMessage());
        }
    }
}
