// Stand-in for the TopOn (AnyThink) ad SDK: reward video load results.
package com.anythink.rewardvideo.api;

import com.anythink.core.api.AdError;

/**
 * Told when an auto-loaded reward video placement filled or failed.
 */
public interface ATRewardVideoAutoLoadListener {
    void onRewardVideoAutoLoaded(String placementId);

    void onRewardVideoAutoLoadFail(String placementId, AdError adError);
}
