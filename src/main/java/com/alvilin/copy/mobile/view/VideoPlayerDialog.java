/*
 * Shows a waiting dialog while a rewarded video is loaded and shown through the auto-load reward
 * video API, then sends one result to a listener when the dialog closes. show() checks the reward
 * code, a risk check and a session flag. On a failed check it shows an error text with a close
 * button; otherwise it starts loading, and a placement that is already ready or has just loaded
 * goes to showRewardVideo. The event listener fills the ecpm, showId, customCode, networkFirmId,
 * playClicked and watchSeconds fields as the ad runs, and dismiss() copies them into a
 * VideoPlayResult. attach(Activity) supplies the activity used for loading and showing, and
 * registers the lifecycle callbacks that dismiss() removes.
 */
package com.alvilin.copy.mobile.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ad.manager.AdController;
import app.main.core.ad.listener.VideoPlayListener;
import ad.loader.AdCodeManager;
import ad.loader.VideoPlayResult;
import ad.loader.AdTracker;
import app.data.repo.UserSession;
import app.device.AppUtils;
import app.device.ConversionTracker;
import app.device.DeviceInfoCollector;
import app.device.MusicPlayer;
import app.device.RiskChecker;
import app.track.PackageTracker;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.baidu.mobads.sdk.api.MobRewardVideoActivity;
import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.ADActivity;
import com.alvilin.copy.R;
import com.alvilin.copy.ui.dialog.BaseDialog;

import java.util.Map;

import org.json.JSONObject;

