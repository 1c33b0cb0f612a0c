/*
 * Main quiz page with two floating reward boxes, an answer view, a retry label and ads.
 * loadIndexConfig() feeds onSuccess() and onError() from initViews, retry taps, pull to refresh
 * and the end of a reward. onSuccess() shows the content and binds the current checkpoint. It also
 * opens a rest countdown when one is pending, and on the first success loads ads behind a loading
 * dialog. A finished answer or a box tap opens AnswerDialog, which shows an interstitial ad as it
 * appears. A reward plays a coin animation. After an answer the config is reloaded, and after a
 * box reward that box starts its countdown.
 */
package com.alvilin.copy.ui.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.repo.ApiRequests;
import app.data.repo.UserSession;
import app.device.ConfigManager;
import app.device.ToastUtils;
import app.network.callback.BooleanCallback;
import app.network.callback.ResultCallback;
import app.network.callback.ValueCallback;
import ad.loader.InterstitialAdLoader;
import ad.manager.AdController;

import com.alvilin.copy.R;
import com.alvilin.copy.bean.IndexConfig;
import com.alvilin.copy.bean.RewardCoin;
import com.alvilin.copy.mobile.view.BannerView;
import com.alvilin.copy.mobile.view.ExpressView;
import com.alvilin.copy.ui.activity.MainActivity;
import com.alvilin.copy.ui.dialog.AnimationDialog;
import com.alvilin.copy.ui.dialog.AnswerDialog;
import com.alvilin.copy.ui.dialog.AssestLoadingDialog;
import com.alvilin.copy.ui.dialog.RestDialog;
import com.alvilin.copy.ui.view.AnswerView;
import com.alvilin.copy.ui.view.FloatBoxView;

