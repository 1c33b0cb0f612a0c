package ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.alvilin.copy.mobile.view.ExpressView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.NativeAd;
import com.lib.core.ad.callback.AdCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The native ad loader answers the caller waiting for it once, with an ad or an error; the view
 * that loads it tells its own caller when the ad shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressAdLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private class Caller implements ExpressAdLoader.ExpressAdListener {
        final List<String> answers = new ArrayList<>();
        /** Loads again with this code when told of an error. */
        String retryCode;

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            answers.add("ad");
        }

        @Override
        public void onError(int code, String message) {
            answers.add(code + " " + message);
            // retryCode is cleared before reloading, so a second error cannot start another retry.
            if (retryCode != null) {
                String again = retryCode;
                retryCode = null;
                // Reloads from inside the error callback; the loader must accept a new request
                // while still answering the old one.
                ExpressAdLoader.getInstance().loadExpressAd(context, again, 0, this);
            }
        }
    }

    @Test
    public void answersEachCallerOnce() {
        // Resets the shared singleton so requests from other tests cannot answer these callers.
        ExpressAdLoader.instance = null;
        ExpressAdLoader loader = ExpressAdLoader.getInstance();
        Caller retrying = new Caller();
        retrying.retryCode = "n1";
        // The empty code fails with "0 ID错误"; the retry with n1 then loads, giving two answers in
        // that order.
        loader.loadExpressAd(context, "", 0, retrying);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0 ID错误, ad]", retrying.answers.toString());

        Caller replaced = new Caller();
        Caller waiting = new Caller();
        loader.loadExpressAd(context, "n1", 0, replaced);
        // A second request for the same code replaces the first caller, which then hears nothing.
        loader.loadExpressAd(context, "n1", 0, waiting);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", replaced.answers.toString());
        assertEquals("[ad]", waiting.answers.toString());

        Caller failed = new Caller();
        // Filtering n1's ad source makes the load fail with the SDK's 4001 error.
        ATSDK.setFilterAdSourceIdList("n1", Collections.singletonList(new ATAdInfo("n1", "Native", null).getAdsourceId()));
        try {
            loader.loadExpressAd(context, "n1", 0, failed);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Cleared in finally so the filter and singleton cannot leak into other tests even if
            // loading throws.
            ATSDK.filterAdSourceIds.clear();
            ExpressAdLoader.instance = null;
        }
        assertEquals(1, failed.answers.size());
        assertTrue(failed.answers.get(0), failed.answers.get(0).startsWith("4001 code:[ 4001 ]"));
        // Earlier callers hear nothing more from the later failure.
        assertEquals("[0 ID错误, ad]", retrying.answers.toString());
        assertEquals("[ad]", waiting.answers.toString());
    }

    @Test
    public void theViewTellsItsCallerOfTheAdShown() {
        ExpressView view = new ExpressView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        final List<String> heard = new ArrayList<>();
        view.loadAdWithPlacement("n1", 0, new AdCallback() {
            @Override
            public void onAdExpose() {
                heard.add("shown");
            }

            @Override
            public void onAdClick(ATAdInfo adInfo) {
            }

            @Override
            public void onAdClose(ATAdInfo adInfo) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ExpressAdLoader.instance = null;
        assertEquals("[shown]", heard.toString());
    }
}
