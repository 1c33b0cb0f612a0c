package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.data.repo.ApiRequests;
import app.data.repo.UserSession;
import app.device.ConfigManager;
import app.network.callback.ResultCallback;

import com.alvilin.copy.AppHost;
import com.alvilin.copy.bean.AppConfig;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import localserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad filters: set per placement only where that placement has a code, taken from the server
 * and its CSJ error answers, and dropping the filtered ads; the reporting code of a network; and
 * loadAds answering its caller once, after both the reward video and the interstitial have loaded
 * or failed.
 */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    private final List<String> answers = new ArrayList<>();
    private final ResultCallback callback = AppHost.record(answers);

    /**
     * Filters and singletons are static and outlive a test; any clear left out here leaks into the
     * next test.
     */
    @After
    public void tearDown() {
        ConfigManager.instance = null;
        UserSession.instance = null;
        ATSDK.filterNetworkFirmIds.clear();
        ATSDK.filterAdSourceIds.clear();
        ATSDK.adFilters.clear();
        AdController.filterNetworkFirmIds.clear();
        AdController.filterRewardSourceIds.clear();
        AdController.filterInsertSourceIds.clear();
    }

    private static void codes(String codeConfig) {
        ConfigManager.getInstance().setConfig(new Gson().fromJson("{ad_code_config:" + codeConfig + "}", AppConfig.class));
    }

    @Test
    public void filterSettersNeedTheirPlacementCode() {
        AdController.filterNetworkFirmIds.add("15");
        AdController.filterRewardSourceIds.add("s0");
        AdController.filterInsertSourceIds.add("i0");
        // Only the insert placement has a code, so only the insert filter is taken. The network
        // and reward lists keep 15 and s0, and the SDK gets no network filter.
        codes("{ad_insert:[{ad_code:ins}]}");
        AdController.setFilterNetworkFirmIds(Arrays.asList("8"));
        AdController.setFilterRewardSourceIds(Arrays.asList("s1"));
        AdController.setFilterInsertSourceIds(Arrays.asList("i1"));
        assertEquals("[15] [s0] [i1]", AdController.filterNetworkFirmIds + " " + AdController.filterRewardSourceIds
                + " " + AdController.filterInsertSourceIds);
        assertEquals("{} {ins=[i1]}", ATSDK.filterNetworkFirmIds + " " + ATSDK.filterAdSourceIds);

        codes("{ad_reward:[{ad_code:rew}]}");
        // With a reward code, network ids go to the rew placement, and null empties the reward
        // list. The insert list keeps i1 because ad_insert now has no code.
        AdController.setFilterNetworkFirmIds(Arrays.asList("8", "28"));
        AdController.setFilterRewardSourceIds(null);
        AdController.setFilterInsertSourceIds(Arrays.asList("i2"));
        assertEquals("[8, 28] [] [i1]", AdController.filterNetworkFirmIds + " " + AdController.filterRewardSourceIds
                + " " + AdController.filterInsertSourceIds);
        assertEquals("[8, 28] []", ATSDK.filterNetworkFirmIds.get("rew") + " " + ATSDK.filterAdSourceIds.get("rew"));
    }

    @Test
    public void reportingCodeOfEachNetwork() {
        // Network firm 15 reports as 1, 28 as 5, 8 as 3 and 29 as 11; other ids such as 22 and 0
        // give 0.
        assertEquals("1 5 3 11 0 0", AdController.toAdTypeCode(15) + " " + AdController.toAdTypeCode(28) + " "
                + AdController.toAdTypeCode(8) + " " + AdController.toAdTypeCode(29) + " "
                + AdController.toAdTypeCode(22) + " " + AdController.toAdTypeCode(0));
    }

    @Test
    public void serverFiltersDropTheirAds() throws Exception {
        ApiServer server = AppHost.startServer();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            codes("{ad_reward:[{ad_code:fr}],ad_insert:[{ad_code:fi}]}");
            AdController.initSdk(activity);
            String firm = String.valueOf(new ATAdInfo("fr", "RewardedVideo", null).getNetworkFirmId());
            String source = new ATAdInfo("fi", "Interstitial", null).getAdsourceId();
            // The server's index config answer names the reward ad's network firm and the
            // interstitial's source to filter.
            server.playAdType.add(firm);
            server.filterInsertAd.add(source);
            ApiRequests.loadIndexConfig(activity, false, callback);
            AppHost.settle(() -> answers.size() == 1);
            assertEquals("[" + firm + "] [" + source + "]", ATSDK.filterNetworkFirmIds.get("fr") + " " + ATSDK.filterAdSourceIds.get("fi"));
            // With both formats filtered, loadAds fails with the SDK's no-fill text.
            AdController.loadAds(activity, callback);
            AppHost.settle(() -> answers.size() == 2);
            assertEquals("-1 No fill, the ad source is filtered", answers.get(1));

            // The reward placement's ad filter rejects an ad of the filtered firm.
            assertTrue(ATSDK.adFilters.get("fr").isAdFilter(new ATAdInfo("fr", "RewardedVideo", null), null));
        } finally {
            server.stop();
        }
    }

    @Test
    public void csj228ErrorsReachTheServer() throws Exception {
        ApiServer server = AppHost.startServer();
        try {
            codes("{ad_reward:[{ad_code:rew}]}");
            server.playAdType.add("15");
            // Only an error whose second code is 228 is reported; this 40020 error sends nothing.
            AdController.logCsjError(new AdError("4001", "40020", "no fill"));
            AdError invalid = new AdError("2001", "228", "invalid placement");
            AdController.logCsjError(invalid);
            // Reporting 228 also fetches the filters again, so firm 15 lands on the reward
            // placement.
            AppHost.settle(() -> AdController.filterNetworkFirmIds.contains("15"));
            assertEquals(1, server.calls("api/aderror").size());
            Map<String, String> call = server.calls("api/aderror").get(0);
            assertEquals("228 " + invalid.getFullErrorInfo(), call.get("ad_code") + " " + call.get("ad_error"));
            assertEquals("[15]", ATSDK.filterNetworkFirmIds.get("rew").toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void loadAdsAnswersOnceAfterBothFormats() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserSession.instance = null;
        ConfigManager.getInstance().setConfig(new Gson().fromJson("{\"ad_code_config\":{"
                + "\"ad_reward\":[{\"ad_code\":\"rule_reward\"}],\"ad_insert\":[{\"ad_code\":\"rule_insert\"}]}}", AppConfig.class));
        // The answer is never given synchronously; it comes once, after both formats settle on the
        // main looper.
        AdController.loadAds(activity, callback);
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ok"), answers);

        answers.clear();
        // Filtering the interstitial's source fails the whole load even though the reward video
        // loads.
        AdController.setFilterInsertSourceIds(Collections.singletonList(new ATAdInfo("rule_insert", "", null).getAdsourceId()));
        AdController.loadAds(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("-1 No fill, the ad source is filtered"), answers);
        AdController.setFilterInsertSourceIds(null);

        answers.clear();
        ConfigManager.getInstance().setConfig(new AppConfig());
        // Without codes the answer "-1 no ad" comes at once, and idling adds no second one.
        AdController.loadAds(activity, callback);
        assertEquals(Arrays.asList("-1 no ad"), answers);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
    }
}
