/*
 * Tests the heartbeat service's reportOnlineStatus on its own, with no screen. Setup starts a
 * local server on the app's configured port and logs in through the app's API. It writes the token
 * where SpUtil reads it and resets basic data, so do-not-disturb starts unset. Each step calls the
 * service directly and drains the main looper. It then checks how many order-report events were
 * posted and which online value the server holds.
 */
package com.chat.luck.tabi.bdialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.base.TabiBasicData;
import com.chat.base.tabi.tbean.base.TabiOnlineEnum;
import com.chat.base.tabi.tbean.params.TabiLoginParams;
import com.chat.base.tabi.tbean.user.TabiAuthToken;
import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.tabi.api.UserApi;
import app.util.DebugFlags;
import app.util.EncryptedJsonReader;
import app.util.GsonHelper;
import app.util.SpUtil;
import app.util.UserDataCache;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TabiServer;

@RunWith(RobolectricTestRunner.class)
public class TabiHeartServiceTest {

    private TabiServer server;
    private UserApi userApi;

    @Before
    public void logIn() throws Exception {
        // on the port of the app's setting: the app's Retrofit reads BASE_URL once per test run
        server = TabiServer.start(java.net.URI.create(DebugFlags.BASE_URL).getPort());
        // Used both to log in and to read the server's view of the user.
        userApi = TabiRetrofitUtil.getRetrofit().create(UserApi.class);
        TabiLoginParams params = new TabiLoginParams();
        params.setSource(1);
        params.setOpenId("heart-test");
        // Source 1 with a fixed open id; blockingFirst waits for the server's reply.
        TabiAuthToken token = userApi.login(params).blockingFirst().getData();
        // Stored as JSON under SpUtil's key; commit() writes at once, so the token is in place
        // before the service makes any request.
        TabiApplication.taiContext.getSharedPreferences(SpUtil.PREFS_NAME, 0).edit()
                .putString(SpUtil.KEY_AUTH_TOKEN, GsonHelper.getInstance().toJson(token)).commit();
        // Fresh basic data, so no do-not-disturb mode is left over from another test.
        UserDataCache.getInstance().setBasicData(new TabiBasicData());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The online value as the server stores it after the last heartbeat.
     */
    private int serverOnline() {
        String json = userApi.userBasic().blockingFirst().getData();
        return EncryptedJsonReader.decryptAndParse(json, TabiUserInfo.class).getOnline();
    }

    /**
     * Forty rounds of draining the main looper with 25 ms pauses, about one second, so replies
     * arriving on background threads get posted back and handled.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void heartbeatsAreThrottledAndSkippedInDoNotDisturb() throws Exception {
        AtomicInteger reports = new AtomicInteger();
        LiveEventBus.get("tabi_google_order_reported").observeForever(o -> reports.incrementAndGet());
        // Only created, never started, so reports go out only when the test calls
        // reportOnlineStatus.
        TabiHeartService service = Robolectric.buildService(TabiHeartService.class).create().get();

        // The first call is not throttled: one order report, and the server records offline.
        service.reportOnlineStatus(TabiOnlineEnum.OFFLINE.getValue());
        settle();
        assertEquals(1, reports.get());
        assertEquals(TabiOnlineEnum.OFFLINE.getValue(), serverOnline());

        // within 30 s nothing goes out, not even the order report
        service.reportOnlineStatus(TabiOnlineEnum.ONLINE.getValue());
        settle();
        assertEquals(1, reports.get());
        assertEquals(TabiOnlineEnum.OFFLINE.getValue(), serverOnline());

        // in do-not-disturb the orders are still reported but no heartbeat is sent
        service.lastReportTime -= 30 * 1000;
        // With the mode "opened" the order report still goes out, raising the count to 2, but the
        // online value stays offline.
        UserDataCache.getInstance().getBasicData().setDontDisturbMode("opened");
        service.reportOnlineStatus(TabiOnlineEnum.ONLINE.getValue());
        settle();
        assertEquals(2, reports.get());
        assertEquals(TabiOnlineEnum.OFFLINE.getValue(), serverOnline());

        // Mode closed and stamp aged again, so this call sends both the report and the heartbeat,
        // and the server flips to online.
        UserDataCache.getInstance().getBasicData().setDontDisturbMode("closed");
        service.lastReportTime -= 30 * 1000;
        service.reportOnlineStatus(TabiOnlineEnum.ONLINE.getValue());
        settle();
        assertEquals(3, reports.get());
        assertEquals(TabiOnlineEnum.ONLINE.getValue(), serverOnline());
    }
}
