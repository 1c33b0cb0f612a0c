// Stand-in for the TopOn (AnyThink) ad SDK: auto-loaded reward videos.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Intent;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.qq.e.ads.ADActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A placement is ready after a load filled and until it is shown. A shown video plays to the end
 * in its network's ad activity and grants the reward; its ATAdInfo carries the placement's local
 * extra of that moment.
 */
public class ATRewardVideoAutoAd {

    /** Whether the viewer taps the videos shown: a setting for tests (off by default). */
    public static boolean viewerClicks;
    private static final Set<String> loading = new HashSet<>();
    /** The placements holding a filled ad, kept across tests; a test may clear it. */
    public static final Set<String> ready = new HashSet<>();
    private static final Map<String, Map<String, Object>> localExtras = new HashMap<>();

    public static void init(Activity activity, String[] placementIds, final ATRewardVideoAutoLoadListener listener) {
        for (final String placementId : placementIds) {
            loading.add(placementId);
            final ATAdInfo info = new ATAdInfo(placementId, "RewardedVideo", localExtras.get(placementId));
            ATSDK.post(() -> {
                loading.remove(placementId);
                AdError error = ATSDK.checkLoad(info);
                if (error == null) {
                    ready.add(placementId);
                    listener.onRewardVideoAutoLoaded(placementId);
                } else {
                    listener.onRewardVideoAutoLoadFail(placementId, error);
                }
            });
        }
    }

    public static void setLocalExtra(String placementId, Map<String, Object> localExtra) {
        localExtras.put(placementId, localExtra);
    }

    public static ATAdStatusInfo checkAdStatus(String placementId) {
        return new ATAdStatusInfo(loading.contains(placementId), ready.contains(placementId));
    }

    public static void show(Activity activity, String placementId, final ATRewardVideoAutoEventListener listener) {
        final boolean wasReady = ready.remove(placementId);
        final ATAdInfo info = new ATAdInfo(placementId, "RewardedVideo", localExtras.get(placementId));
        if (!wasReady) {
            ATSDK.post(() -> listener.onRewardedVideoAdPlayFailed(new AdError("4003", "", "No ad ready to show"), info));
            return;
        }
        // The video plays in its network's own activity, once that is up, and closes it at the end.
        ADActivity.next = ad -> {
            listener.onRewardedVideoAdPlayStart(info);
            if (viewerClicks) {
                listener.onRewardedVideoAdPlayClicked(info);
            }
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
            ad.finish();
        };
        activity.startActivity(new Intent(activity, ADActivity.class));
    }
}
