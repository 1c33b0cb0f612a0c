package com.alvilin.copy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;

import androidx.viewpager2.widget.ViewPager2;

import app.network.AppEnv;

import com.alvilin.copy.AppHost;
import com.alvilin.copy.R;
import com.alvilin.copy.utils.AppService;

import java.util.Base64;

import localserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The Main screen's tabs, music and interstitial, and what it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchWithTheMusicAndTheStartWorkRuns() throws Exception {
        ApiServer server = AppHost.startServer();
        try {
            // The shadow player needs info for each source it is given: 60000 ms long, no
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppEnv.getInstance().getBaseUrl() + "song/1.wav"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            // A one-element array lets the listener hand out the player the app creates.
            final MediaPlayer[] player = new MediaPlayer[1];
            ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
            Activity login = AppHost.startApp();
            login.findViewById(R.id.login).performClick();
            Activity main = AppHost.follow(login);
            AppHost.settle(() -> player[0] != null && player[0].isPlaying());
            // Main's start launches AppService before the app list is asked for.
            assertEquals(AppService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
            AppHost.settle(() -> !server.calls("api/applist").isEmpty());

            // The mine tab is page 1; leaving the song tab pauses the music.
            main.findViewById(R.id.nav_mine).performClick();
            ViewPager2 pager = main.findViewById(R.id.view_pager);
            assertEquals(1, pager.getCurrentItem());
            assertFalse(player[0].isPlaying());
            // The interstitial is reported once: the first report is awaited, 500 ms more run, and
            // the count is still 1.
            AppHost.settle(() -> interstitials(server) > 0);
            AppHost.run(() -> false, 500);
            assertEquals(1, interstitials(server));

            // Back on page 0 the same player plays again.
            main.findViewById(R.id.nav_song).performClick();
            assertEquals(0, pager.getCurrentItem());
            assertTrue(player[0].isPlaying());
        } finally {
            server.stop();
        }
    }

    /** How many interstitial shows reached the server. */
    private static long interstitials(ApiServer server) {
        // Each submit call holds base64 JSON in "data"; only those with the quoted word
        // "Interstitial" count.
        return server.calls("api/submit").stream()
                .filter(call -> new String(Base64.getDecoder().decode(call.get("data"))).contains("\"Interstitial\"")).count();
    }
}
