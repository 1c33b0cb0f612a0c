package com.alvilin.copy.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.device.ConfigManager;

import com.alvilin.copy.AppHost;
import com.alvilin.copy.bean.AppConfig;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.splashad.api.ATSplashAd;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each way the splash ad ends reaches its listener once, and nothing after it does.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSplashTest {
    /**
     * Every message the listener gets, in order; a second ending shows up here as a second entry.
     */
    private final List<String> endings = new ArrayList<>();
    private Activity activity;
    private AdSplash splash;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        splash = new AdSplash(activity, null);
        // As content of the activity the splash is laid out, so its texts can be read.
        activity.setContentView(splash);
    }

    @After
    public void tearDown() {
        // These settings are static and outlive the test, so they are reset for the next one.
        ATSplashAd.loadMillis = 0;
        ATSDK.filterAdSourceIds.clear();
    }

    private void load(String codeConfig) {
        // Gson's fromJson(String) is lenient, so unquoted names and values parse.
        ConfigManager.getInstance().setConfig(new Gson().fromJson("{ad_code_config:" + codeConfig + "}", AppConfig.class));
        splash.loadAd(activity, error -> endings.add(error.getMessage()));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void shownAdEndsOnceWhenDismissed() {
        load("{ad_splash:[{ad_code:s1},{ad_code:s2}]}");
        // 30 s of looper time covers loading, showing and dismissing.
        idle(30);
        assertEquals("[dismiss]", endings.toString());
        assertEquals("Ad\n", AppHost.texts(splash));
    }

    @Test
    public void noCodeEndsAtOnce() {
        // Only a reward code is configured; the splash has none and ends before any idling.
        load("{ad_reward:[{ad_code:r1}]}");
        assertEquals("[id empty]", endings.toString());
        // Idling afterwards shows that no second ending comes.
        idle(30);
        assertEquals("[id empty]", endings.toString());
    }

    @Test
    public void loadErrorEndsWithTheError() {
        // Filters out the ad source of "s1", so its load fails.
        ATSDK.setFilterAdSourceIdList("s1", Collections.singletonList(new ATAdInfo("s1", "Splash", null).getAdsourceId()));
        load("{ad_splash:[{ad_code:s1}]}");
        idle(30);
        assertEquals(1, endings.size());
        assertTrue(endings.get(0), endings.get(0).contains("the ad source is filtered"));
        // Nothing is shown after the failed load.
        assertEquals("", AppHost.texts(splash));
    }

    @Test
    public void slowLoadTimesOutOnce() {
        // The load takes 15 s, longer than the splash waits.
        ATSplashAd.loadMillis = 15000;
        load("{ad_splash:[{ad_code:s1}]}");
        // No ending after 9 s, and the timeout by 10 s, puts the limit between the two.
        idle(9);
        assertEquals(0, endings.size());
        idle(1);
        assertEquals("[time out]", endings.toString());
        // The late fill comes after the splash step has ended, and nothing more reaches it.
        idle(30);
        assertEquals("[time out]", endings.toString());
    }
}
