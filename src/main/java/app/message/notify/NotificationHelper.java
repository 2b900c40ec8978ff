/*
 * Builds and posts the app's local notifications: a suggested-user prompt with that user's avatar,
 * a rotating guide message, a rotating recharge offer with a big picture, and chat-message alerts.
 * Every entry point first calls shouldSuppress, which creates the shared NotificationManagerCompat
 * if needed, advances the shared request code and skips posting while an activity is counted as
 * running, notifications are off, or basic data reports review mode. Avatar and message alerts
 * load a bitmap through Glide and post from its callback, so they check app activity a second time
 * there. scheduleNotifications fires the three timed kinds through RxJava timers kept in a shared
 * CompositeDisposable, which resetSchedule clears.
 */
package app.message.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.user.TabiRemoteUserInfo;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tbean.user.TabiUserShowResult;
import com.chat.luck.tabi.TabiActMain;
import com.chat.message.tabi.iactivity.TabiActUserDetail;
import com.chat.message.tabi.iactivity.TaiActMessageChat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util.UserDataCache;
import app.util.BlackListStore;
import app.util.ChatTargetUtil;
import app.util.AppUtils;
import app.message.preview.MessagePreview;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class NotificationHelper {

    /**
     * Holds every pending timer from scheduleNotifications, including the 30-minute loop timer, so
     * clearing it stops the whole schedule at once.
     */
    public static final CompositeDisposable disposables = new CompositeDisposable();
    private static final int REQUEST_CODE = 0;
    /**
     * A fixed ID means each new guide notification replaces the previous one instead of stacking.
     */
    private static final int GUIDE_NOTIFICATION_ID = 999;
    /**
     * Fixed ID, so a new recharge notification replaces the one still showing.
     */
    private static final int RECHARGE_NOTIFICATION_ID = 888;

    @SuppressLint("StaticFieldLeak")
    public static NotificationManagerCompat notificationManager;

    /**
     * Keyed by user ID; only the keys are read, and the stored value is always "1". Entries are
     * never removed here, so each user is offered at most once per process.
     */
    public static final java.util.Map<Long, String> notifiedUids = new HashMap<>();

    /**
     * Rotation counters, each taken modulo its message array length; avatarIndex advances only
     * after an avatar notification is actually posted.
     */
    public static int guideIndex = 0;
    public static int rechargeIndex = 0;
    public static int avatarIndex = 0;

    /**
     * Used as the PendingIntent request code; changing it per notification keeps separate pending
     * intents, because intents to the same activity that differ only in extras would otherwise
     * match.
     */
    public static int requestCode = REQUEST_CODE;

    public static boolean isAppActive() {
        return isActivityRunning();
    }

    public static int getRequestCode() {
        return requestCode;
    }

    public static NotificationCompat.Builder withReminderCategory(NotificationCompat.Builder builder) {
        setReminderCategory(builder);
        return builder;
    }

    public static NotificationManagerCompat getNotificationManager() {
        return notificationManager;
    }

    public static Map getNotifiedUids() {
        return notifiedUids;
    }

    public static int nextAvatarIndex() {
        return avatarIndex++;
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Created from the application context, so the static field holds no activity.
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(context.getApplicationContext());
        }
        return notificationManager.areNotificationsEnabled();
    }

    public static void cancelAll() {
        // Does nothing if no notification check has run yet, since the manager is still null then.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    // First shown user that has not yet been the subject of a notification.
    public static TabiUserShow findUnnotifiedUser() {
        TabiUserShowResult result = UserDataCache.getInstance().getUserShowResult();
        if (result == null || AppUtils.isListEmpty(result.getUserShows())) {
            return null;
        }
        // Returns in list order, so once the first user is recorded in notifiedUids the next call
        // moves on to the second; returns null once all are recorded.
        for (TabiUserShow show : result.getUserShows()) {
            if (!notifiedUids.containsKey(show.getUid())) {
                return show;
            }
        }
        return null;
    }

    // Also advances the request code used for the pending intents.
    public static boolean shouldSuppress(Context context) {
        // Increments before the checks, so even a suppressed call uses up a request code.
        ++requestCode;
        return !areNotificationsEnabled(context) || isActivityRunning() || UserDataCache.getInstance().getBasicData().isAppReviewMode();
    }

    public static boolean isActivityRunning() {
        // A count above zero is read as the app being in the foreground; the counter is kept by
        // TabiApplication.
        return TabiApplication.taiActCount.get() > 0;
    }

    public static NotificationCompat.Builder setReminderCategory(NotificationCompat.Builder builder) {
        // CATEGORY_REMINDER is only referenced on API 23 and later; older devices post without a
        // category.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setCategory(Notification.CATEGORY_REMINDER);
        }
        return builder;
    }

    /**
     * Picks the first not-yet-notified user and posts a notification that opens that user's detail
     * screen; nothing is shown if the avatar never loads.
     */
    public static void showAvatarNotification(final Context context) {
        if (shouldSuppress(context)) {
            return;
        }

        final TabiUserShow user = findUnnotifiedUser();
        if (user == null) {
            return;
        }

        String[] messages = context.getResources().getStringArray(R.array.notify_avatar_messages);
        final String title = context.getString(R.string.notify_avatar_title);
        String channelDescription = context.getString(R.string.notify_avatar_channel_desc);
        // With three messages, avatarIndex 4 picks messages[1].
        final String text = messages[avatarIndex % messages.length];

        // Glide loads asynchronously and onResourceReady runs only on success, so a failed avatar
        // load posts nothing and leaves notifiedUids and avatarIndex unchanged.
        Glide.with(context)
                .asBitmap().load(user.getAvatar()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The app may have come to the foreground while the image loaded, so the
                        // check is repeated here.
                        if (isAppActive()) {
                            return;
                        }
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text);
                        String channelId = "messageChannelId";
                        Intent intent = new Intent(context, TabiActUserDetail.class);
                        intent.putExtra("viewedId", user.getUid())
                                .putExtra("online", user.getOnline())
                                .putExtra("avatar", user.getAvatar())
                                .putExtra("nickName", user.getNickName());


                        // Reads the request code when the bitmap arrives, not when the method was
                        // called, so a later shouldSuppress call may already have advanced it.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, getRequestCode(), intent,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                        Context applicationContext = context.getApplicationContext();
                        NotificationChannelHelper.createChannel(context.getApplicationContext(), channelId, title, channelDescription);
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext, channelId);
                        notificationBuilder
                                .setAutoCancel(true)
                                .setStyle(bigTextStyle)
                                .setContentTitle(title)
                                .setContentText(text)
                                .setSmallIcon(R.mipmap.ic_notification_small)
                                .setLargeIcon(resource)
                                .setContentIntent(pendingIntent)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.notification_accent))
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                        withReminderCategory(notificationBuilder);

                        Notification notification = notificationBuilder.build();
                        // The user ID, cast to int, is the notification ID, so a repeat for the
                        // same user would replace the earlier entry.
                        getNotificationManager().notify(user.getUid().intValue(), notification);
                        getNotifiedUids().put(user.getUid(), "1");
                        nextAvatarIndex();
                    }
                });
    }

    /**
     * Posts the next guide text, which opens the main activity on its home tab; it goes out
     * synchronously with the bundled large icon.
     */
    public static void showGuideNotification(Context context) {
        if (shouldSuppress(context)) {
            return;
        }

        String[] messages = context.getResources().getStringArray(R.array.notify_guide_messages);
        String title = context.getString(R.string.notify_guide_title);
        String channelDescription = context.getString(R.string.notify_guide_channel_desc);
        // guideIndex grows by one per posted guide, so the texts cycle in array order.
        String text = messages[guideIndex % messages.length];
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text);
        String channelId = "guideChannelId";
        Intent intent = new Intent(TabiApplication.taiContext, TabiActMain.class);
        intent.putExtra("isNeedSelectedHomeFragment", true);

        // requestCode here is the value just advanced by shouldSuppress.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        Context applicationContext = context.getApplicationContext();
        NotificationChannelHelper.createChannel(context.getApplicationContext(), channelId, title, channelDescription);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext, channelId);
        notificationBuilder.setAutoCancel(true)
                .setStyle(bigTextStyle)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic_notification_small)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification_large))
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.notification_accent))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        setReminderCategory(notificationBuilder);

        Notification notification = notificationBuilder.build();
        // notificationManager is non-null here because shouldSuppress ran areNotificationsEnabled
        // first.
        notificationManager.notify(GUIDE_NOTIFICATION_ID, notification);
        ++guideIndex;
    }

    /**
     * Codes match the list in scheduleNotifications: 0 recharge, 1 guide, 2 avatar; any other
     * value does nothing.
     */
    public static void showNotification(int type) {
        switch (type) {
            case 0:
                showRechargeNotification(TabiApplication.taiContext);
                break;
            case 1:
                showGuideNotification(TabiApplication.taiContext);
                break;
            case 2:
                showAvatarNotification(TabiApplication.taiContext);
                break;
        }
    }

    /**
     * Posts a recharge offer that opens the main activity with flags to show the home tab and the
     * recharge dialog.
     */
    public static void showRechargeNotification(Context context) {
        if (shouldSuppress(context)) {
            return;
        }

        String[] messages = context.getResources().getStringArray(R.array.notify_recharge_messages);
        String title = context.getString(R.string.notify_recharge_title);
        String channelDescription = context.getString(R.string.notify_recharge_channel_desc);
        // Text and picture rotate on the same counter but with separate lengths; with four texts,
        // rechargeIndex 5 gives text 1 and picture 2.
        String text = messages[rechargeIndex % messages.length];
        int[] pics = {R.mipmap.notification_picture_1, R.mipmap.notification_picture_2, R.mipmap.notification_picture_3};
        NotificationCompat.BigPictureStyle notificationBigPictureStyle =
                new NotificationCompat.BigPictureStyle().
                        bigPicture(
                                BitmapFactory.decodeResource(
                                        context.getResources(),
                                        pics[rechargeIndex % 3]
                                )
                        ).setBigContentTitle(title);
        Intent intent = new Intent(context, TabiActMain.class);
        intent.putExtra("isNeedSelectedHomeFragment", true);
        intent.putExtra("isNeedShowRechargeDialog", true);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        Context applicationContext = context.getApplicationContext();
        String channelId = "rechargeChannelId";
        NotificationChannelHelper.createChannel(context.getApplicationContext(), channelId, title, channelDescription);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext, channelId);
        notificationBuilder.setAutoCancel(true)
                .setStyle(notificationBigPictureStyle)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic_notification_small)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification_large))
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.notification_accent))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        setReminderCategory(notificationBuilder);

        Notification notification = notificationBuilder.build();
        notificationManager.notify(RECHARGE_NOTIFICATION_ID, notification);
        ++rechargeIndex;
    }

    // Shows the three notification kinds in random order with random gaps, then repeats after 30 minutes.
    public static void scheduleNotifications() {
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(1);
        list.add(2);
        // The shuffle sets which kind comes first in this round; delays are then assigned in that
        // shuffled order.
        Collections.shuffle(list);
        Random random = new Random();
        // First delay is 15 to 24 seconds; each later one adds 10 to 14 more, so for instance 20,
        // 31 and 44 seconds.
        int delay = 15 + random.nextInt(10);

        for (int n : list) {
            // Every timer counts from this call, so the three fire in sequence, not relative to
            // each other.
            Disposable disposable = Flowable.timer(delay, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> showNotification(n));

            disposables.add(disposable);

            delay += 10 + random.nextInt(5);
        }

        // The next round is queued at the same time as this one, 1800 seconds out, not after the
        // last notification of the round.
        Disposable nextLoop = Flowable.timer(30 * 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> scheduleNotifications());

        disposables.add(nextLoop);
    }

    public static void resetSchedule(Boolean destroyed) {
        // Disposes all pending timers, the 30-minute loop included, so no old round survives.
        disposables.clear();

        // The Boolean is unboxed here; true stops scheduling, false starts a fresh round
        // immediately.
        if (destroyed) {
            return;
        }
        scheduleNotifications();
    }

    /**
     * Posts an alert for an incoming chat message that opens the chat with its sender, using the
     * sender's cached avatar and nickname.
     */
    public static void showMessageNotification(final Context context, Message message) {
        if (shouldSuppress(context)) {
            return;
        }

        final String targetId = ChatTargetUtil.toUserId(message.getTargetId());
        // Empty IDs and the official account get no alert.
        if (TextUtils.isEmpty(targetId) || ChatTargetUtil.OFFICIAL_ID.equals(targetId)) {
            return;
        }
        final String text = MessagePreview.describeMessage(message.getContent(), targetId);

        TabiRemoteUserInfo remoteUserInfo = BlackListStore.getUserInfo(targetId);
        // Senders without cached info or an avatar are skipped, since the avatar load below needs
        // a URL.
        if (remoteUserInfo == null || TextUtils.isEmpty(remoteUserInfo.getAvatar())) {
            return;
        }

        final String nickName = remoteUserInfo.getNickName();
        final String avatar = remoteUserInfo.getAvatar();
        final String channelName = context.getString(R.string.notify_message_channel_name);
        final String channelDescription = context.getString(R.string.notify_message_channel_desc);
        // Taken now, not when the avatar has loaded, so each message keeps its own pending intent.
        final int messageRequestCode = getRequestCode();
        Glide.with(context)
                .asBitmap().load(avatar).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Re-checked because the foreground state may have changed during the
                        // avatar load.
                        if (isAppActive()) {
                            return;
                        }
                        String channelId = "messageChannelId";
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().setBigContentTitle(nickName).bigText(text);
                        Intent intent = new Intent(context, TaiActMessageChat.class);
                        intent.putExtra("remoteUid", targetId);
                        intent.putExtra("portrait", avatar);
                        intent.putExtra("nikeName", nickName);

                        PendingIntent pendingIntent = PendingIntent.getActivity(context, messageRequestCode, intent,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                        Context applicationContext = context.getApplicationContext();
                        NotificationChannelHelper.createChannel(context.getApplicationContext(), channelId, channelName, channelDescription);
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext, channelId);
                        notificationBuilder.setAutoCancel(true)
                                .setStyle(bigTextStyle)
                                .setContentTitle(nickName)
                                .setContentText(text)
                                .setSmallIcon(R.mipmap.ic_notification_small)
                                .setLargeIcon(resource)
                                .setContentIntent(pendingIntent)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.notification_accent))
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                        withReminderCategory(notificationBuilder);

                        Notification notification = notificationBuilder.build();
                        // The sender's numeric ID is the notification ID, so a newer message from
                        // the same sender replaces the older alert.
                        getNotificationManager().notify(Integer.parseInt(targetId), notification);
                    }
                });
    }
}
