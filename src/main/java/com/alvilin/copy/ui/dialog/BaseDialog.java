/*
 * Shared base for the app's full-screen dialogs, covering layout setup, a loading indicator and
 * the rewarded-video claim flow. The constructor sets getLayoutId as content, and the overridden
 * setContentView calls initViews right away. requestVideoAd plays a video and, one second after a
 * successful result, sends the claim with the ad details. The server answer comes back through
 * this ResultCallback: onSuccess closes the loading indicator and calls the onRewardGranted hook,
 * while onError shows the message. The delayed claim runs on the Handler from getHandler, which
 * dismiss clears.
 */
package com.alvilin.copy.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import ad.manager.AdController;
import ad.loader.VideoPlayer;
import app.main.core.ad.listener.VideoPlayListener;
import ad.loader.VideoPlayResult;
import app.network.callback.ResultCallback;
import app.network.callback.ValueCallback;
import app.device.ToastUtils;
import app.device.AppUtils;
import app.data.repo.ApiRequests;

import com.alvilin.copy.bean.RewardCoin;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseDialog extends AppCompatDialog implements ResultCallback<RewardCoin> {

    public LoadingProgress loadingProgress;
    /**
     * Held weakly so the dialog does not keep the activity alive. It is set only when the
     * constructing context is an Activity.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Receives the granted reward. The subclasses shown null it before calling it, so it fires at
     * most once.
     */
    public ValueCallback<RewardCoin> rewardListener;
    public Handler handler;

    /**
     * Sent as btn_index with every claim, and stays 0 unless a subclass sets it.
     */
    public int buttonIndex;

    public BaseDialog(Context context) {
        super(context);

        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
        // initViews runs here, inside the base constructor and before any subclass field
        // initializers. A subclass field with an initializer would therefore overwrite what
        // initViews assigned to it.
        setContentView(getLayoutId());
    }

    @Override
    public void onError(int errCode, String errMsg) {
        dismissLoading();
        ToastUtils.showToast(errMsg);
    }

    @Override
    public void dismiss() {
        if (handler != null) {
            // Clearing pending callbacks means a claim still inside its one-second delay is never
            // sent once the dialog closes.
            handler.removeCallbacksAndMessages(null);
        }
        super.dismiss();
    }

    public void dismissLoading() {
        // Any failure while closing the loading indicator is ignored, so the reward or error
        // handling that follows still runs.
        try {
            if (loadingProgress != null) {
                loadingProgress.dismiss();
            }
        } catch (Throwable ignored) {}
    }

    public Handler getHandler() {
        if (null == handler) {
            // The handler is bound to the calling thread's looper, so the first call must come
            // from a thread that has one.
            handler = new Handler(Looper.myLooper());
        }
        // Every call clears what is queued, so each new post replaces any earlier pending one.
        handler.removeCallbacksAndMessages(null);
        return handler;
    }

    public abstract int getLayoutId();

    public Activity getActivity() {
        // Prefers the stored activity while it exists and is not finishing; otherwise it resolves
        // one from the context through AppUtils.
        if (activityRef != null
                && activityRef.get() != null
                && !activityRef.get().isFinishing()) {
            return activityRef.get();
        }
        return AppUtils.getActivity(getContext());
    }

    public abstract void initViews();

    @Override
    public void onSuccess(RewardCoin reward) {
        dismissLoading();
        onRewardGranted(reward);
    }

    public void requestVideoAd(final boolean filteredTouch, final long pressMs) {
        VideoPlayer.getInstance().playVideo(getActivity(), new VideoPlayListener() {
            @Override
            public void onResult(VideoPlayResult result) {
                // When the video result is not a success, only the configured error tip shows and
                // no claim is sent.
                if (result.isSuccess()) {
                    showLoading();

                    // The claim combines the video result with the caller's touch data: pressMs as
                    // click_time and filteredTouch as "1" or "0". It also sends fixed values for
                    // ad_source and reward_click_note.
                    final Map<String, String> params = new HashMap<>();
                    params.put("trans_id", result.getTransId());
                    params.put("video_code", result.getVideoCode());
                    params.put("btn_index", buttonIndex + "");
                    params.put("cpm", result.getCpm() + "");
                    params.put("ad_source", "8");
                    params.put("prime_rit", AdController.toAdTypeCode(result.getPrimeRit()));
                    params.put("preview_time", result.getPreviewTime() + "");
                    params.put("click_time", pressMs + "");
                    params.put("suspension", filteredTouch ? "1" : "0");
                    params.put("reward_click_note", "0");
                    params.put("click_adv", result.isClickAdv() ? "1" : "0");
                    // The one-second delay runs on getHandler, which first clears any earlier
                    // pending claim.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ApiRequests.claimReward(params, BaseDialog.this);
                        }
                    },1000);
                } else {
                    ToastUtils.showToast(AppUtils.getConfig().getTips_video_error());
                }
            }
        });
    }

    /**
     * Hook called after a successful claim, once the loading indicator is closed; it is empty
     * here.
     */
    public void onRewardGranted(RewardCoin reward) {

    }

    public void setRewardListener(ValueCallback<RewardCoin> rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void showLoading() {
        if (loadingProgress == null) {
            // Created lazily with the activity available at that moment, then reused for later
            // claims.
            loadingProgress = new LoadingProgress(getActivity());
        }
        loadingProgress.showMessage(AppUtils.getConfig().getCoin_reward_loading());
    }

    /**
     * Makes the window cover the whole screen, reaching into the display cutout on Android P and
     * later, and tints it black with alpha amount*255. For example, 0.2 gives alpha 51 and 0 gives
     * a fully transparent background. Returns MATCH_PARENT, the width just set.
     */
    public int setFullScreenDim(float amount) {
        final Window dialogWindow = getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.argb((int)(amount * 255), 0, 0, 0)));
        lp.gravity = Gravity.CENTER;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.
                    LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // These flags let content lay out behind the status bar while the system bars keep drawing
        // their own backgrounds.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialogWindow.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        return lp.width;
    }

    /**
     * The width is the display width minus the margin, so 1080 px with a margin of 120 gives 960
     * px. The height wraps the content, over a transparent background.
     */
    public void setWidthWithMargin(int margin) {
        final Window dialogWindow = getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.width = wm.getDefaultDisplay().getWidth() - margin;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
    }

    /**
     * All three overloads call initViews right after the content is set, so views can be found as
     * soon as they exist.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        initViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);

        initViews();
    }
}
