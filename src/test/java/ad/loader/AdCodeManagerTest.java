package ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.device.ConfigManager;
import app.ui.tips.CopyTipsView;

import com.alvilin.copy.AppHost;
import com.alvilin.copy.R;
import com.alvilin.copy.bean.AdCode;
import com.alvilin.copy.bean.AppConfig;
import com.alvilin.copy.bean.Tips;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The first code of each ad format, and the conversion tips shown once.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCodeManagerTest {

    @Test
    public void eachFormatGivesItsFirstCode() {
        AdCodeManager manager = new AdCodeManager();
        AdCode first = new AdCode();
        first.setAd_code("a1");
        // Null and empty lists give null instead of throwing; in a longer list only the first
        // entry counts.
        assertNull(manager.getFirstAdCode(null));
        assertNull(manager.getFirstAdCode(new ArrayList<AdCode>()));
        assertEquals("a1", manager.getFirstAdCode(Arrays.asList(first, new AdCode())));

        // Gson's lenient parsing accepts the unquoted keys and values. ad_stream is present but
        // empty, so its code is null.
        ConfigManager.getInstance().setConfig(new Gson().fromJson("{ad_code_config:{ad_banner:[{ad_code:b1},{ad_code:b2}],"
                + "ad_insert:[{ad_code:i1}],ad_reward:[{ad_code:r1}],ad_splash:[{ad_code:s1}],ad_stream:[]}}", AppConfig.class));
        // Only b1, the first banner code, is used; b2 is ignored.
        assertEquals("b1 i1 r1 s1 null", manager.getBannerCode() + " " + manager.getInsertCode() + " "
                + manager.getRewardCode() + " " + manager.getSplashCode() + " " + manager.getStreamCode());
    }

    @Test
    public void tipsShowOnceAndWaitWhileOneShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int views = decor.getChildCount();
        AdCodeManager manager = new AdCodeManager();
        manager.setTips(tips("C1", "复制 <b>C1</b>"));
        // A null activity is ignored and the tips stay pending, so the next call still shows them.
        manager.showTipsView(null);
        manager.showTipsView(activity);
        assertNull(manager.getTips());
        View shown = decor.findViewById(R.id.id_custom_view_tips);
        assertTrue(shown instanceof CopyTipsView);
        // The bold markup is dropped, and a tip with a code gets the extra copy line; the codeless
        // tip below does not.
        assertEquals("复制 C1\n复制核验码\n", AppHost.texts(shown));

        Tips next = tips(null, "下一条");
        manager.setTips(next);
        // A tip view is still attached, so the new tip waits and no second view is added.
        manager.showTipsView(activity);
        assertSame(next, manager.getTips());
        assertEquals(views + 1, decor.getChildCount());

        decor.removeView(shown);
        // Once the view is gone the waiting tip shows; a later call with nothing pending adds no
        // view.
        manager.showTipsView(activity);
        assertNull(manager.getTips());
        assertEquals("下一条\n", AppHost.texts(decor.findViewById(R.id.id_custom_view_tips)));
        manager.showTipsView(activity);
        assertEquals(views + 1, decor.getChildCount());
    }

    private static Tips tips(String code, String text) {
        Tips tips = new Tips();
        tips.setCode(code);
        tips.setActivity_txt(text);
        return tips;
    }
}
