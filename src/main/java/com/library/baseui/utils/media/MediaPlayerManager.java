/*
 * Keeps one lazily created MediaPlayer behind a shared instance and registers itself as all five
 * of its listeners, passing their events on to the single VoicePlayerListener. play resets the
 * player and prepares it asynchronously; onPrepared then starts it and begins a task on the main
 * looper that reposts itself each second while the player plays. The active flag marks that the
 * current source is still wanted, and stop, error and completion clear it. release frees the
 * player, and a later play builds a new one.
 */
package com.library.baseui.utils.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * The one voice player of the app: plays a voice from its local file when there is one, else from
 * its URL, and tells one listener its states: 100 playing, 101 paused, 102 played to the end, 103
 * stopped, 104 every second while playing (progress).
 */
public class MediaPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {

    public static final int STATE_PLAYING = 100;
    public static final int STATE_PAUSED = 101;
    public static final int STATE_COMPLETED = 102;
    public static final int STATE_STOPPED = 103;
    public static final int STATE_PROGRESS = 104;

    private static MediaPlayerManager instance;
    /**
     * Tied to the main looper, so progress ticks reach the listener on the main thread whatever
     * thread started the playback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Ends the repost chain once the player is gone or no longer playing; only resumePlay
            // or onPrepared post the task again.
            if (player == null || !player.isPlaying()) return;
            if (listener != null) {
                listener.onStateChanged(player, STATE_PROGRESS, source);
                listener.onProgress(player, player.getCurrentPosition(), player.getDuration());
            }
            handler.postDelayed(this, 1000);
        }
    };
    private MediaPlayer player;
    private VoicePlayerListener listener;
    private String source;
    /**
     * True from setDataSource until stop, completion or error; pause, resume, seek and onPrepared
     * act only while it is set.
     */
    private boolean active;

    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) instance = new MediaPlayerManager();
        return instance;
    }

    public void setListener(VoicePlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Stops what plays and plays the voice: the local file when it exists, else the URL.
     */
    public void play(String url, String localPath) {
        // Runs before source changes, so the listener gets STATE_STOPPED with the old voice's
        // source and its progress task is removed.
        stop();
        // A localPath that is empty or names a missing file falls back to the URL.
        source = !TextUtils.isEmpty(localPath) && new File(localPath).exists() ? localPath : url;
        if (TextUtils.isEmpty(source)) return;
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnBufferingUpdateListener(this);
        }
        try {
            // Brings a player that has played before back to idle, which setDataSource requires.
            player.reset();
            player.setDataSource(source);
            // Set before prepareAsync so onPrepared can run; a stop that comes before preparation
            // ends clears it, and onPrepared then ignores the late result.
            active = true;
            player.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            active = false;
            // Any failure to set the source is reported as MEDIA_ERROR_UNKNOWN with extra 0.
            if (listener != null) listener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pause() {
        // The isPlaying check makes a pause during preparation do nothing.
        if (player == null || !active || !player.isPlaying()) return;
        player.pause();
        handler.removeCallbacks(progressTask);
        notifyState(STATE_PAUSED);
    }

    public void resumePlay() {
        // After completion active is false, so playing again needs a new play call.
        if (player == null || !active || player.isPlaying()) return;
        player.start();
        notifyState(STATE_PLAYING);
        handler.post(progressTask);
    }

    public void seekTo(int millis) {
        if (player == null || !active) return;
        player.seekTo(millis);
    }

    /**
     * Stops the voice that plays or is paused; nothing happens when none does.
     */
    public void stop() {
        // Removed before the guard, so a pending tick cannot fire even when nothing is active.
        handler.removeCallbacks(progressTask);
        if (player == null || !active) return;
        active = false;
        // reset rather than release keeps the player for the next play.
        player.reset();
        notifyState(STATE_STOPPED);
    }

    public void release() {
        stop();
        if (player == null) return;
        player.release();
        player = null;
    }

    private void notifyState(int state) {
        if (listener != null) listener.onStateChanged(player, state, source);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A preparation that ends after stop neither starts playback nor notifies the listener.
        if (!active) return;
        if (listener != null) listener.onPrepared(mp, mp.getDuration());
        mp.start();
        notifyState(STATE_PLAYING);
        handler.post(progressTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The task is removed before the guard, so no tick follows the end even for a voice that
        // is no longer active.
        handler.removeCallbacks(progressTask);
        if (!active) return;
        active = false;
        notifyState(STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progressTask);
        // Clearing active makes pause, resume and seek ignore the failed player until the next
        // play.
        active = false;
        if (listener != null) listener.onError(mp, what, extra);
        // Handled here, so the player does not also report a completion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) listener.onInfo(mp, what, extra);
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) listener.onBufferingUpdate(mp, percent);
    }

    public interface VoicePlayerListener {
        /**
         * @param state  100 playing, 101 paused, 102 played to the end, 103 stopped, 104 progress
         * @param source the file or URL that plays
         */
        void onStateChanged(MediaPlayer mp, int state, String source);

        default void onError(MediaPlayer mp, int what, int extra) {
        }

        default void onInfo(MediaPlayer mp, int what, int extra) {
        }

        default void onBufferingUpdate(MediaPlayer mp, int percent) {
        }

        default void onPrepared(MediaPlayer mp, int duration) {
        }

        default void onProgress(MediaPlayer mp, int position, int duration) {
        }
    }
}
