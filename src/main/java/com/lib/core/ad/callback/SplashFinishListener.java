package com.lib.core.ad.callback;

import com.lib.core.ad.loader.LoadError;

/**
 * Told once when the splash ad flow ends, whether the ad was shown, skipped or failed.
 */
public interface SplashFinishListener {

    /**
     * Read error.getMessage() to tell a dismissal or time-out from an SDK failure.
     */
    void onFinish(LoadError error);
}
