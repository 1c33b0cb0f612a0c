package app.network.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.util.Base64;

import app.device.AppUtils;

import com.app.port.WdVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The signed common params every request carries.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {

    @Test
    public void queryStringDropsEmptyValuesAndSortsTheEncodedPairs() {
        Map<String, String> params = map("b", "x y&z", "a", "1", "c", "");
        // The empty "c" is dropped from the map itself. Pairs are sorted by key, and with the last
        // argument true the values are encoded: a space becomes "+" and "&" becomes "%26".
        assertEquals("a=1&b=x+y%26z", SignInterceptor.buildQueryString(params, false, true));
        assertFalse(params.containsKey("c"));
        // Unencoded, the values stand exactly as given.
        assertEquals("a=1&b=x y&z", SignInterceptor.buildQueryString(params, false, false));
    }

    @Test
    public void signatureIsThePartOfTheHashThatEachVariantTakes() {
        // For a map without "rs" the signature is one part of the hash of the sorted query string.
        assertEquals(part(hash("a=1&b=2"), false), SignInterceptor.buildSignature(map("a", "1", "b", "2")));

        // With "rs" present the other variant applies: "rs" is left out, and the expected value
        // uses a sublist of the sorted keys with a string appended before hashing.
        Map<String, String> inner = map("rs", "1", "a", "1", "b", "2", "c", "3", "d", "4", "e", "5", "f", "6");
        List<String> keys = new ArrayList<>(inner.keySet());
        keys.remove("rs");
        Collections.sort(keys);
        StringBuilder query = new StringBuilder();
        for (String key : keys.subList(WdVideo.g(), WdVideo.s())) {
            query.append('&').append(key).append('=').append(inner.get(key));
        }
        String expected = part(hash(query.substring(1) + WdVideo.c()), true);
        assertEquals(expected, SignInterceptor.buildSignature(inner));
        // The signing removes "rs" from the caller's map.
        assertFalse(inner.containsKey("rs"));
    }

    @Test
    public void everyRequestCarriesTheCommonParamsAndItsSignature() throws Exception {
        // The query holds an encoded space, to check how URL params are signed.
        Request get = send(new Request.Builder().url("http://127.0.0.1/api/x?q=a%20b").build());
        HttpUrl url = get.url();
        Map<String, String> signed = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            signed.put(name, url.queryParameter(name));
        }
        assertCommonParams(signed);
        // The URL's own params are signed as they stand in the URL, still encoded.
        signed.put("q", "a%20b");
        // The signature covers the other params, so it is taken out before signing them again.
        assertEquals(signed.remove("signature"), SignInterceptor.buildSignature(signed));

        // A form POST gets the common params as fields. The non-ASCII text and the "&" must come
        // through unchanged, and the empty field must be dropped.
        Request post = send(new Request.Builder().url("http://127.0.0.1/api/y")
                .post(new FormBody.Builder().add("text", "你好 &").add("empty", "").build()).build());
        FormBody body = (FormBody) post.body();
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < body.size(); i++) {
            fields.put(body.name(i), body.value(i));
        }
        assertCommonParams(fields);
        assertEquals("你好 &", fields.get("text"));
        assertFalse(fields.containsKey("empty"));
        assertEquals(fields.remove("signature"), SignInterceptor.buildSignature(fields));

        // A DELETE has no form body, so its params, signature included, go into the query.
        Request delete = send(new Request.Builder().url("http://127.0.0.1/api/z").delete().build());
        assertEquals("DELETE", delete.method());
        assertNotNull(delete.url().queryParameter("signature"));
    }

    private static void assertCommonParams(Map<String, String> params) {
        for (String name : new String[]{"device_id", "package_name", "app_version", "timestamp", "once_code", "signature"}) {
            assertNotNull(name, params.get(name));
        }
    }

    /** The request as the interceptor hands it on. */
    private static Request send(Request request) throws Exception {
        // A one-element array lets the lambda hand back the request it saw.
        final Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SignInterceptor()).addInterceptor(chain -> {
            sent[0] = chain.request();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build();
        }).build();
        // Only the request is wanted; closing the response releases it.
        client.newCall(request).execute().close();
        return sent[0];
    }

    private static String hash(String query) {
        // MD5 of the Base64 text; NO_WRAP keeps line breaks out of what is hashed.
        return AppUtils.md5(Base64.encodeToString(query.getBytes(), Base64.NO_WRAP));
    }

    private static String part(String hash, boolean inner) {
        // The min keeps the end within the hash when the part would run past it.
        return hash.substring(WdVideo.h(inner), Math.min(WdVideo.h(inner) + WdVideo.i(inner), hash.length()));
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // Arguments come in key-value pairs; an odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
