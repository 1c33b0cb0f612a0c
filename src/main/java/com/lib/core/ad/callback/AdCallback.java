package com.lib.core.ad.callback;

import com.anythink.core.api.ATAdInfo;

/**
 * Events of one native (express) ad shown in a view: exposed, clicked and closed.
 */
public interface AdCallback {

    /**
     * Fires when the ad becomes visible; no ad info comes with it.
     */
    void onAdExpose();

    void onAdClick(ATAdInfo adInfo);

    void onAdClose(ATAdInfo adInfo);
}
