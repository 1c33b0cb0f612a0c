// Stand-in for the TopOn (AnyThink) ad SDK: auto-loaded interstitial ads.
package com.anythink.interstitial.api;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Set;

/**
 * A placement is ready after a load filled and until it is shown.
 */
public class ATInterstitialAutoAd {

    private static final Set<String> loading = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();

    public static void init(Activity activity, String[] placementIds, final ATInterstitialAutoLoadListener listener) {
        for (final String placementId : placementIds) {
            loading.add(placementId);
            final ATAdInfo info = new ATAdInfo(placementId, "Interstitial", null);
            ATSDK.post(() -> {
                loading.remove(placementId);
                AdError error = ATSDK.checkLoad(info);
                if (error == null) {
                    ready.add(placementId);
                    listener.onInterstitialAutoLoaded(placementId);
                } else {
                    listener.onInterstitialAutoLoadFail(placementId, error);
                }
            });
        }
    }

    public static ATAdStatusInfo checkAdStatus(String placementId) {
        return new ATAdStatusInfo(loading.contains(placementId), ready.contains(placementId));
    }

    public static void show(Activity activity, String placementId, final ATInterstitialAutoEventListener listener) {
        final boolean wasReady = ready.remove(placementId);
        final ATAdInfo info = new ATAdInfo(placementId, "Interstitial", null);
        ATSDK.post(() -> {
            if (!wasReady) {
                listener.onInterstitialAdVideoError(new AdError("4003", "", "No ad ready to show"));
                return;
            }
            listener.onInterstitialAdShow(info);
            // Here close follows show at once; in the TopOn SDK it comes only when the user closes
            // the ad.
            listener.onInterstitialAdClose(info);
        });
    }
}
