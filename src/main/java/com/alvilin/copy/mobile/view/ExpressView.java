/*
 * Shows one native stream ad inside the adContainer of an inflated layout. A load asks
 * ExpressAdLoader for an ad at a placement and width, and the result comes back through onAdLoaded
 * or onError on this view. On a fill, any old ad is cleared, event and dislike listeners are
 * attached, an ATNativeAdView is added, the ad is rendered if it is an express type, and it is
 * prepared; failures and closes clear the container and release the ad. The optional AdCallback
 * hears exposures, clicks and closes.
 */
package com.alvilin.copy.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.core.ad.callback.AdCallback;
import ad.loader.AdCodeManager;
import ad.loader.ExpressAdLoader;
import app.device.DisplayUtils;
import app.track.PackageTracker;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.alvilin.copy.R;

public class ExpressView extends FrameLayout implements ExpressAdLoader.ExpressAdListener {

    private FrameLayout adContainer;
    private NativeAd nativeAd;
    /**
     * Optional; every use checks it for null, and each new load replaces it.
     */
    private AdCallback listener;

    public ExpressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.fragment_home, this);
    }

    public void release() {
        clearAd();
    }

    public void loadAd() {
        // Chains to the stream placement with no listener and the shorter screen side as width.
        loadAdWithListener(null);
    }

    public void loadAdAt(int width, AdCallback listener) {
        loadAdWithPlacement(AdCodeManager.getInstance().getStreamCode(), width, listener);
    }

    public void loadAdWithListener(AdCallback listener) {
        loadAdAt(DisplayUtils.getShortSide(), listener);
    }

    public void loadAdWithPlacement(String placementId, int width, AdCallback listener) {
        // Stored here for clearAd and onAdLoaded; before the first load it is null, and onAdLoaded
        // then reports an error instead of showing.
        adContainer = findViewById(R.id.adContainer);
        this.listener = listener;
        ExpressAdLoader.getInstance().loadExpressAd(getContext(), placementId, width, this);
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        // Releases the previous ad and empties the container before taking the new one, so only
        // one ad is shown at a time.
        clearAd();
        this.nativeAd = nativeAd;
        if (nativeAd != null && adContainer != null) {
            try {
                this.nativeAd.manualImpressionTrack();
                this.nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                    @Override
                    public void onAdVideoStart(ATNativeAdView nativeAdView) {

                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView nativeAdView, int progress) {

                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView nativeAdView) {

                    }

                    @Override
                    public void onAdImpressed(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
                        if (listener != null) {
                            listener.onAdExpose();
                        }
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
                        PackageTracker.getInstance().onClick(true, false, "3");
                        if (listener != null) {
                            listener.onAdClick(atAdInfo);
                        }
                    }

                    @Override
                    public void onDeeplinkCallback(ATNativeAdView nativeAdView, ATAdInfo atAdInfo, boolean isSuccess) {
                    }
                });

                this.nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                    @Override
                    public void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
                        // Clears the ad and container before telling the listener, so the listener
                        // sees an already empty view.
                        clearAd();
                        if (listener != null) {
                            listener.onAdClose(atAdInfo);
                        }
                    }
                });

                ATNativeAdView adView = new ATNativeAdView(getContext());
                ATNativePrepareExInfo nativePrepareExInfo = new ATNativePrepareExInfo();
                adContainer.addView(adView);
                // Only express ads are rendered into the view here; every ad is then prepared on
                // it.
                if (this.nativeAd.isNativeExpress()) {
                    this.nativeAd.renderAdContainer(adView, null);
                }
                this.nativeAd.prepare(adView, nativePrepareExInfo);
            } catch (Throwable e) {
                e.printStackTrace();
                onError(0, e.getMessage());
            }
        } else {
            onError(0, "unknown ad");
        }
    }

    /**
     * Errors are not passed on to the AdCallback; the view only clears itself.
     */
    @Override
    public void onError(int code, String msg) {
        clearAd();
    }

    private void clearAd() {
        if (this.nativeAd != null) {
            nativeAd.destory();
            nativeAd = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the ad on detach but leaves the container's children in place, unlike clearAd.
        if (nativeAd != null) {
            nativeAd.destory();
            nativeAd = null;
        }
    }
}
