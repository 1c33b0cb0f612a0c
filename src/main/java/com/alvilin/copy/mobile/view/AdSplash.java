/*
 * Loads and shows a splash ad through ATSplashAd and reports at most one finish to a
 * SplashFinishListener. loadAd first checks for a placement id, a risk result and test mode,
 * ending early through finishWithError, then starts a 10-second timeout before loading. The SDK
 * callbacks route back into that same finishWithError path on a late fill, no fill, timeout or
 * dismiss, while a timely fill is shown in the weakly held Activity.
 */
package com.alvilin.copy.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lib.core.ad.callback.SplashFinishListener;
import ad.loader.AdCodeManager;
import ad.loader.AdTracker;
import com.lib.core.ad.loader.LoadError;
import app.device.DisplayUtils;
import app.device.RiskChecker;
import app.track.PackageTracker;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.alvilin.copy.Song;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AdSplash extends FrameLayout implements ATSplashAdListener {

    /**
     * Held weakly so a pending load does not keep the Activity alive; onAdLoaded checks it for
     * null and isFinishing before showing.
     */
    private WeakReference<Activity> activityRef;
    private ATSplashAd splashAd;
    private SplashFinishListener listener;
    private Handler timeoutHandler;

    public AdSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(Activity activity, final SplashFinishListener listener) {
        this.listener = listener;
        activityRef = new WeakReference<>(activity);
        String splashId = AdCodeManager.getInstance().getSplashCode();
        if (TextUtils.isEmpty(splashId)) {
            finishWithError("id empty");
            return;
        }

        if (RiskChecker.getRiskResult().first) {
            finishWithError("exist risk");
            return;
        }

        if (Song.getInstance().isTestMode()) {
            finishWithError("develop mode");
            return;
        }

        splashAd = new ATSplashAd(getContext(), splashId, this);
        Map<String, Object> localMap = new HashMap<>();
        // Passes the short screen side as width and the long side as height, which sizes the
        // splash for portrait orientation.
        localMap.put("key_width", DisplayUtils.getShortSide());
        localMap.put("key_height", DisplayUtils.getLongSide());
        splashAd.setLocalExtra(localMap);

        //加载超时处理，若超过10秒调用方未成功展示广告则统一按超时处理。包含填充、网络请求、资源缓存时间
        timeoutHandler = new Handler(Looper.myLooper());
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithError("time out");
            }
        }, 10000);
        splashAd.loadAd();
    }

    /**
     * Clears the timeout first, then nulls the listener before calling it, so a later callback
     * such as a dismiss after a timeout finds no listener and reports nothing again.
     */
    private void finishWithError(String error) {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        if (listener != null) {
            SplashFinishListener temp = listener;
            listener = null;
            temp.onFinish(new LoadError(error));
        }

    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        // Removes views left from any earlier ad before deciding whether this one is shown.
        removeAllViews();
        //广告加载成功
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        // If the fill came after a timeout, the flow has already ended, the ad is missing, or the
        // activity is gone or finishing, nothing is shown and the caller, if still waiting, is told
        // through onFinish instead.
        if (isTimeout || listener == null || splashAd == null || activityRef.get() == null || activityRef.get().isFinishing()) {
            finishWithError("unknown ad");
        } else {
            splashAd.show(activityRef.get(), this);
        }
    }

    @Override
    public void onAdLoadTimeout() {
        //广告加载超时
        finishWithError("time out");
    }

    @Override
    public void onNoAdError(AdError adError) {
        //广告加载失败
        finishWithError(adError.getFullErrorInfo());
    }

    @Override
    public void onAdShow(ATAdInfo adInfo) {
        AdTracker.getInstance().trackAdShow(adInfo);

    }

    @Override
    public void onAdClick(ATAdInfo adInfo) {
        // Records the click with type "4"; BannerView uses "5" and ExpressView "3" for their own
        // ads.
        PackageTracker.getInstance().onClick(true, false, "4");
    }

    @Override
    public void onAdDismiss(ATAdInfo adInfo, ATSplashAdExtraInfo splashAdExtraInfo) {
        // A normal dismiss ends through the same error path, so the caller tells it apart from a
        // failure only by the "dismiss" message.
        finishWithError("dismiss");
    }
}
