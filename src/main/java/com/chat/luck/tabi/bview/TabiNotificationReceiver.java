/*
 * Handles push-library notification callbacks. Arrival returns true and does nothing else. A click
 * opens the app's launch activity and clears the app's shown notifications.
 */
package com.chat.luck.tabi.bview;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class TabiNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Uses the package's launcher intent, so a click opens the app's entry screen and not a
        // screen for that message.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(intent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app is showing, not just the one that was clicked.
        notificationManager.cancelAll();
        return true;
    }
}
