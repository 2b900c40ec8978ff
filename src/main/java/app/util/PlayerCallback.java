package app.util;

import android.net.Uri;

/**
 * What VoicePlayer tells about the voice message it plays (times in milliseconds).
 */
public interface PlayerCallback {

    void onStart(Uri uri);

    /** Whether progress is still wanted; reports stop once it answers false. */
    boolean hasRemaining();

    void onProgress(Uri uri, int duration, int currentPosition);

    void onCompletion(Uri uri);

    /** Playback was stopped before its end (by stop() or by playing another message). */
    void onStop(Uri uri);

    /**
     * Carries no uri, so the callback cannot tell which message failed.
     */
    void onError();
}
