package com.alvilin.copy.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.device.ConversionTracker;
import app.device.PrefsStore;

import com.alvilin.copy.AppHost;
import com.alvilin.copy.R;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.google.gson.Gson;
import com.qq.e.ads.ADActivity;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import localserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The ads of the start and the song tab load and show through the ad stand-in, their
 * shows and events reach the server, and the conversion tips show over the ad's own activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void adsShowAndReport() throws Exception {
        ApiServer server = AppHost.startServer();
        // The tracker follows the app of the first test in this JVM; follow this one's.
        ConversionTracker.instance = null;
        ConversionTracker.getInstance().register(RuntimeEnvironment.getApplication());
        // A static flag; it is reset in finally because it outlives the test.
        ATRewardVideoAutoAd.viewerClicks = true;
        try {
            Activity login = AppHost.startApp();
            // The splash show is sent to api/submit; waiting for it makes the check below stable.
            AppHost.settle(() -> !server.calls("api/submit").isEmpty());
            assertEquals("[Splash]", shows(server).toString());

            login.findViewById(R.id.login).performClick();
            Activity main = AppHost.follow(login);
            // The reward video is preloaded behind the loading dialog.
            AppHost.settle(() -> AppHost.dialog() == null && sources(server).contains("ad_cache_local_reward"));
            assertTrue(ATRewardVideoAutoAd.checkAdStatus("local_reward").isReady());
            View banner = main.findViewById(R.id.banner_ad_view);
            View express = main.findViewById(R.id.song_express_view);
            assertEquals("Ad\n", AppHost.texts(banner));
            assertEquals("Ad\n×\n", AppHost.texts(express));
            // Closing the express ad removes all its content.
            find(express, "×").performClick();
            assertEquals("", AppHost.texts(express));
            find(banner, "Ad").performClick();

            main.findViewById(R.id.fl_answer_1).performClick();
            // The answer dialog opens together with an interstitial show.
            AppHost.settle(() -> AppHost.dialog() != null && shows(server).contains("Interstitial"));
            Dialog answer = AppHost.dialog();
            assertEquals("Ad\n", AppHost.texts(answer.findViewById(R.id.banner_view)));
            // Tapping the dialog's root starts the video in another activity.
            tap(answer.findViewById(R.id.root_view));
            // The video plays in its network's own activity.
            Activity ad = AppHost.follow(main);
            assertTrue(ad instanceof ADActivity);
            // Waits for the conversion report, the video's show, and both of its events.
            AppHost.settle(() -> sources(server).contains("conversion_ADActivity") && shows(server).contains("RewardedVideo")
                    && server.calls("report/event").size() == 2);
            // The ad has finished itself, yet its window can still be read below.
            assertTrue("the ad closes its activity", ad.isFinishing());
            assertEquals("复制口令 LOCAL8321 领取新人奖励\n复制核验码\n", AppHost.texts(ad.getWindow().getDecorView()));
            ad.findViewById(R.id.tvCopy).performClick();
            ClipboardManager clipboard = (ClipboardManager) ad.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copy button puts the code from the tips on the clipboard.
            assertEquals("LOCAL8321", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());

            List<String> events = new ArrayList<>();
            for (Map<String, String> call : server.calls("report/event")) {
                // Each event's data is a JSON text; its userid must equal the call's own.
                Map<?, ?> event = new Gson().fromJson(call.get("data"), Map.class);
                events.add(event.get("ad_code") + " " + event.get("ad_status") + " " + event.get("ad_type") + " " + event.get("ad_source")
                        + " " + event.get("ad_position") + " " + event.get("userid").equals(call.get("userid")));
            }
            // Sorted, because the two events can reach the server in either order.
            Collections.sort(events);
            // Two events for the same reward code that differ only in status.
            assertEquals("[local_reward 1 4 8 -1 true, local_reward 3 4 8 -1 true]", events.toString());
            // The click counts are stored as one JSON text.
            String clicks = PrefsStore.getString("package_tracking");
            assertTrue(clicks, clicks.contains("\"click_1\":1") && clicks.contains("\"click_5\":1"));
            assertEquals("1", PrefsStore.getString(ConversionTracker.KEY_CONVERSIONS));

            // The reward is claimed; closing the dialog takes its ads away.
            AppHost.settle(() -> answer.findViewById(R.id.countdown_text).getVisibility() == View.VISIBLE && shows(server).size() == 4);
            // The reward is followed by a second interstitial.
            assertEquals("[Splash, Interstitial, RewardedVideo, Interstitial]", shows(server).toString());
            assertEquals("Ad\nAd\n×\n", AppHost.texts(answer.findViewById(R.id.banner_view)) + AppHost.texts(answer.findViewById(R.id.express_view)));
            answer.findViewById(R.id.countdown_text).performClick();
            assertEquals("", AppHost.texts(answer.findViewById(R.id.banner_view)));
            assertEquals("", AppHost.texts(answer.findViewById(R.id.express_view)));
        } finally {
            ATRewardVideoAutoAd.viewerClicks = false;
            server.stop();
        }
    }

    /** The formats of the ad shows the server got, in order. */
    private static List<String> shows(ApiServer server) {
        List<String> formats = new ArrayList<>();
        for (Map<String, String> call : server.calls("api/submit")) {
            // The data is Base64 of a JSON text. A text without adunit_format, or one with line
            // breaks, is kept whole by the regex.
            String info = new String(Base64.getDecoder().decode(call.get("data")));
            formats.add(info.replaceAll(".*\"adunit_format\":\"(\\w+)\".*", "$1"));
        }
        return formats;
    }

    private static List<String> sources(ApiServer server) {
        List<String> sources = new ArrayList<>();
        for (Map<String, String> call : server.calls("api/report")) {
            sources.add(call.get("source"));
        }
        return sources;
    }

    private static View find(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Matches views whose text contains the given text, ignoring case. The first match is
        // used, and no match throws.
        return found.get(0);
    }

    /** A finger's tap: down and up. */
    private static void tap(View view) {
        // Both events share one down time, so they form a single gesture; the up comes 50 ms
        // later.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
