package app.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.device.ConfigManager;

import com.alvilin.copy.bean.IndexConfig;
import com.alvilin.copy.bean.RewardCoin;
import com.alvilin.copy.bean.UserInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the session takes the server's answers: the user info keeps the token when empty and the bound
 * flag when not given; the index config and a claimed reward set the amounts, the video flag and the
 * timings, with 60 s and 3 s when a time does not parse.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    private final UserSession session = new UserSession();
    /**
     * Timings live in the ConfigManager singleton, which tearDown resets.
     */
    private final ConfigManager timings = ConfigManager.getInstance();

    @After
    public void tearDown() {
        ConfigManager.instance = null;
    }

    @Test
    public void indexConfigTakesItsValuesOrTheDefaults() {
        session.applyIndexConfig(new Gson().fromJson("{\"video_coin_amount\":\"120\",\"video_money_amount\":\"1.20\","
                + "\"ad_wait_time\":\"45\",\"tips_countdown_time\":\"5\",\"show_video_ad\":\"1\"}", IndexConfig.class));
        assertEquals("120", session.getVideoCoinAmount());
        assertEquals(45, timings.getIntervalSeconds());
        assertEquals(5, timings.getRetryCountdownSeconds());
        assertTrue(session.isShowVideoAd());

        // An unparsable wait time gives 60 s and a missing countdown 3 s; show_video_ad counts
        // only as "1", so "true" is false.
        session.applyIndexConfig(new Gson().fromJson("{\"ad_wait_time\":\"soon\",\"show_video_ad\":\"true\"}", IndexConfig.class));
        assertEquals(60, timings.getIntervalSeconds());
        assertEquals(3, timings.getRetryCountdownSeconds());
        assertFalse(session.isShowVideoAd());
    }

    @Test
    public void rewardCoinTakesItsValuesOrWaits60Seconds() {
        timings.setIntervalSeconds(5);
        timings.setRetryCountdownSeconds(7);
        // A reward without ad_wait_time resets the wait to 60 s but leaves the countdown at 7.
        session.applyRewardCoin(new Gson().fromJson("{\"reward_coin\":\"100\",\"my_money\":\"0.10\",\"show_video_ad\":\"1\"}", RewardCoin.class));
        assertEquals(100, session.getRewardCoinValue());
        assertEquals("0.10", session.getVideoMoneyAmount());
        assertEquals(60, timings.getIntervalSeconds());
        assertEquals(7, timings.getRetryCountdownSeconds());
        assertTrue(session.isShowVideoAd());

        // An unparsable coin value becomes 0, while a given wait time is taken.
        session.applyRewardCoin(new Gson().fromJson("{\"reward_coin\":\"lots\",\"ad_wait_time\":\"20\",\"show_video_ad\":\"0\"}", RewardCoin.class));
        assertEquals(0, session.getRewardCoinValue());
        assertEquals(20, timings.getIntervalSeconds());
        assertFalse(session.isShowVideoAd());
    }

    @Test
    public void userInfoKeepsTheTokenWhenEmptyAndTakesTheBoundFlagOnlyWhenGiven() {
        session.applyUserInfo(info("{userid:'7',usertoken:'t1',bind_wx:{wx_bind:'1'}}"));
        assertEquals("t1", session.getToken());
        assertTrue(session.isWxBound());

        // An empty token keeps t1, and a missing bind_wx keeps the bound flag.
        session.applyUserInfo(info("{userid:'7',usertoken:''}"));
        assertEquals("t1", session.getToken());
        assertTrue(session.isWxBound());

        session.applyUserInfo(info("{userid:'8',usertoken:'t2',bind_wx:{wx_bind:'0'}}"));
        assertEquals("t2", session.getToken());
        assertEquals("8", session.getUserId());
        assertFalse(session.isWxBound());
    }

    private static UserInfo info(String json) {
        return new Gson().fromJson(json, UserInfo.class);
    }
}
