/*
 * Hosts a banner ad inside the adContainer of an inflated layout, loading it through ATBannerView
 * and drawing native-style fills with AdViewRenderer. Each load first destroys any previous
 * banner, then returns with no ad when the placement id is empty, test mode is on or a risk result
 * is set. The banner is destroyed again when the view leaves the window, and of the listener
 * callbacks only the click one does anything.
 */
package com.alvilin.copy.mobile.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.loader.AdCodeManager;
import com.lib.core.ad.loader.AdViewRenderer;
import app.device.DisplayUtils;
import app.device.RiskChecker;
import app.track.PackageTracker;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.AdError;
import com.alvilin.copy.R;
import com.alvilin.copy.Song;

public class BannerView extends FrameLayout implements ATBannerListener {

    private FrameLayout adContainer;
    private ATBannerView bannerView;

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The adContainer looked up at load time comes from this inflated layout.
        View.inflate(context, R.layout.fragment_home, this);
    }

    public void loadAd() {
        // Defaults the width to the shorter screen side.
        loadAd(DisplayUtils.getShortSide());
    }

    public void loadAd(int width) {
        // Destroys the old banner first so repeated calls never stack two banners or leave a live
        // one behind, even when this call then returns early.
        destroyAd();
        String placementId = AdCodeManager.getInstance().getBannerCode();
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        if (Song.getInstance().isTestMode()) {
            return;
        }

        if (RiskChecker.getRiskResult().first) {
            return;
        }

        // Looked up here rather than in the constructor, so it stays null until a load gets this
        // far and destroyAd skips clearing it until then.
        adContainer = findViewById(R.id.adContainer);
        bannerView = new ATBannerView(getContext());
        bannerView.setPlacementId(placementId);
        bannerView.setBannerAdListener(this);
        adContainer.addView(bannerView);
        // Native fills are drawn with AdViewRenderer instead of the SDK's default view.
        bannerView.setNativeAdCustomRender(new ATNativeAdCustomRender() {

            @Override
            public View getMediationViewFromNativeAd(ATNativeAdInfo atNativeAdInfo, ATAdInfo adInfo) {
                return AdViewRenderer.renderView(getContext(), atNativeAdInfo, adInfo, false);
            }
        });
        bannerView.loadAd();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyAd();
    }

    public void destroyAd() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerFailed(AdError adError) {
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        PackageTracker.getInstance().onClick(true, false, "5");
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {

    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {

    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
    }
}
