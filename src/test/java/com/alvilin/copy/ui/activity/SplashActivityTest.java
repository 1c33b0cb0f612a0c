package com.alvilin.copy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import app.data.repo.UserSession;

import com.alvilin.copy.AppHost;
import com.alvilin.copy.R;

import localserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, from the launcher activity to the Login or Main screen, and its error dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartOpensLoginAndABoundUserOpensMain() throws Exception {
        ApiServer server = AppHost.startServer();
        try {
            Activity first = AppHost.startApp();
            assertTrue(first instanceof LoginActivity);
            assertEquals("v1.0", ((TextView) first.findViewById(R.id.version)).getText().toString());
            // Marking the user WeChat-bound on the server sends the next start straight to Main.
            server.userById(UserSession.getInstance().getUserId()).wxBound = true;
            assertTrue(AppHost.startApp() instanceof MainActivity);
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverDownShowsTheDialogAndExitEndsTheApp() {
        // With the session reset and no server started, the start cannot load and shows the exit
        // dialog.
        UserSession.instance = null;
        Activity splash = AppHost.launch(SplashActivity.class, null);
        // The start goes on only once its permissions are answered.
        AppHost.grantPermissions(splash);
        AppHost.settle(() -> AppHost.dialog() != null);
        AlertDialog dialog = (AlertDialog) AppHost.dialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("APP暂时无法提供服务！"));
        // The positive button here ends the app, so the splash finishes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle(splash::isFinishing);
    }

    @Test
    public void configAndUserInfoFailuresRetryUntilTheyLoad() throws Exception {
        ApiServer server = AppHost.startServer();
        try {
            // Both loads fail with 500 at first and are let through one at a time, which shows
            // their order.
            server.configFailCode = 500;
            server.userFailCode = 500;
            Activity splash = AppHost.launch(SplashActivity.class, null);
            AppHost.grantPermissions(splash);
            // The config failure comes first; the user-info failure can only show after it clears.
            assertTrue(retry(server, "初始化失败").contains("配置加载失败"));
            server.configFailCode = 0;
            assertTrue(retry(server, "登录失败").contains("用户信息加载失败"));
            server.userFailCode = 0;
            assertTrue(AppHost.follow(splash) instanceof LoginActivity);
        } finally {
            server.stop();
        }
    }

    /** Waits for the failure dialog with the given text, taps 重试 and gives the dialog's texts. */
    private static String retry(ApiServer server, String text) {
        AppHost.settle(() -> AppHost.dialog() != null && AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains(text));
        Dialog dialog = AppHost.dialog();
        String texts = AppHost.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.contains("失败"));
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return texts;
    }
}
