package app.chat.base.common.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Plays short app sounds (the task sound at start-up) through its own sound pool: the pool is
 * playing once startPlayback has built it; a sound asked for plays as soon as it is loaded.
 */
public final class SoundPlayerManager {

    private static final SoundPlayerManager instance = new SoundPlayerManager();

    private SoundPool soundPool;

    public static SoundPlayerManager getInstance() {
        return instance;
    }

    /**
     * This tells whether the pool exists, not whether any sound is audible.
     */
    public synchronized boolean isPlaying() {
        return soundPool != null;
    }

    /**
     * A second call keeps the existing pool and its listener.
     */
    public synchronized void startPlayback() {
        if (soundPool != null) {
            return;
        }
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .setMaxStreams(3)
                .build();
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            // Status 0 means the sample loaded; a failed load plays nothing. A loaded sample plays
            // once at full volume with no loop.
            if (status == 0) {
                pool.play(sampleId, 1.0f, 1.0f, 1, 0, 1.0f);
            }
        });
    }

    public synchronized void playSound(Context context, int rawRes) {
        // Before startPlayback, or after release, the request is dropped, not queued.
        if (soundPool != null) {
            soundPool.load(context, rawRes, 1);
        }
    }

    public synchronized void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
