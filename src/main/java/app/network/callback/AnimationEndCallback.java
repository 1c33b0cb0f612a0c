package app.network.callback;

import android.view.View;

/**
 * Called when the animation of the given view has ended.
 */
public interface AnimationEndCallback {

    /**
     * Receives the view that was animated, so one callback can serve several views.
     */
    void onAnimationEnd(View view);
}
