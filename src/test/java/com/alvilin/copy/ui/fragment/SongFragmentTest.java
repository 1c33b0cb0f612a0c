package com.alvilin.copy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ad.loader.AdCodeManager;
import ad.manager.AdController;
import app.data.repo.ApiRequests;
import app.data.repo.UserSession;
import app.device.AppUtils;
import app.network.AppEnv;

import com.alvilin.copy.AppHost;
import com.alvilin.copy.R;
import com.alvilin.copy.Song;
import com.alvilin.copy.ui.activity.MainActivity;
import com.alvilin.copy.ui.dialog.AnimationDialog;
import com.alvilin.copy.ui.dialog.AnswerDialog;
import com.alvilin.copy.ui.dialog.AssestLoadingDialog;
import com.alvilin.copy.ui.dialog.DingDialog;
import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The song tab of the main screen: the quiz, the reward claim with its coin rain,
 * and the float boxes; and the tab's load error, refresh and rest countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class SongFragmentTest {
    private ApiServer server;
    private MainActivity main;
    private SongFragment song;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new local server, stopped in tearDown, so no server state carries over
        // from one test to the next.
        server = AppHost.startServer();
        server.tipsCountdown = "1";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void quizPlaysTheSongShowsTwoAnswersAndATapOpensTheRewardDialog() {
        final List<android.media.MediaPlayer> players = new ArrayList<>();
        // Every data source reports a length of 1000 ms and prepares with no delay, so the song
        // starts playing without any wait.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // All created players are kept, and the newest one is checked below as the question's
        // song.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // A two-second rest: the rest dialog opens showing 00:00:02, and the test waits for it to
        // close on its own.
        server.suspendCountdown = 2;
        openSongTab();
        assertTrue(song.restDialog.isShowing());
        assertEquals("00:00:02", ((TextView) song.restDialog.findViewById(R.id.tv_countdown_text)).getText().toString());
        AppHost.settle(() -> !song.restDialog.isShowing());

        String texts = AppHost.texts(song.getView());
        // A new user starts with 0 coins, and the ID line follows the balance.
        assertTrue(texts, texts.startsWith("我的金币\n0\nID:" + UserSession.getInstance().getUserId() + "\n"));
        assertEquals("晨光", text(R.id.fl_answer_1));
        assertEquals("夏夜", text(R.id.fl_answer_2));
        android.media.MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(AppEnv.getInstance().getBaseUrl() + "song/1.wav"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // The loading dialog must have been shown at some point, yet it must be closed by now.
        assertTrue("ads preload behind the loading dialog", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AssestLoadingDialog));
        assertFalse(song.loadingDialog.isShowing());

        view(R.id.fl_answer_1).performClick();
        AppHost.settle(() -> AppHost.dialog() instanceof AnswerDialog);
        // A visible mark that is not selected means the tapped answer was judged wrong.
        assertEquals(View.VISIBLE, view(R.id.iv_answer_1).getVisibility());
        assertFalse("the first answer is wrong", view(R.id.iv_answer_1).isSelected());
    }

    @Test
    public void claimCarriesTheVideoResultAndTheCoinRainCountsUpTheCoins() {
        openSongTab();
        // Visiting the mine tab creates its fragment and view, because the balance check at the
        // end reads tv_ksb from there.
        view(R.id.btn_chest).performClick();
        AppHost.settle(() -> main.pager.getCurrentItem() == 1 && mine() != null && mine().getView() != null);
        main.findViewById(R.id.nav_song).performClick();
        AppHost.settle(() -> main.pager.getCurrentItem() == 0);

        view(R.id.fl_answer_2).performClick();
        AppHost.settle(() -> AppHost.dialog() instanceof AnswerDialog);
        AnswerDialog dialog = (AnswerDialog) AppHost.dialog();
        tap(dialog.findViewById(R.id.root_view));
        AppHost.follow(main);
        AppHost.settle(() -> dialog.reward != null);

        Map<String, String> claim = server.calls("api/reward").get(0);
        // The firm id and eCPM depend only on the placement id, so a fresh ATAdInfo for
        // "local_reward" gives the values the claim was built from, though its show id differs.
        ATAdInfo ad = new ATAdInfo("local_reward", "RewardedVideo", null);
        assertFalse(claim.get("trans_id").isEmpty());
        assertTrue(claim.get("video_code").matches("[0-9a-f]{32}"));
        assertEquals(String.valueOf(ad.getEcpm()), claim.get("cpm"));
        assertEquals(AdController.toAdTypeCode(ad.getNetworkFirmId()), claim.get("prime_rit"));
        assertEquals("0", claim.get("preview_time"));
        assertEquals("0", claim.get("click_adv"));
        assertEquals("0", claim.get("btn_index"));
        assertEquals("0", claim.get("suspension"));
        assertTrue(claim.get("click_time").matches("\\d+"));
        String texts = AppHost.texts(dialog.getWindow().getDecorView());
        // The dialog says 0.20 is still needed to reach 0.30, which matches the 0.10 balance
        // checked on the mine tab below.
        assertTrue(texts, texts.contains("+100\n比上次多100金币\n还差0.20元即可提现0.30元\n"));

        List<String> shown = closeAndRain(dialog.findViewById(R.id.countdown_text));
        assertEquals("100", text(R.id.tv_coin));
        // The count-up must pass through 0 and at least one value from 1 to 99 before it lands on
        // 100.
        assertTrue("counts up: " + shown, shown.contains("0") && shown.stream().anyMatch(n -> n.matches("[1-9]\\d?")));
        // After the coin rain the next question loads, and its first answer changes.
        AppHost.settle(() -> "秋叶".equals(text(R.id.fl_answer_1)));
        assertEquals("0.10", ((TextView) mine().getView().findViewById(R.id.tv_ksb)).getText().toString());
    }

    @Test
    public void floatBoxWaitsAdWaitTimeAfterItsRewardWhichASubsidyShowsInTheDingDialog() {
        openSongTab();
        // The claim count is set only after the first load, before the box is tapped; the Ding
        // dialog then shows the +50 bonus beside +100.
        server.userById(UserSession.getInstance().getUserId()).claims = 2;
        View box = view(R.id.cv_ksb);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        AppHost.settle(() -> AppHost.dialog() instanceof AnswerDialog);
        tap(AppHost.dialog().findViewById(R.id.root_view));
        AppHost.follow(main);
        AppHost.settle(() -> AppHost.dialog() instanceof DingDialog);
        Dialog ding = AppHost.dialog();
        assertEquals("+100", ((TextView) ding.findViewById(R.id.coin_desc)).getText().toString());
        assertEquals("+50", ((TextView) ding.findViewById(R.id.bonus_text)).getText().toString());
        // The close button is enabled only once its countdown ends.
        AppHost.settle(ding.findViewById(R.id.countdown_text)::isEnabled);
        // The box's wait is measured from this moment, just before the reward is confirmed.
        long rewarded = SystemClock.uptimeMillis();
        ding.findViewById(R.id.countdown_text).performClick();
        TextView left = box.findViewById(R.id.tv_coundown);
        AppHost.settle(() -> left.getText().toString().matches("\\d+S"));
        assertTrue(view(R.id.cv_ksb_wandering).isEnabled());
        AppHost.settle(() -> AppHost.dialog() == null);
        // Idles to 29 s after the reward: one second short of the 30 s wait, so the box must still
        // be disabled with its countdown showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(rewarded + 29000 - SystemClock.uptimeMillis()));
        assertFalse("ad_wait_time is 30 s", box.isEnabled());
        assertEquals(View.VISIBLE, left.getVisibility());
        // Two more seconds brings the time to 31 s, past the wait, so the box is enabled again and
        // its countdown is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(box.isEnabled());
        assertEquals(View.GONE, left.getVisibility());
    }

    @Test
    public void aFailedVideoToastsAndClaimsNothing() {
        // With no video ready and this firm id listed in playAdType, the tap must lead to a second
        // dialog instead of an ad activity.
        ATRewardVideoAutoAd.ready.clear();
        server.playAdType.add(String.valueOf(new ATAdInfo("local_reward", "RewardedVideo", null).getNetworkFirmId()));
        openSongTab();
        view(R.id.fl_answer_1).performClick();
        AppHost.settle(() -> AppHost.dialog() instanceof AnswerDialog);
        Dialog dialog = AppHost.dialog();
        tap(dialog.findViewById(R.id.root_view));
        AppHost.settle(() -> AppHost.dialog() != dialog && AppHost.dialog().findViewById(R.id.button).getVisibility() == View.VISIBLE);

        assertNull("no ad activity opens", shadowOf(main).getNextStartedActivity());
        AppHost.dialog().findViewById(R.id.button).performClick();
        AppHost.settle(() -> AppUtils.getConfig().getTips_video_error().equals(ShadowToast.getTextOfLatestToast()));
        // A failed video leaves the answer dialog open and sends no reward call.
        assertTrue(dialog.isShowing());
        assertTrue(server.calls("api/reward").isEmpty());
    }

    @Test
    public void loadErrorShowsOnTheRetryTextWhichRetriesAndPullRefreshes() {
        // A failing index call leaves the content INVISIBLE, not GONE, and puts the error on the
        // retry text.
        server.indexFailCode = 5;
        openSongTab();
        String error = AppUtils.getConfig().getLoad_error() + "\n题目加载失败";
        assertEquals(error, text(R.id.btn_retry));
        assertEquals(View.VISIBLE, view(R.id.btn_retry).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.content_group).getVisibility());

        // Cleared before the retry so that the second load succeeds.
        server.indexFailCode = 0;
        view(R.id.btn_retry).performClick();
        AppHost.settle(() -> view(R.id.btn_retry).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(R.id.content_group).getVisibility());
        assertEquals("晨光", text(R.id.fl_answer_1));

        // Moves this user to the next question, so the pull's reload shows a different first
        // answer.
        server.userById(UserSession.getInstance().getUserId()).question = 1;
        pull(view(R.id.refresh_layout));
        AppHost.settle(() -> "秋叶".equals(text(R.id.fl_answer_1)) && !song.refreshLayout.isRefreshing());
    }

    /** Signs in as the splash does, opens the main screen and waits for the song tab's first load. */
    private void openSongTab() {
        // Config and user info are loaded first, since the main screen needs the reward code and
        // the user id.
        ApiRequests.loadAppConfig(null);
        ApiRequests.loadUserInfo(null);
        AppHost.settle(() -> AdCodeManager.getInstance().getRewardCode() != null && !UserSession.getInstance().getUserId().isEmpty());
        AdController.initSdk(Song.getInstance());
        main = AppHost.launch(MainActivity.class, null);
        // "f0" is the song tab's page and "f1" the mine tab's; the wait also ends when the retry
        // text shows, so the load-error test can use this too.
        AppHost.settle(() -> (song = (SongFragment) main.getSupportFragmentManager().findFragmentByTag("f0")) != null
                && song.getView() != null && view(R.id.content_group).getVisibility() == View.VISIBLE
                || view(R.id.btn_retry).getVisibility() == View.VISIBLE);
        // A null loading dialog means it was never created.
        AppHost.settle(() -> song.loadingDialog == null || !song.loadingDialog.isShowing());
    }

    /** Taps the countdown button once it may be tapped and waits for the coin rain; gives the counts shown. */
    private List<String> closeAndRain(View countdown) {
        final List<String> shown = new ArrayList<>();
        ((TextView) view(R.id.tv_coin)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        AppHost.settle(countdown::isEnabled);
        countdown.performClick();
        AppHost.settle(() -> AppHost.dialog() instanceof AnimationDialog);
        AppHost.settle(() -> AppHost.dialog() == null);
        // The count-up keeps running after the dialog is gone; this gives it 1500 ms to finish.
        AppHost.run(() -> false, 1500);
        return shown;
    }

    private MineFragment mine() {
        return (MineFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
    }

    private View view(int id) {
        return song.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** A finger's tap on the view. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time, with no move in between, make a click at
        // (5, 5) inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A finger's pull down from the top of the view. */
    private static void pull(View view) {
        long now = SystemClock.uptimeMillis();
        // Starts 10 px from the top and moves down in 40 px steps to 600, which is 15 moves,
        // before lifting.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue("the spinner shows", ((SwipeRefreshLayout) view).isRefreshing());
        // The spinner's end, which Robolectric does not draw, tells the layout's listener.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(view, "mListener")).onRefresh();
    }
}
