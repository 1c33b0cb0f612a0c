package app.main.core.ad.listener;

import ad.loader.VideoPlayResult;

/**
 * Receives the single result of one rewarded video play.
 */
public interface VideoPlayListener {

    /**
     * Called once per play with the result of that play.
     */
    void onResult(VideoPlayResult result);
}
