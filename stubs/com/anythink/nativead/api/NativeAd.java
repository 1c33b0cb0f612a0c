// Stand-in for the TopOn (AnyThink) ad SDK: one loaded native ad.
package com.anythink.nativead.api;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/**
 * Draws itself into an ATNativeAdView as an "Ad" label, which reports clicks, and a close mark,
 * which reports the close button. Pangle fills count as express ads.
 */
public class NativeAd {

    private final ATAdInfo info;
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;

    NativeAd(ATAdInfo info) {
        this.info = info;
    }

    /** Reports the impression once the current call has returned, on the view the ad is in then. */
    public void manualImpressionTrack() {
        ATSDK.post(() -> {
            if (eventListener != null && adView != null) {
                eventListener.onAdImpressed(adView, info);
            }
        });
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public boolean isNativeExpress() {
        return info.getNetworkFirmId() == 15;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        show(view);
    }

    public void prepare(ATNativeAdView view, ATNativePrepareExInfo prepareExInfo) {
        show(view);
    }

    public void destory() {
        if (adView != null) {
            adView.removeAllViews();
        }
        adView = null;
        eventListener = null;
        dislikeListener = null;
    }

    private void show(final ATNativeAdView view) {
        adView = view;
        view.removeAllViews();
        TextView label = new TextView(view.getContext());
        label.setText("Ad");
        label.setOnClickListener(v -> {
            if (eventListener != null) {
                eventListener.onAdClicked(view, info);
            }
        });
        view.addView(label);
        TextView close = new TextView(view.getContext());
        close.setText("×");
        close.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onAdCloseButtonClick(view, info);
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}
