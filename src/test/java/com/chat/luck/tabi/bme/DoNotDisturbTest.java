/*
 * Checks do-not-disturb from the Me tab's switch and from the video match and mock video screens.
 * The effect is measured at the server by whether a host's call to the user is refused. Each test
 * reaches the main screen through TabiHost, opens the Me tab, and keeps the switch and the
 * signed-in uid. A "Changes saved" toast confirms each save from the switch, and turning the mode
 * off also starts the heartbeat service.
 */
package com.chat.luck.tabi.bme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Switch;

import com.chat.base.tabi.tbean.msg.TabiMockVideoMessage;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.TabiActMain;
import com.chat.luck.tabi.bdialog.TabiHeartService;
import com.chat.luck.tabi.bme.act.TabiActVideoMatch;
import com.chat.message.tabi.iactivity.TabiActMockView;

import app.util.GsonHelper;
import app.util.UserDataCache;

import host.TabiHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J33: do-not-disturb, from the Me tab switch and from the match and mock screens, up to the server. */
@RunWith(RobolectricTestRunner.class)
public class DoNotDisturbTest {

    private static final long[] HOSTS = {20001L, 20002L}; // online hosts of the seed

    private TabiActMain main;
    private Switch dnd;
    private long uid;

    @Before
    public void startAtTheMeTab() throws Exception {
        TabiHost.startServer();
        Activity screen = TabiHost.toMain();
        main = (TabiActMain) screen;
        // The Me tab's button; the settle lets its fragment attach before its views are looked up.
        main.findViewById(R.id.ll_say_hi_tab_say_hi).performClick();
        TabiHost.settle(300);
        dnd = main.findViewById(R.id.taiDontDisturbBtn);
        // The user the server's host calls are aimed at in refused().
        uid = UserDataCache.getInstance().getUserInfo().getUid();
    }

    @After
    public void stop() {
        TabiHost.closeScreens();
        TabiHost.stopServer();
    }

    /** Whether the server turns away a call from the host to the user (one that gets through keeps the host busy). */
    private boolean refused(long host) {
        return TabiHost.server.hostCall(host, uid) == null;
    }

    /**
     * Waits until exactly the given number of toasts has been shown and the latest reads "Changes
     * saved"; for example, saved(2) fails if the second save shows no toast, even though the first
     * toast has the same text.
     */
    private static boolean saved(int toasts) {
        return TabiHost.waitFor(() -> ShadowToast.shownToastCount() == toasts
                && "Changes saved".equals(ShadowToast.getTextOfLatestToast()), 5_000);
    }

    @Test
    public void theSwitchTurnsItOnAfterConfirmingAndOffAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(dnd.isChecked());
        // Turning it on only opens a confirmation, so the switch is still off right after the tap.
        main.findViewById(R.id.taiDontDisturbContainer).performClick();
        assertFalse(dnd.isChecked());
        // Confirming turns the switch on, stores "opened", shows the first toast, and makes the
        // server refuse calls.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(dnd.isChecked());
        assertEquals("opened", UserDataCache.getInstance().getBasicData().getDontDisturbMode());
        assertTrue(saved(1));
        assertTrue(refused(HOSTS[0]));

        // Drains the services recorded so far, so the next read sees only what turning the mode
        // off starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // only what the tap below starts
        }
        // Turning off needs no confirmation: the switch and the stored mode change at once.
        main.findViewById(R.id.taiDontDisturbContainer).performClick();
        assertFalse(dnd.isChecked());
        assertEquals("closed", UserDataCache.getInstance().getBasicData().getDontDisturbMode());
        // Turning the mode off starts the heartbeat service.
        Intent heartbeat = shadowOf(app).getNextStartedService();
        assertEquals(TabiHeartService.class.getName(), heartbeat.getComponent().getClassName());
        assertTrue(saved(2));
        assertFalse(refused(HOSTS[0]));
    }

    @Test
    public void cancellingTheConfirmationLeavesItOff() {
        main.findViewById(R.id.taiDontDisturbContainer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick();
        // the switch itself takes no touches, and its inner area keeps taps from the container
        assertFalse(dnd.isEnabled());
        // A tap on the inner area reaches neither the switch nor the container.
        main.findViewById(R.id.taiDontDisturbArea).performClick();
        TabiHost.settle(500);
        assertFalse(dnd.isChecked());
        assertEquals("closed", UserDataCache.getInstance().getBasicData().getDontDisturbMode());
        // No toast means nothing was saved.
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(refused(HOSTS[0]));
    }

    @Test
    public void theMatchAndMockScreensHoldCallsWhileTheyShow() {
        ActivityController<TabiActVideoMatch> match = Robolectric.buildActivity(TabiActVideoMatch.class).setup();
        // Gives the screen's request time to reach the server before the probe.
        TabiHost.settle(1_500);
        assertTrue(refused(HOSTS[0]));
        // Pausing alone is enough for the server to take calls again.
        match.pause();
        TabiHost.settle(1_500);
        assertFalse(refused(HOSTS[0]));
        match.stop().destroy();

        TabiMockVideoMessage message = new TabiMockVideoMessage();
        // The second host, because the call to the first host that got through above leaves that
        // host busy.
        message.setUid(String.valueOf(HOSTS[1]));
        message.setResUrl(TabiHost.server.baseUrl() + "/media/preview1.mp4");
        ActivityController<TabiActMockView> mock = Robolectric.buildActivity(TabiActMockView.class,
                new Intent().putExtra("videoMsg", GsonHelper.getInstance().toJson(message))).setup();
        TabiHost.settle(1_500);
        assertTrue(refused(HOSTS[1]));
        mock.pause();
        TabiHost.settle(1_500);
        assertFalse(refused(HOSTS[1]));
        mock.stop().destroy();
    }
}
