package com.alvilin.copy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.data.repo.UserSession;
import app.device.AppUtils;

import com.alvilin.copy.AppHost;
import com.alvilin.copy.R;

import localserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat login from the Login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginBindsWechatAndOpensMain() {
        Activity login = AppHost.startApp();
        login.findViewById(R.id.login).performClick();
        assertTrue(AppHost.follow(login) instanceof MainActivity);
        // Opening Main is not enough: the server must also have the user's WeChat flag set.
        assertTrue(server.userById(UserSession.getInstance().getUserId()).wxBound);
    }

    @Test
    public void withoutWechatCredentialsTheTipShows() {
        // A null app id from the server makes the tap end in the configured tip.
        server.wxAppId = null;
        Activity login = AppHost.startApp();
        login.findViewById(R.id.login).performClick();
        // The tip comes after background work, so it is awaited, not read at once.
        AppHost.settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals(AppUtils.getConfig().getWx_error8(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBindErrorShowsTheServerMessage() {
        // The server's bind error text is shown as it stands, and Login stays open.
        server.bindError = "微信已绑定其他设备";
        Activity login = AppHost.startApp();
        login.findViewById(R.id.login).performClick();
        AppHost.settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals("微信已绑定其他设备", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }
}
