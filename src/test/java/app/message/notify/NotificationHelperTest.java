/*
 * Drives the app through TabiMessageChatTest.toMain and TabiHost with the app in the background. A
 * host's reply is posted under the host's uid, and its tap opens that chat. Two messages at once
 * give two notifications, each carrying its own uid. A reminder cycle, timed by an RxJava
 * TestScheduler, posts guide, recharge and host reminders and runs again thirty minutes on. The
 * recharge reminder reuses the open main screen. A clicked push opens the start screen, and a
 * prompt shows when notifications are off. The helpers read posts from the shadow
 * NotificationManager and intents from content PendingIntents.
 */
package app.message.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import app.dialog.MessageDialog;
import app.dialog.RechargeDialog2;

import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.TabiActMain;
import com.chat.luck.tabi.TabiActStart;
import com.chat.luck.tabi.bview.TabiBottomNavigationView;
import com.chat.message.tabi.TabiMessageChatTest;
import com.chat.message.tabi.iactivity.TabiActUserDetail;
import com.chat.message.tabi.iactivity.TaiActMessageChat;

import host.TabiHost;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import app.util.BlackListStore;
import app.util.UserDataCache;

/**
 * J30: notifications while the app is in the background: a host's message, the local reminder
 * cycle, the push receiver, and the prompt when notifications are off.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /**
     * The application's NotificationManager; Robolectric's shadow of it keeps each posted
     * notification by id.
     */
    static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Null while nothing is posted under that id, which the waitFor polls rely on.
     */
    static Notification posted(int id) {
        return shadowOf(manager()).getNotification(id);
    }

    /**
     * Reads the Intent inside the content PendingIntent without sending it.
     */
    static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Before
    public void setUp() {
        // The helper keeps the manager of the application it met first; each test has its own.
        NotificationHelper.notificationManager = null;
    }

    @After
    public void tearDown() {
        // Cleared again, with the RxJava scheduler hook and the host server reset, so no test's
        // state reaches the next one.
        NotificationHelper.notificationManager = null;
        RxJavaPlugins.reset();
        TabiHost.stopServer();
    }

    @Test
    public void aHostsReplyInTheBackgroundIsNotifiedAndItsTapOpensTheChat() throws Exception {
        TabiMessageChatTest.toMain();
        // Opens a chat with host 20001; that uid is also the id the reply's notification is posted
        // under below.
        TaiActMessageChat.messageLaunch("20001", "Lucia", TabiHost.server.baseUrl() + "/media/photo1.png");
        Activity chat = TabiHost.next(5_000);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("Are you there?");
        chat.findViewById(R.id.chat_send).performClick();
        TabiHost.settle(100);
        // The reply arrives while the chat is in front and must post nothing.
        assertEquals("no notification while the app is in front", 0, shadowOf(manager()).size());

        // Only after backgrounding does the next reply post; waitFor polls for up to 10 s.
        TabiHost.background(true);
        assertTrue(TabiHost.waitFor(() -> posted(20001) != null, 10_000));
        Notification notification = posted(20001);
        assertEquals("Lucia", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = tap(notification);
        assertEquals(TaiActMessageChat.class.getName(), open.getComponent().getClassName());
        // The tap carries the bare uid as "remoteUid", without the "gl_tabi" prefix the target ids
        // in this test use.
        assertEquals("20001", open.getStringExtra("remoteUid"));
        // Sending the PendingIntent actually starts the chat, which the next started activity
        // confirms.
        notification.contentIntent.send();
        Activity opened = TabiHost.next(2_000);
        assertTrue(opened instanceof TaiActMessageChat);
    }

    @Test
    public void twoHostsMessagesArrivingTogetherInTheBackgroundEachOpenTheirOwnChat() throws Exception {
        TabiMessageChatTest.toMain();
        TabiHost.background(true);
        String avatar = TabiHost.server.baseUrl() + "/media/photo1.png";
        BlackListStore.saveUser("20001", "Lucia", avatar);
        BlackListStore.saveUser("20002", "Emily", avatar);
        // Both messages go straight to showMessageNotification with target ids of "gl_tabi" plus
        // the uid; the posted ids are the bare uids.
        for (String host : new String[]{"20001", "20002"}) {
            NotificationHelper.showMessageNotification(RuntimeEnvironment.getApplication(),
                    Message.obtain("gl_tabi" + host, Conversation.ConversationType.PRIVATE, TextMessage.obtain("Hi")));
        }
        assertTrue(TabiHost.waitFor(() -> posted(20001) != null && posted(20002) != null, 10_000));
        // Each notification's tap must carry its own uid, not that of the last one posted.
        assertEquals("20001", tap(posted(20001)).getStringExtra("remoteUid"));
        assertEquals("20002", tap(posted(20002)).getStringExtra("remoteUid"));
    }

    @Test
    public void theReminderCycleInTheBackgroundPostsItsThreeRemindersThatOpenTheirScreens() throws Exception {
        TabiMessageChatTest.toMain();
        TestScheduler clock = new TestScheduler();
        // Rx timers on the computation scheduler now run on this clock, so the test moves time
        // forward instead of waiting; tearDown removes the hook.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Waits for the cached host list before asking which host a reminder would show.
        assertTrue(TabiHost.waitFor(() -> UserDataCache.getInstance().getUserShowResult() != null, 10_000));
        // Asked before the cycle runs, so the host returned can be matched with the host reminder
        // posted below.
        TabiUserShow shown = NotificationHelper.findUnnotifiedUser();
        assertNotNull(shown);

        TabiHost.background(true);
        // Sixty simulated seconds after going to the background, the cycle's first run posts three
        // notifications.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertTrue(TabiHost.waitFor(() -> shadowOf(manager()).size() == 3, 10_000));

        // Id 999 is the guide reminder, 888 the recharge reminder, and the host reminder uses the
        // host's uid as an int.
        Intent guide = tap(posted(999));
        assertEquals(TabiActMain.class.getName(), guide.getComponent().getClassName());
        // The extra defaults to false here, so true shows it was set.
        assertTrue(guide.getBooleanExtra("isNeedSelectedHomeFragment", false));
        Intent recharge = tap(posted(888));
        assertEquals(TabiActMain.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.getBooleanExtra("isNeedShowRechargeDialog", false));
        Intent avatar = tap(posted(shown.getUid().intValue()));
        assertEquals(TabiActUserDetail.class.getName(), avatar.getComponent().getClassName());
        assertEquals(shown.getUid().longValue(), avatar.getLongExtra("viewedId", 0));

        // Thirty minutes on, the cycle runs again: the same kinds, a host not shown yet.
        clock.advanceTimeBy(30, TimeUnit.MINUTES);
        // Settling between the two advances lets the cycle schedule its next wait before the clock
        // moves again.
        TabiHost.settle(100);
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        // Three becomes four: the guide and recharge reminders reuse ids 999 and 888 and replace
        // their earlier posts, while a new host's uid adds one more.
        assertTrue(TabiHost.waitFor(() -> shadowOf(manager()).size() == 4, 10_000));
    }

    @Test
    public void theRechargeReminderTappedInTheBackgroundShowsTheRechargeDialogOnTheOpenMainScreensHomeTab() throws Exception {
        Activity main = TabiMessageChatTest.toMain();
        TabiBottomNavigationView tabs = main.findViewById(R.id.bn_bottom);
        // Starts on tab 3, so the return to tab 0 below can be seen.
        tabs.selectTab(3);
        TabiHost.background(true);
        NotificationHelper.showRechargeNotification(RuntimeEnvironment.getApplication());
        posted(888).contentIntent.send();

        // The tap is delivered to the main activity that is already open.
        assertSame("the open main screen gets the tap", main, TabiHost.next(2_000));
        // Null means no new activity was started.
        assertNull("no second main screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Index 0 is the home tab named in the test.
        assertEquals(0, tabs.selectedIndex);
        assertTrue(TabiHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog2 && ShadowDialog.getLatestDialog().isShowing(), 5_000));
    }

    @Test
    public void aTappedPushOpensTheAppAndThePromptShowsWhenNotificationsAreOff() throws Exception {
        // Turned off before the main screen opens; the prompt is then looked for among the dialogs
        // shown.
        shadowOf(manager()).setNotificationsEnabled(false);
        Activity main = TabiMessageChatTest.toMain();
        MessageDialog prompt = null;
        // If more than one showing MessageDialog is found, the last one wins.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MessageDialog && dialog.isShowing()) {
                prompt = (MessageDialog) dialog;
            }
        }
        assertNotNull("the prompt shows", prompt);
        assertEquals(main.getString(R.string.not_avlb_to_call), prompt.messageView.getText().toString());

        // Clears earlier starts, so the next started activity is the one caused by the push click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Limited to the app's own package, and carrying the conversation target id of a push.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.MESSAGE_CLICKED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("targetId", "gl_tabi20001"));
        TabiHost.settle(100);
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Even with the main screen open, a clicked push starts TabiActStart.
        assertEquals(TabiActStart.class.getName(), launch.getComponent().getClassName());
    }
}