public class SongFragment extends BaseFragment implements View.OnClickListener, ResultCallback<IndexConfig>, BooleanCallback, FloatBoxView.FloatClickListener, SwipeRefreshLayout.OnRefreshListener {

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_song_layout;
    }

    /**
     * Holds the latest loading dialog so dismissLoading() can close it when the ad load ends.
     */
    public AssestLoadingDialog loadingDialog;

    public RestDialog restDialog;

    @Override
    public void initViews() {
        FloatBoxView ksbView = (FloatBoxView) findViewById(R.id.cv_ksb);
        FloatBoxView wsbView = (FloatBoxView) findViewById(R.id.cv_ksb_wandering);
        // The index each box gets here comes back in onFloatClick() and picks its slot in
        // floatBoxes.
        ksbView.setIndex(0);
        wsbView.setIndex(1);
        ksbView.setOnFloatClickListener(this);
        wsbView.setOnFloatClickListener(this);
        floatBoxes = new FloatBoxView[2];
        floatBoxes[0] = ksbView;
        floatBoxes[1] = wsbView;
        answerView = (AnswerView) findViewById(R.id.answer_view);
        answerView.setAnswerListener(this);
        // The chest button switches MainActivity to page 1, so this fragment assumes it is hosted
        // by MainActivity.
        View btnChest = findViewById(R.id.btn_chest);
        btnChest.setOnClickListener(this);
        View btnRetry = findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        ApiRequests.loadIndexConfig(getContext(), true, this);
        BannerView bannerView = (BannerView) findViewById(R.id.banner_ad_view);
        bannerView.loadAd();
        ExpressView expressView = (ExpressView) findViewById(R.id.song_express_view);
        expressView.loadAd();
    }

    public FloatBoxView[] floatBoxes;

    public SwipeRefreshLayout refreshLayout;

    public final void showLoading() {
        loadingDialog = new AssestLoadingDialog(getContext());
        loadingDialog.show();
    }

    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * One RestDialog is reused for the fragment's lifetime, and each call starts a new countdown
     * of the given seconds on it.
     */
    public final void showRestDialog(long seconds) {
        if (restDialog == null) {
            restDialog = new RestDialog(getContext());
        }
        restDialog.startCountDown(seconds);
    }

    public AnswerView answerView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chest:
                MainActivity activity = (MainActivity) getActivity();
                activity.selectPage(1);
                break;
            case R.id.btn_retry:
                ApiRequests.loadIndexConfig(getContext(), true, this);
                break;
        }
    }

    /**
     * Set on the first successful config load, so later reloads do not load ads or show the
     * loading dialog again.
     */
    public boolean initialized = false;

    @Override
    public void onSuccess(IndexConfig data) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        TextView refreshText = (TextView) findViewById(R.id.btn_retry);
        // A successful load clears and hides the retry label that onError() shows.
        refreshText.setText("");
        refreshText.setVisibility(View.GONE);
        View ksbView = findViewById(R.id.cv_ksb);
        View wsbView = findViewById(R.id.cv_ksb_wandering);
        // Both reward boxes show only when the session allows video ads.
        ksbView.setVisibility(UserSession.getInstance().isShowVideoAd() ? View.VISIBLE : View.GONE);
        wsbView.setVisibility(UserSession.getInstance().isShowVideoAd() ? View.VISIBLE : View.GONE);
        findViewById(R.id.content_group).setVisibility(View.VISIBLE);
        if (answerView != null) {
            answerView.setVisibility(View.VISIBLE);
            answerView.bindQuestion(data.getCheckpoint());
        }

        // A positive suspend countdown, in seconds, opens the rest dialog on every load that
        // carries one.
        if (data.getSuspend_countdown() > 0) {
            showRestDialog(data.getSuspend_countdown());
        }

        // ads are loaded only after the first successful config load
        if (!initialized) {
            initialized = true;
            showLoading();
            // The loading dialog is closed whether the ad load succeeds or fails.
            AdController.loadAds(getActivity(), new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoading();
                }

                @Override
                public void onError(int code, String msg) {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        ToastUtils.showToast(msg);
        // The retry label shows the error message and stays tappable, so tapping it reloads the
        // config.
        TextView refreshText = (TextView) findViewById(R.id.btn_retry);
        refreshText.setVisibility(View.VISIBLE);
        refreshText.setText(msg);
    }

    @Override
    public void onResult(boolean data) {
        AnswerDialog answerDialog = new AnswerDialog(getContext());
        answerDialog.setRewardListener(new ValueCallback<RewardCoin>() {
            @Override
            public void onReceived(RewardCoin coin) {
                if (coin != null) {
                    int[] pos = new int[2];
                    // Passes the gold counter's on-screen x and y to the coin animation.
                    findViewById(R.id.tv_gold_count).getLocationOnScreen(pos);
                    AnimationDialog animationDialog = new AnimationDialog(getContext());
                    animationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // With a reward, the config is reloaded only after the animation
                            // dialog closes.
                            ApiRequests.loadIndexConfig(getContext(), true, SongFragment.this);
                        }
                    });
                    animationDialog.showWithAnimation(pos);
                } else {
                    // Without a reward, the config is reloaded at once.
                    ApiRequests.loadIndexConfig(getContext(), true, SongFragment.this);
                }


            }
        });
        answerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Each time the answer dialog appears, a new interstitial ad is loaded and shown.
                InterstitialAdLoader adLoader = new InterstitialAdLoader();
                adLoader.loadAndShow(getActivity());
            }
        });
        answerDialog.show();
    }

    @Override
    public void onFloatClick(final int index) {
        AnswerDialog dialog = new AnswerDialog(getContext());
        dialog.setRewardListener(new ValueCallback<RewardCoin>() {
            @Override
            public void onReceived(RewardCoin coin) {
                if (coin != null) {
                    // The bounds check keeps an unexpected index from reaching the array; for
                    // example, index 1 starts the second box's countdown for the configured
                    // interval.
                    if (floatBoxes != null && floatBoxes.length > index) {
                        floatBoxes[index].startCountdown(ConfigManager.getInstance().getIntervalSeconds());
                    }

                    int[] pos = new int[2];
                    findViewById(R.id.tv_gold_count).getLocationOnScreen(pos);
                    AnimationDialog animationDialog = new AnimationDialog(getContext());
                    animationDialog.showWithAnimation(pos);
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InterstitialAdLoader adLoader = new InterstitialAdLoader();
                adLoader.loadAndShow(getActivity());
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each box's countdown is cancelled when the fragment is destroyed.
        if (floatBoxes != null) {
            for (FloatBoxView boxView : floatBoxes) {
                boxView.cancelCountdown();
            }
        }
    }

    @Override
    public void onRefresh() {
        ApiRequests.loadIndexConfig(getContext(), true, this);
    }
}
