// Stand-in for the TopOn (AnyThink) ad SDK: native load results.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

/**
 * Told when an ATNative request filled or failed.
 */
public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
