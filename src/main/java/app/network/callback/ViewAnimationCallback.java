package app.network.callback;

import android.view.View;

/**
 * Called when a touch view is released: filteredTouch tells whether the touch was filtered, and
 * pressMs how long the press lasted.
 */
public interface ViewAnimationCallback {

    /**
     * pressMs is in milliseconds, from press to release.
     */
    void onAnimate(View view, boolean filteredTouch, long pressMs);
}