public class VideoPlayerDialog extends BaseDialog implements View.OnClickListener,
        Application.ActivityLifecycleCallbacks {
    /**
     * Set once a show call has been made and never reset in this class, so one dialog instance
     * starts at most one ad.
     */
    public boolean showRequested;
    public double ecpm;
    public VideoPlayListener callback;
    public Activity activity;
    /**
     * The latest ad SDK activity seen being created; it is handed to showTipsView when playback
     * starts.
     */
    public Activity adActivity;
    public boolean playClicked;
    public String showId;
    public String errorMessage;
    public String customCode;
    public int networkFirmId;
    /**
     * Whole seconds from play start to close; the integer division drops any fraction.
     */
    public int watchSeconds;

    public VideoPlayerDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_video_player;
    }

    @Override
    public void initViews() {
        // With back and outside touches off, the dialog ends through the close button that
        // showError reveals, or when code calls dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setFullScreenDim(0.0F);
        findViewById(R.id.button).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The values are copied before the fields are reset below, so the result carries this
        // play's data and not the cleared values.
        double savedEcpm = ecpm;
        boolean savedPlayClicked = playClicked;
        String savedErrorMessage = errorMessage;
        String savedShowId = showId;
        String savedCustomCode = customCode;
        int savedNetworkFirmId = networkFirmId;
        int savedWatchSeconds = watchSeconds;
        // attach() may never have run, and then there is no application to unregister from.
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        ecpm = 0;
        errorMessage = null;
        networkFirmId = 0;
        watchSeconds = 0;
        if (callback != null) {
            VideoPlayResult result = new VideoPlayResult();
            result.setNetworkFirmId(savedNetworkFirmId);
            result.setPlayClicked(savedPlayClicked);
            result.setErrorMessage(savedErrorMessage);
            result.setEcpm(savedEcpm);
            result.setWatchSeconds(savedWatchSeconds);
            result.setCustomCode(savedCustomCode);
            result.setShowId(savedShowId);
            // The show id counts as valid only when it is non-null and non-empty.
            result.setShowIdValid(!TextUtils.isEmpty(savedShowId));
            // The callback is cleared before onResult runs, so a second dismiss(), including one
            // made from inside the listener, sends no second result.
            VideoPlayListener resultCallback = callback;
            callback = null;
            resultCallback.onResult(result);
        }
    }

    /**
     * Registers for the lifecycle of every activity in the app, so onActivityCreated can see
     * activities that the ad SDKs start.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void setCallback(VideoPlayListener callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        // Music stays paused for the whole ad flow.
        MusicPlayer.getInstance().pause();
        String showCode = AdCodeManager.getInstance().getRewardCode();
        // The checks run in order: empty code, then risk result, then session flag. The first one
        // that fails shows its text, and no load starts.
        if (TextUtils.isEmpty(showCode)) {
            showError("id empty");
        } else if (RiskChecker.getRiskResult().first) {
            showError(AppUtils.getConfig().getRisk_player_error1());
        } else if (!UserSession.getInstance().isShowVideoAd()) {
            // The channel id is shown as the error text, or a configured fallback text when the
            // channel id is empty.
            String channelId = UserSession.getInstance().getChannelId();
            if (TextUtils.isEmpty(channelId)) {
                channelId = AppUtils.getConfig().getRisk_player_error2();
            }
            showError(channelId);
        } else {
            AdController.setRewardLocalExtra(showCode);
            // If an ad for this code is already cached, it is shown at once. init still runs
            // afterwards, and showRequested makes the later onRewardVideoAutoLoaded call return
            // early.
            ATAdStatusInfo status = ATRewardVideoAutoAd.checkAdStatus(showCode);
            if (status != null && status.isReady()) {
                showRewardVideo(showCode);
            }
            ATRewardVideoAutoAd.init(activity, new String[]{showCode}, new ATRewardVideoAutoLoadListener() {
                @Override
                public void finalize() throws Throwable {
                    super.finalize();
                }

                @Override
                public void onRewardVideoAutoLoadFail(String adPlacementId, AdError adError) {
                    // Event type 2 marks a load failure, logged with the SDK's error code passed
                    // through AppUtils.parseInt.
                    AdTracker.getInstance().trackAdEvent(adPlacementId, 0, 2, AppUtils.parseInt(adError.getCode()), adError.getFullErrorInfo());
                    AdController.logCsjError(adError);
                    showError(adError.getFullErrorInfo());
                }

                @Override
                public void onRewardVideoAutoLoaded(String adPlacementId) {
                    AdController.setRewardLocalExtra(adPlacementId);
                    new DeviceInfoCollector().reportAdCache(adPlacementId);
                    showRewardVideo(adPlacementId);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Remember the ad SDKs' own activities so tips can be shown over them
        if (activity instanceof BaseProxyActivity ||
                activity instanceof ADActivity ||
                activity instanceof MobRewardVideoActivity ||
                activity instanceof GenerateProxyActivity) {
            this.adActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public final void showError(String message) {
        this.errorMessage = message;
        ProgressBar progressBar = findViewById(R.id.progress);
        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.GONE);
        View closeButton = findViewById(R.id.button);
        closeButton.setVisibility(View.VISIBLE);
        TextView errorTipsTv = findViewById(R.id.tv_content);
        // The user id goes on the first line and the message on the second, so even an empty
        // message leaves the id visible.
        errorTipsTv.setText("用户ID：" + UserSession.getInstance().getUserId() + "\n" + message);
    }

    public final void showRewardVideo(String placementId) {
        if (showRequested)
            return;
        // Event type 1 is logged on every call that gets past the showRequested check, even one
        // that ends in showError below.
        AdTracker.getInstance().trackAdEvent(placementId, 0, 1, 0, null);
        // The ad is shown only with a live attached activity and a dialog still on screen.
        // Otherwise showError("") reveals the close button with only the user id line.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            showRequested = true;
            // Clears the session flag that show() checks, so a later show() fails that check until
            // the flag is set again elsewhere.
            UserSession.getInstance().setShowVideoAd(false);
            ATRewardVideoAutoAd.show(activity, placementId, rewardVideoListener);
        } else {
            showError("");
        }
    }

    public ATRewardVideoAutoEventListener rewardVideoListener = new ATRewardVideoAutoEventListener() {
        public long startTime;

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            ecpm = atAdInfo.getEcpm();
            showId = atAdInfo.getShowId();
            networkFirmId = atAdInfo.getNetworkFirmId();
            Map<String, Object> localMap = atAdInfo.getLocalExtra();
            if (localMap != null) {
                // The cast is outside the try. Failures inside it (null data, bad JSON, a missing
                // "code" key) are printed, and customCode keeps its previous value.
                String userCustomData = (String) localMap.get("user_custom_data");
                try {
                    customCode = new JSONObject(userCustomData).getString("code");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            // Event type 3 marks play start and also records the ad network's firm id.
            AdTracker.getInstance().trackAdEvent(atAdInfo.getTopOnPlacementId(), atAdInfo.getNetworkFirmId(),
                    3, 0, null);
            startTime = System.currentTimeMillis();
            AdTracker.getInstance().trackAdShow(atAdInfo);
            // Tips are drawn over the ad activity recorded in onActivityCreated.
            AdCodeManager.getInstance().showTipsView(adActivity);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            // Event type 4 marks a play failure. The dialog stays open showing the error until the
            // close button is pressed.
            AdTracker.getInstance().trackAdEvent(atAdInfo.getTopOnPlacementId(), atAdInfo.getNetworkFirmId(),
                    4, AppUtils.parseInt(adError.getCode()), adError.getFullErrorInfo());
            showError(adError.getFullErrorInfo());
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            // The conversion is reported before the watch time is computed and the result is sent.
            ConversionTracker.getInstance().reportConversion();
            try {
                // For example, start at 10,000 ms and close at 25,500 ms gives 15,500 / 1000 = 15
                // seconds.
                watchSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
            } catch (Throwable e) {
                // do nothing
            }
            // dismiss() sends the result, with the reward data if onReward came before the close.
            dismiss();
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            // The flag is copied into the result at dismiss.
            playClicked = true;
            ConversionTracker.getInstance().markClicked();
            PackageTracker.getInstance().onClick(true, false, "1");
        }
    };
}
