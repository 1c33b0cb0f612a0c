// Stand-in for the TopOn (AnyThink) ad SDK: the banner view.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * Shows an "Ad" label once loaded; tapping it reports a click. A destroyed banner has no listener
 * and takes no more callbacks.
 */
public class ATBannerView extends FrameLayout {

    private String placementId;
    private ATBannerListener listener;
    private ATNativeAdCustomRender customRender;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /** Kept for native fills; the stand-in's banner fills are never native. */
    public void setNativeAdCustomRender(ATNativeAdCustomRender customRender) {
        this.customRender = customRender;
    }

    public void loadAd() {
        final ATAdInfo info = new ATAdInfo(placementId, "Banner", null);
        ATSDK.post(() -> {
            if (listener == null) {
                return;
            }
            AdError error = ATSDK.checkLoad(info);
            if (error != null) {
                listener.onBannerFailed(error);
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClicked(info);
                }
            });
            addView(label);
            listener.onBannerLoaded();
            listener.onBannerShow(info);
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
