package com.chat.luck.tabi.bview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a change of the system language, starts the app again from its launch activity in a new
 * task, so the start-up data and every screen load again in the new language.
 */
public class TabiLangChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TASK drops every screen still drawn in the old language. NEW_TASK is needed to
        // start an activity from a receiver's context.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launch);
    }
}
