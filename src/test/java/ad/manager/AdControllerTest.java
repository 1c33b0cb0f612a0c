package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.data.repo.UserSession;
import app.device.ConfigManager;
import app.network.callback.ResultCallback;

import com.alvilin.copy.bean.AppConfig;
import com.anythink.core.api.ATAdInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * loadAds answers its caller once, after both the reward video and the interstitial have loaded
 * or failed; the last one to finish decides success or error.
 */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    private final List<String> answers = new ArrayList<>();
    private final ResultCallback<Object> callback = new ResultCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
            answers.add("ok");
        }

        @Override
        public void onError(int code, String msg) {
            answers.add(code + " " + msg);
        }
    };

    @After
    public void tearDown() {
        ConfigManager.instance = null;
        UserSession.instance = null;
    }

    @Test
    public void loadAdsAnswersOnceAfterBothFormats() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserSession.instance = null;
        ConfigManager.getInstance().setConfig(new Gson().fromJson("{\"ad_code_config\":{"
                + "\"ad_reward\":[{\"ad_code\":\"rule_reward\"}],\"ad_insert\":[{\"ad_code\":\"rule_insert\"}]}}", AppConfig.class));
        AdController.loadAds(activity, callback);
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ok"), answers);

        answers.clear();
        AdController.setFilterInsertSourceIds(Collections.singletonList(new ATAdInfo("rule_insert", "", null).getAdsourceId()));
        AdController.loadAds(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("-1 No fill, the ad source is filtered"), answers);
        AdController.setFilterInsertSourceIds(null);

        answers.clear();
        ConfigManager.getInstance().setConfig(new AppConfig());
        AdController.loadAds(activity, callback);
        assertEquals(Arrays.asList("-1 no ad"), answers);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
    }
}
