/*
 * Plays one voice URI at a time through a single shared MediaPlayer and reports to a
 * PlayerCallback. play first calls stop, so a clip that is still playing gets onStop before the
 * next one is prepared. Preparation is asynchronous, and the prepared listener starts playback and
 * the progress loop. finish is the teardown path shared by stop, completion and errors: it cancels
 * progress, releases the player, and clears uri and callback.
 */
package app.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one voice message at a time. Playing another, or stop(), ends the current one with
 * onStop; while it plays, the callback gets its progress every 200 ms as long as it wants it.
 */
public final class VoicePlayer {

    private static final VoicePlayer instance = new VoicePlayer();
    private static final long PROGRESS_INTERVAL = 200L;

    /**
     * Runs on the main looper, so progress callbacks arrive on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Uri uri;
    private PlayerCallback callback;

    public static VoicePlayer instance() {
        return instance;
    }

    public void play(Context context, Uri uri, PlayerCallback callback) {
        stop();
        this.uri = uri;
        this.callback = callback;
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        // The listeners use the uri and callback passed to this call rather than the fields, so
        // they still hold them after finish clears the fields.
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            callback.onStart(uri);
            handler.post(progress);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            finish();
            callback.onCompletion(uri);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            finish();
            callback.onError();
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener as well.
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            finish();
            callback.onError();
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        // Both are copied before finish runs, because finish sets both fields to null.
        Uri stopped = uri;
        PlayerCallback stoppedCallback = callback;
        finish();
        stoppedCallback.onStop(stopped);
    }

    private void finish() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        uri = null;
        callback = null;
    }

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The loop stops itself without rescheduling once the player is released or
            // hasRemaining returns false.
            if (player == null || !callback.hasRemaining()) {
                return;
            }
            callback.onProgress(uri, player.getDuration(), player.getCurrentPosition());
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };
}
