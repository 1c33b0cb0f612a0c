// Stand-in for the TopOn (AnyThink) ad SDK: the view a native ad is drawn into.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty frame until a NativeAd draws into it.
 */
public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }
}
