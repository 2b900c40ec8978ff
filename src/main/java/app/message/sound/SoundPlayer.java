/*
 * Keeps a single app-wide SoundPool, built on first use and released on request. The pool is
 * configured for up to five simultaneous streams, and release unloads soundId before freeing the
 * pool.
 */
package app.message.sound;

import android.media.AudioAttributes;
import android.media.SoundPool;

public final class SoundPlayer {
    public SoundPool soundPool;
    public int soundId = 0;

    /**
     * The holder class defers creating the instance until getInstance is first called, and class
     * loading makes that creation happen once.
     */
    public static class SingletonHolder {
        public static final SoundPlayer instance = new SoundPlayer();

        public static SoundPlayer getInstance() {
            return instance;
        }
    }

    public static SoundPlayer getInstance() {
        return SingletonHolder.getInstance();
    }

    public SoundPlayer() {
        initSoundPool();
    }

    public void initSoundPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build();
    }


    public void release() {
        // Once released the pool is null, so a second call returns here without touching it.
        if (soundPool == null) return;
        // Pauses all active streams before unloading the sound and freeing the pool.
        soundPool.autoPause();
        soundPool.unload(soundId);
        soundPool.release();
        soundPool = null;
    }
}
