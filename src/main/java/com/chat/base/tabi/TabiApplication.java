package com.chat.base.tabi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.liulishuo.filedownloader.FileDownloader;

import java.util.concurrent.atomic.AtomicInteger;

import app.util.UserDataCache;
import app.util.VideoCacheHelper;

/**
 * The app process: its context, the screen width, and which activity is in front, kept current
 * through the activity lifecycle callbacks. At start it reads the app version, copies the recharge
 * video out of the assets and sets up the downloader; the IM connects and the ads start once
 * signed in (SessionManager, TabiActStart).
 */
public class TabiApplication extends Application {

    public static Context taiContext;
    public static int TaiWidth;
    /** Started activities; above 0 while the app is in the foreground. */
    public static final AtomicInteger taiActCount = new AtomicInteger();
    /** Class name of the last resumed activity. */
    public static String taiActName = "";
    /** When the app last came to the foreground (ms). */
    public static long taiAppActiveTime;

    @Override
    public void onCreate() {
        super.onCreate();
        taiContext = this;
        TaiWidth = getResources().getDisplayMetrics().widthPixels;
        UserDataCache.getInstance().loadAppVersion(this);
        VideoCacheHelper.prepareVideo();
        FileDownloader.setup(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (taiActCount.getAndIncrement() == 0) {
                    taiAppActiveTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                taiActName = activity.getClass().getName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                taiActCount.decrementAndGet();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
