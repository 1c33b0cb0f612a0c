package app.network.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.alvilin.copy.bean.BaseBean;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Code 1 is success; other codes and network errors reach the failure path with a code and message.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseObserverTest {

    static class Recording extends ResponseObserver<String> {
        BaseBean<String> success;
        BaseBean<String> failure;

        @Override
        public void handleSuccess(BaseBean<String> response) {
            success = response;
        }

        @Override
        public void handleFailure(BaseBean<String> response) {
            // Calls super so the default failure handling, including the toast, still runs.
            super.handleFailure(response);
            failure = response;
        }
    }

    @Test
    public void codeOneIsSuccessAndAnyOtherCodeAFailureWithItsMessage() {
        Recording ok = new Recording();
        BaseBean<String> answer = new BaseBean<>(1, "success");
        ok.onNext(answer);
        assertSame(answer, ok.success);
        assertNull(ok.failure);

        Recording refused = new Recording();
        // Any code but 1 fails with the server's message, which is also toasted.
        refused.onNext(new BaseBean<String>(1010, "停止服务"));
        assertNull(refused.success);
        assertEquals(1010, refused.failure.getCode());
        // The toast is posted to the main looper, so it must be idled before reading.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("停止服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkErrorsBecomeFailuresWithTheStatusOrMinusOne() {
        Recording http = new Recording();
        // HTTP errors keep their status code; other IO errors get -1 and the exception's message.
        http.onError(new HttpException(Response.error(502, ResponseBody.create(null, ""))));
        assertEquals(502, http.failure.getCode());

        Recording down = new Recording();
        down.onError(new IOException("Connection refused"));
        assertEquals(-1, down.failure.getCode());
        assertEquals("Connection refused", down.failure.getMessage());
    }
}
