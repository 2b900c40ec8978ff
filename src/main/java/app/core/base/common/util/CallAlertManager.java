package app.core.base.common.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

/**
 * The ringing of an incoming call: the default ringtone in a loop and a repeating vibration. It
 * goes on while the call is answered and the connecting screen opens, and stops when that screen
 * (or the ringing screen, when the call is not answered) stops it.
 */
public final class CallAlertManager {

    private static final CallAlertManager instance = new CallAlertManager();
    /**
     * Wait 0 ms, vibrate 1000 ms, pause 1000 ms; repeat index 0 loops the whole pattern until
     * cancel.
     */
    private static final long[] VIBRATE_PATTERN = {0L, 1000L, 1000L};

    private MediaPlayer player;
    private Vibrator vibrator;

    public static CallAlertManager getInstance() {
        return instance;
    }

    public synchronized void start(Activity activity) {
        // Stopping first means a second ringing call never leaves an earlier player or vibration
        // running.
        stop();
        // The application context lets the ringing outlive the activity that started it.
        Context context = activity.getApplicationContext();
        Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            player.setDataSource(context, ringtone);
            player.setLooping(true);
            // prepareAsync keeps the calling thread free; playback begins only when preparation
            // finishes.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            player = null;
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator only ring.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_PATTERN, 0);
        }
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
