// Stand-in for the TopOn (AnyThink) ad SDK: the native ad's close button.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/**
 * Told when the user closes a native ad.
 */
public interface ATNativeDislikeListener {
    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo);
}
