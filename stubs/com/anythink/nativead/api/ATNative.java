// Stand-in for the TopOn (AnyThink) ad SDK: native ad loader of one placement.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

/**
 * Holds at most one loaded ad, which getNativeAd hands over once.
 */
public class ATNative {

    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private NativeAd nativeAd;
    private boolean loading;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, nativeAd != null);
    }

    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }

    public void makeAdRequest() {
        loading = true;
        final ATAdInfo info = new ATAdInfo(placementId, "Native", localExtra);
        ATSDK.post(() -> {
            loading = false;
            AdError error = ATSDK.checkLoad(info);
            if (error == null) {
                nativeAd = new NativeAd(info);
                listener.onNativeAdLoaded();
            } else {
                listener.onNativeAdLoadFail(error);
            }
        });
    }
}
