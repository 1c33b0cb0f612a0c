// Stand-in for the TopOn (AnyThink) ad SDK: native ad events.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/**
 * Told what happens to a shown native ad.
 */
public interface ATNativeEventExListener {
    void onAdVideoStart(ATNativeAdView view);

    void onAdVideoProgress(ATNativeAdView view, int progress);

    void onAdVideoEnd(ATNativeAdView view);

    void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo);

    void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo);

    void onDeeplinkCallback(ATNativeAdView view, ATAdInfo atAdInfo, boolean isSuccess);
}
