package com.alvilin.copy.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ad.loader.VideoPlayResult;

import com.alvilin.copy.R;
import com.anythink.core.api.ATAdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video dialog answers once, when it closes, with what the reward video's events told it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerDialogTest {
    /**
     * Each answer the dialog gives; more than one entry would mean it answered twice.
     */
    private final List<VideoPlayResult> results = new ArrayList<>();
    private VideoPlayerDialog dialog;
    private ATAdInfo ad;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new VideoPlayerDialog(activity);
        dialog.attach(activity);
        dialog.setCallback(results::add);
        // The custom data carries the code that the result gives as its video code.
        ad = new ATAdInfo("video_test", "RewardedVideo", Collections.<String, Object>singletonMap("user_custom_data", "{\"code\":\"c0de\"}"));
    }

    @Test
    public void aRewardedPlayGivesItsShowIdCodeValueWatchTimeAndClick() throws InterruptedException {
        dialog.rewardVideoListener.onRewardedVideoAdPlayStart(ad);
        // The watch time is taken from the wall clock.
        Thread.sleep(1100);
        dialog.rewardVideoListener.onRewardedVideoAdPlayClicked(ad);
        dialog.rewardVideoListener.onReward(ad);
        dialog.rewardVideoListener.onRewardedVideoAdClosed(ad);
        // Dismissing after the close must not answer a second time.
        dialog.dismiss();

        assertEquals(1, results.size());
        VideoPlayResult result = results.get(0);
        assertTrue(result.isSuccess());
        assertEquals(ad.getShowId(), result.getTransId());
        assertEquals("c0de", result.getVideoCode());
        assertEquals(ad.getEcpm(), result.getCpm(), 0);
        assertEquals(ad.getNetworkFirmId(), result.getPrimeRit());
        // 1100 ms of watching gives 1: the watch time is in whole seconds.
        assertEquals(1, result.getPreviewTime());
        assertTrue(result.isClickAdv());
    }

    @Test
    public void aPlayClosedWithoutRewardOrAnErrorClosedByItsButtonIsNoSuccess() {
        dialog.rewardVideoListener.onRewardedVideoAdPlayStart(ad);
        // Closing without a reward answers at once, with no dismiss needed.
        dialog.rewardVideoListener.onRewardedVideoAdClosed(ad);
        assertFalse(results.get(0).isSuccess());
        assertNull(results.get(0).getTransId());
        assertFalse(results.get(0).isClickAdv());

        // setUp builds a new dialog but keeps the same list, so this dialog's answer is the second
        // entry.
        setUp();
        dialog.showError("no fill");
        // After an error the button closes the dialog, and that close is the answer.
        dialog.findViewById(R.id.button).performClick();
        assertEquals(2, results.size());
        assertFalse(results.get(1).isSuccess());
    }
}
