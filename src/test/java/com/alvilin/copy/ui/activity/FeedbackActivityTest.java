package com.alvilin.copy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.device.AppUtils;

import com.alvilin.copy.AppHost;
import com.alvilin.copy.R;
import com.alvilin.copy.ui.dialog.FeedBackDialog;
import com.alvilin.copy.ui.fragment.MineFragment;

import java.util.Map;

import localserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback from the mine tab; FeedbackActivity.submitFeedback's checks and error path.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private ApiServer server;

    @Before
    public void signIn() throws Exception {
        // Each test gets its own local server and a signed-in user before any screen opens.
        server = AppHost.startServer();
        AppHost.signIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the type list, taps its row and answers the list's texts. */
    private static String chooseType(FeedbackActivity feedback, int row) {
        feedback.findViewById(R.id.select_problem).performClick();
        Dialog types = AppHost.dialog();
        assertTrue(types instanceof FeedBackDialog);
        // The texts are read before the tap, because the tap closes the list and no dialog is left
        // afterwards.
        String texts = AppHost.texts(types.getWindow().getDecorView());
        ((ViewGroup) types.findViewById(R.id.ll_list)).getChildAt(row).performClick();
        return texts;
    }

    @Test
    public void sendsTheChosenTypeAndTextThenCloses() {
        MineFragment mine = AppHost.mineTab();
        mine.getView().findViewById(R.id.btn_feedback).performClick();
        FeedbackActivity feedback = (FeedbackActivity) AppHost.follow(mine.getActivity());
        assertEquals("意见反馈\n选择问题类型\n提现问题\n>\n答题问题\n>\n视频问题\n>\n其他问题\n>\n", chooseType(feedback, 1));
        assertNull(AppHost.dialog());
        assertEquals("答题问题", ((TextView) feedback.findViewById(R.id.tv_sub1)).getText().toString());
        ((EditText) feedback.findViewById(R.id.et_problem)).setText("无法提现");
        // The counter gives the text's length against the limit: four characters of 200.
        assertEquals("4/200", ((TextView) feedback.findViewById(R.id.tv_count)).getText().toString());

        feedback.findViewById(R.id.submit).performClick();
        // Finishing shows the request went out and the screen closed.
        AppHost.settle(feedback::isFinishing);
        assertEquals(AppUtils.getConfig().getFeed_tips2(), ShadowToast.getTextOfLatestToast());
        // The typed text travels under "type" and the chosen type under "account".
        Map<String, String> sent = server.calls("api/feedback").get(0);
        assertEquals("无法提现", sent.get("type"));
        assertEquals("答题问题", sent.get("account"));
    }

    @Test
    public void theTextIsCheckedThenTheTypeThenTheServerAnswers() {
        FeedbackActivity feedback = AppHost.launch(FeedbackActivity.class, null);
        // With no text, the first check answers before the type is looked at.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals(AppUtils.getConfig().getFeed_tips1(), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_problem)).setText(" ");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals(AppUtils.getConfig().getFeed_title(), ShadowToast.getTextOfLatestToast());

        chooseType(feedback, 0);
        feedback.findViewById(R.id.submit).performClick();
        // Waits for the message; the screen stays open and the server records no feedback call.
        AppHost.settle(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        assertTrue(server.calls("api/feedback").isEmpty());
    }
}
