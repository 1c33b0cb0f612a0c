// Stand-in for the TopOn (AnyThink) ad SDK: interstitial load results.
package com.anythink.interstitial.api;

import com.anythink.core.api.AdError;

/**
 * Told when an auto-loaded interstitial placement filled or failed.
 */
public interface ATInterstitialAutoLoadListener {
    void onInterstitialAutoLoaded(String placementId);

    void onInterstitialAutoLoadFail(String placementId, AdError adError);
}
