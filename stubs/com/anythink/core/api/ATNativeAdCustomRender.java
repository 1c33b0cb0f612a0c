// Stand-in for the TopOn (AnyThink) ad SDK: the app's own drawing of native fills.
package com.anythink.core.api;

import android.view.View;

/**
 * Gives the view for a native ad served in another format's slot.
 */
public interface ATNativeAdCustomRender {
    View getMediationViewFromNativeAd(ATNativeAdInfo atNativeAdInfo, ATAdInfo atAdInfo);
}
