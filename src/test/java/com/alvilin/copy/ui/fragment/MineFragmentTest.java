package com.alvilin.copy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.device.RiskConfig;
import app.data.repo.UserSession;
import app.device.AppUtils;
import app.device.KeyValueStore;

import com.alvilin.copy.AppHost;
import com.alvilin.copy.R;
import com.alvilin.copy.ui.dialog.QQDialog;
import com.alvilin.copy.ui.dialog.WithdrawDialog;

import localserver.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Withdrawing and joining the QQ group from the mine tab, and MineFragment.handleWithdraw's
 * balance check and one-time QQ prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private ApiServer server;
    private ApiServer.User user;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startServer();
        user = AppHost.signIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawsAnAmountAfterTheOneTimeQqPrompt() {
        // 130 cents shows as "1.30".
        user.cents = 130;
        MineFragment mine = AppHost.mineTab();
        View page = mine.getView();
        assertEquals("1.30", text(page, R.id.tv_ksb));
        assertEquals("ID:" + user.id, text(page, R.id.tv_uid));
        // The tips name the preselected first amount, 0.30.
        assertEquals("提现0.30元，预计1-3个工作日到账", text(page, R.id.tv_gold_tips));
        assertEquals(View.VISIBLE, page.findViewById(R.id.service_ad_view).getVisibility());
        assertEquals("123456789", text(page, R.id.tv_qq));

        RecyclerView amounts = page.findViewById(R.id.rv_content);
        // The third amount is not possible here, so the tap only toasts and keeps the selection.
        amounts.getChildAt(2).performClick();
        assertEquals(AppUtils.getConfig().getWithdraw_tips4(), ShadowToast.getTextOfLatestToast());
        amounts.getChildAt(1).performClick();
        assertEquals("提现1.00元，预计1-3个工作日到账", text(page, R.id.tv_gold_tips));

        // The first withdraw of 1.00 shows the QQ prompt instead; closing it sends nothing and the
        // balance stays.
        page.findViewById(R.id.btn_withdraw).performClick();
        Dialog qq = AppHost.dialog();
        assertTrue(qq instanceof QQDialog);
        qq.findViewById(R.id.iv_close).performClick();
        assertEquals(130, user.cents);

        // The second tap withdraws: 130 - 100 = 30 cents, shown as "0.30".
        page.findViewById(R.id.btn_withdraw).performClick();
        AppHost.settle(() -> AppHost.dialog() instanceof WithdrawDialog);
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("1.00"));
        assertEquals(30, user.cents);
        assertEquals("0.30", text(page, R.id.tv_ksb));
    }

    @Test
    public void bothJoinButtonsSendTheQqGroupIntent() {
        user.cents = 100;
        MineFragment mine = AppHost.mineTab();
        // filterEquals compares action and data, not extras; both buttons must give this intent.
        Intent join = new Intent(Intent.ACTION_VIEW, Uri.parse(RiskConfig.QQ_JOIN_URI + "local_group_key"));
        mine.getView().findViewById(R.id.btn_join_qq).performClick();
        assertTrue(join.filterEquals(shadowOf(mine.getActivity()).getNextStartedActivity()));

        ((RecyclerView) mine.getView().findViewById(R.id.rv_content)).getChildAt(1).performClick();
        mine.getView().findViewById(R.id.btn_withdraw).performClick();
        Dialog qq = AppHost.dialog();
        // Confirming the prompt opens the group and closes the prompt.
        qq.findViewById(R.id.btn_confirm).performClick();
        assertTrue(join.filterEquals(shadowOf(mine.getActivity()).getNextStartedActivity()));
        assertFalse(qq.isShowing());

        // Without QQ installed the intent finds no activity; nothing crashes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        mine.getView().findViewById(R.id.btn_join_qq).performClick();
    }

    @Test
    public void aRebuiltPageTakesTheBalanceEventsAgain() {
        user.cents = 130;
        MineFragment mine = AppHost.mineTab();
        // Detaching and attaching builds a new view, which must take the balance events again.
        FragmentManager fragments = mine.getParentFragmentManager();
        fragments.beginTransaction().detach(mine).commitNow();
        fragments.beginTransaction().attach(mine).commitNow();
        // Waits for the rebuilt page's amounts to load.
        AppHost.settle(() -> !mine.adapter.getData().isEmpty());
        // A "change" event makes the page read the balance from the session.
        UserSession.getInstance().setVideoMoneyAmount("0.50");
        EventBus.getDefault().post("change");
        assertEquals("0.50", text(mine.getView(), R.id.tv_ksb));
    }

    @Test
    public void tooLowABalanceStopsBeforeThePromptAndTheRequest() {
        user.cents = 100;
        MineFragment mine = AppHost.mineTab();
        // The session says 0.99 while the server holds 100 cents; the check reads the session.
        UserSession.getInstance().setVideoMoneyAmount("0.99");
        mine.handleWithdraw(mine.adapter.getData().get(1));
        // Shown at once: no request went out.
        assertEquals(AppUtils.getConfig().getWithdraw_tips2(), ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.dialog());
        // The prompt is remembered per amount under "qq_" plus the amount, and it was never shown
        // here.
        assertFalse(KeyValueStore.getBoolean("qq_1.00"));

        UserSession.getInstance().setVideoMoneyAmount("1.00");
        mine.handleWithdraw(mine.adapter.getData().get(1));
        // At exactly 1.00 the check passes and the prompt shows.
        assertTrue(AppHost.dialog() instanceof QQDialog);
    }

    @Test
    public void theQqPromptComesOncePerAmountWithAServiceQq() {
        user.cents = 1000;
        MineFragment mine = AppHost.mineTab();
        // The first amount goes straight to the withdraw with no prompt: 1000 - 30 = 970 cents.
        mine.handleWithdraw(mine.adapter.getData().get(0));
        AppHost.settle(() -> AppHost.dialog() instanceof WithdrawDialog);
        assertEquals(970, user.cents);
        AppHost.dialog().dismiss();

        // Each other amount gets its own first prompt, and nothing is withdrawn while prompted.
        mine.handleWithdraw(mine.adapter.getData().get(1));
        assertTrue(AppHost.dialog() instanceof QQDialog);
        AppHost.dialog().dismiss();
        mine.handleWithdraw(mine.adapter.getData().get(2));
        assertTrue(AppHost.dialog() instanceof QQDialog);
        AppHost.dialog().dismiss();
        assertEquals(970, user.cents);

        // The second try on 1.00 withdraws: 970 - 100 = 870 cents.
        mine.handleWithdraw(mine.adapter.getData().get(1));
        AppHost.settle(() -> AppHost.dialog() instanceof WithdrawDialog);
        assertEquals(870, user.cents);
    }
}
