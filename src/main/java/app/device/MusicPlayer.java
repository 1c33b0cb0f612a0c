package app.device;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one looping track at a time (a URL or a file path). Failures are logged and leave the
 * player silent; they never reach the caller.
 */
public class MusicPlayer {
    private static final String TAG = "MusicPlayer";
    public volatile static MusicPlayer instance;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    // Whether the track should sound: pause() during preparation keeps it silent once ready.
    private boolean playing;

    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the current track. Preparation is asynchronous; the track starts when ready.
     */
    public void play(String path) {
        // The previous player is released first, so only one track ever exists.
        stop();
        playing = true;
        try {
            final MediaPlayer player = new MediaPlayer();
            mediaPlayer = player;
            player.setLooping(true);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Callbacks from a player that has already been replaced or stopped are
                    // ignored. stop() nulls mediaPlayer before releasing it.
                    if (mp != mediaPlayer) {
                        return;
                    }
                    prepared = true;
                    if (playing) {
                        mp.start();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.w(TAG, "playback error " + what + "/" + extra);
                    if (mp == mediaPlayer) {
                        stop();
                    }
                    // Returning true marks the error as handled, so no completion callback
                    // follows.
                    return true;
                }
            });
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + path, e);
            stop();
        }
    }

    public void pause() {
        playing = false;
        try {
            // Before preparation, isPlaying and pause would fail. The playing flag set above keeps
            // the track silent once it is ready.
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            Log.w(TAG, "pause failed", e);
        }
    }

    /**
     * Continues the current track; with none, nothing happens.
     */
    public void resume() {
        if (mediaPlayer == null) {
            return;
        }
        playing = true;
        try {
            // When not yet prepared, the playing flag makes onPrepared start the track.
            if (prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            Log.w(TAG, "resume failed", e);
        }
    }

    /**
     * Releases the current track.
     */
    public void stop() {
        playing = false;
        prepared = false;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            // The field is cleared before release so that late callbacks from this player fail the
            // identity check.
            mediaPlayer = null;
            player.release();
        }
    }
}
