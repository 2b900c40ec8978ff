package app.util;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The outgoing call in progress: while the dialing screen waits for the callee, the caller hears
 * the ring-back tone; unregistering (the screen closes or the call goes on) ends it.
 */
public final class CallStateTracker {

    private static final CallStateTracker instance = new CallStateTracker();

    private ToneGenerator tone;

    public static CallStateTracker getInstance() {
        return instance;
    }

    public synchronized void register(Activity activity) {
        // Stops any tone still playing, so a second register never leaves two generators running.
        unregister();
        // While this activity is in front, the hardware volume keys adjust the voice-call stream.
        activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        tone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME / 2);
        tone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
    }

    public synchronized void unregister() {
        if (tone != null) {
            tone.stopTone();
            tone.release();
            tone = null;
        }
    }
}
