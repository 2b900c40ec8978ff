package app.message.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Makes sure a notification channel exists (Android 8 and later) before a notification is posted
 * to it; creating an existing channel again only updates its name and description.
 */
public final class NotificationChannelHelper {

    public static void createChannel(Context context, String channelId, String name, String description) {
        // Channels exist only from Android 8; earlier versions post notifications without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // High importance is applied when the channel is first created.
        NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(description);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
