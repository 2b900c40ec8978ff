/*
 * Drives the heartbeat service through a full app start against the local test server, and checks
 * what it reports as the main screen moves between foreground and background. The start screen
 * runs until it launches the next activity, and that intent builds the main screen. Robolectric
 * only records the service intent the main screen starts, so the test feeds it to a service
 * controller by hand. Time moves on an RxJava TestScheduler installed as the computation
 * scheduler. Each step counts "tabi_google_order_reported" events and reads the user's online
 * state back from the server.
 */
package com.chat.luck.tabi.bdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.base.TabiOnlineEnum;
import com.chat.base.tabi.tbean.payment.TabiGooglePaymentOrder;
import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.luck.tabi.TabiActMain;
import com.chat.luck.tabi.TabiActStart;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.tabi.api.UserApi;
import app.util.BlackListStore;
import app.util.EncryptedJsonReader;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import host.TabiHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** J31: the heartbeat from the app's start: online while a screen shows, offline once in the background. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    /**
     * Shared by start() and minute(): timers on the computation scheduler fire only when this
     * clock is advanced, so the test decides when each periodic tick runs.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void start() throws Exception {
        // the service's minute timer runs on this clock
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Robolectric keeps statics across tests, and earlier tests leave screens started
        TabiApplication.taiActCount.set(0);
        // The server must be up before the app or serverUser() makes any request.
        TabiHost.startServer();
    }

    @After
    public void stop() {
        // Restores the default schedulers so later tests do not run their timers on this test's
        // clock, which no longer advances.
        RxJavaPlugins.reset();
        TabiHost.stopServer();
    }

    /**
     * Reads the user's record from the server through the app's own Retrofit API and decrypts it,
     * so assertions see the server's state rather than the app's cache.
     */
    private static TabiUserInfo serverUser() {
        return EncryptedJsonReader.decryptAndParse(TabiRetrofitUtil.getRetrofit().create(UserApi.class)
                .userBasic().blockingFirst().getData(), TabiUserInfo.class);
    }

    /** A minute passes, and the last report is 30 s old by then. */
    private void minute(TabiHeartService service) {
        // The scheduler moves only virtual time, so the stamp is aged by hand; otherwise the 30 s
        // throttle checked in TabiHeartServiceTest could drop this tick.
        service.lastReportTime -= 30 * 1000;
        // Sixty seconds of virtual time fire the service's minute timer once.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        // Lets the tick's network replies post back to the main looper and run.
        TabiHost.settle(500);
    }

    @Test
    public void onlineWhileShownOfflineOnceInTheBackgroundAndEachReportSendsPendingOrders() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<TabiActStart> launcher = Robolectric.buildActivity(TabiActStart.class).setup();
        // A one-slot array, because the lambda below can only assign through an effectively final
        // reference.
        Intent[] next = new Intent[1];
        assertTrue(TabiHost.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10_000));
        // Only the intent it started is needed, so the start screen is torn down.
        launcher.pause().stop().destroy();
        // a Google purchase the server has not heard of waits in the store
        TabiGooglePaymentOrder order = new TabiGooglePaymentOrder();
        order.setOrderId("GPA.heartbeat");
        order.setContent("{\"productId\":\"tabi_vip7\",\"orderId\":\"GPA.heartbeat\"}");
        order.setCreatedTime(System.currentTimeMillis());
        // Saved before the main screen starts, so the first heartbeat finds it pending.
        BlackListStore.savePaymentOrder(order);
        AtomicInteger reports = new AtomicInteger();
        // Counts every post on the event for the whole test, since an observer with no lifecycle
        // owner is never removed.
        LiveEventBus.get("tabi_google_order_reported").observeForever(o -> reports.incrementAndGet());

        // Built from the captured intent, so the main screen gets the extras the start screen gave
        // it.
        ActivityController<TabiActMain> main = Robolectric.buildActivity(TabiActMain.class, next[0]).setup();
        Intent started;
        // Skips any other services the main screen started until the heartbeat's intent comes up.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!TabiHeartService.class.getName().equals(started.getComponent().getClassName()));
        // Flags 0 and start id 1, as for a first start.
        ServiceController<TabiHeartService> heart = Robolectric.buildService(TabiHeartService.class, started).create().startCommand(0, 1);
        TabiHeartService service = heart.get();
        // The order is marked reported once the server accepts it, which is also what makes the
        // user VIP below.
        assertTrue(TabiHost.waitFor(() -> BlackListStore.findPaymentOrder("GPA.heartbeat").getReported() == 1, 5_000));
        assertEquals(1, reports.get());
        assertTrue(serverUser().getVipMember());

        // A minute in the foreground sends a second report and sets the user online.
        minute(service);
        assertEquals(2, reports.get());
        assertEquals(TabiOnlineEnum.ONLINE.getValue(), (int) serverUser().getOnline());

        // In the background one more tick reports offline, and the tick after it sends nothing, so
        // the count stays at 3.
        main.pause().stop();
        minute(service);
        assertEquals(3, reports.get());
        assertEquals(TabiOnlineEnum.OFFLINE.getValue(), (int) serverUser().getOnline());
        minute(service);
        assertEquals(3, reports.get());

        // Back in the foreground, the next tick reports again and sets the user online.
        main.start().resume();
        minute(service);
        assertEquals(4, reports.get());
        assertEquals(TabiOnlineEnum.ONLINE.getValue(), (int) serverUser().getOnline());
        // Destroying the service and screen stops their timers before the clock is reset.
        heart.destroy();
        main.pause().stop().destroy();
    }
}
