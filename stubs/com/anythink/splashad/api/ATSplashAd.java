// Stand-in for the TopOn (AnyThink) ad SDK: the splash ad.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

/**
 * Shown as an "Ad" label in the given container; it reports the show and then the dismiss.
 */
public class ATSplashAd {

    /** How long a load takes to answer, in ms: a setting for tests (0 answers at once). */
    public static long loadMillis;

    private final String placementId;
    private final ATSplashAdListener listener;
    private Map<String, Object> localExtra;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void loadAd() {
        final ATAdInfo info = new ATAdInfo(placementId, "Splash", localExtra);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            AdError error = ATSDK.checkLoad(info);
            if (error == null) {
                listener.onAdLoaded(false);
            } else {
                listener.onNoAdError(error);
            }
        }, loadMillis);
    }

    public void show(Activity activity, ViewGroup container) {
        final ATAdInfo info = new ATAdInfo(placementId, "Splash", localExtra);
        TextView label = new TextView(activity);
        label.setText("Ad");
        container.addView(label);
        ATSDK.post(() -> {
            listener.onAdShow(info);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        });
    }
}
