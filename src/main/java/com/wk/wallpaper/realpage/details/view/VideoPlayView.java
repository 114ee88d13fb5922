/*
 * Plays one wallpaper record's video at a time, looping, in a SurfaceView held by this frame.
 * setSource releases any old MediaPlayer, builds a new one and prepares it asynchronously. start
 * asks for playback and plays at once only if preparation is done, otherwise the prepared callback
 * starts it. The surface callbacks attach and detach the display as the surface comes and goes,
 * and each position-taking callback gets the position given to setSource.
 */
package com.wk.wallpaper.realpage.details.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.wk.wallpaper.bean.WallPaperSourceBean;

/** Plays a record's video, looping, with Android's MediaPlayer on a SurfaceView. */
public class VideoPlayView extends FrameLayout implements SurfaceHolder.Callback {

    /** Told how playback goes; every method is optional. */
    public interface OnVideoStateListener {
        /**
         * Several events come in pairs called back to back: onPrepared() and onPrepared(int),
         * onBufferingStart and onBufferStart, onBufferingEnd and onBufferEnd, onFirstFrame and
         * onRenderStart.
         */
        default void onLoading(int position) {}
        default void onPrepared() {}
        default void onPrepared(int position) {}
        default void onPlaying(int position) {}
        default void onPlay() {}
        default void onPause() {}
        default void onFirstFrame(int position) {}
        default void onRenderStart(int position) {}
        default void onBufferingStart(int position) {}
        default void onBufferStart(int position) {}
        default void onBufferingEnd(int position) {}
        default void onBufferEnd(int position) {}
        default void onCompletion() {}
        default void onError(int errorType, String errorMsg) {}
    }

    private final SurfaceView surfaceView;
    private MediaPlayer player;
    /**
     * A no-op listener stands in when none is set, so calls never need a null check.
     */
    private OnVideoStateListener listener = new OnVideoStateListener() {};
    private Runnable loadCompleteListener;
    /**
     * Set only by the prepared callback; it gates start, pause and isPlaying.
     */
    private boolean prepared;
    /**
     * Set by start and never cleared, so a start before preparation plays once ready, and resume
     * after pause plays again.
     */
    private boolean playWhenReady;
    /** The page position the source was set for; every callback reports it. */
    private int position;

    public VideoPlayView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        // The surface callbacks below attach the player to the display once the surface exists.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnVideoStateListener(OnVideoStateListener listener) {
        // null restores the no-op listener.
        this.listener = listener != null ? listener : new OnVideoStateListener() {};
    }

    /** Run once the video is ready to play. */
    public void setLoadCompleteListener(Runnable listener) {
        this.loadCompleteListener = listener;
    }

    public void setSource(WallPaperSourceBean.RecordsBean record, int position) {
        // The old player is released first, so only one player exists at a time.
        release();
        prepared = false;
        this.position = position;
        player = new MediaPlayer();
        player.setLooping(true);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            listener.onPrepared();
            // Order on preparation: onPrepared(), onPrepared(position), the load-complete
            // runnable, then playback if start was called.
            listener.onPrepared(position);
            if (loadCompleteListener != null) {
                loadCompleteListener.run();
            }
            if (playWhenReady) {
                start();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            int at = position;
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                listener.onBufferingStart(at);
                listener.onBufferStart(at);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                listener.onBufferingEnd(at);
                listener.onBufferEnd(at);
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                listener.onFirstFrame(at);
                listener.onRenderStart(at);
            }
            // Returns true for every info code, handled or not.
            return true;
        });
        player.setOnCompletionListener(mp -> listener.onCompletion());
        player.setOnErrorListener((mp, what, extra) -> {
            listener.onError(what, "video error " + extra);
            // Returning true marks the error handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(record.getSourceUrl());
            // If the surface is not ready yet, surfaceCreated attaches it later.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setDisplay(surfaceView.getHolder());
            }
            listener.onLoading(position);
            // Prepares in the background; the prepared or error listener reports the outcome.
            player.prepareAsync();
        } catch (Exception e) {
            // A failure before preparing, such as a bad URL, reports MEDIA_ERROR_UNKNOWN with the
            // exception's message, or "null" if it has none; the player stays unprepared.
            listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, String.valueOf(e.getMessage()));
        }
    }

    /** Plays the record's video from the start. */
    public void play(WallPaperSourceBean.RecordsBean record, int position) {
        setSource(record, position);
        // start only records the request here; playback begins when preparation finishes.
        start();
    }

    public void start() {
        playWhenReady = true;
        // Before preparation this only leaves playWhenReady set.
        if (player != null && prepared) {
            player.start();
            listener.onPlaying(position);
            listener.onPlay();
        }
    }

    public void startPlay() {
        start();
    }

    public void pause() {
        // Pausing a player that isn't playing does nothing and sends no onPause.
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            listener.onPause();
        }
    }

    public void resume() {
        // Does nothing unless start has been called at least once on this view.
        if (playWhenReady) {
            start();
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /**
     * Leaves playWhenReady as it is, so the next prepared source starts by itself if start was
     * ever called.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // Attaches a player that was built before the surface existed.
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaches so the player stops drawing to a surface that is going away.
            player.setDisplay(null);
        }
    }
}
