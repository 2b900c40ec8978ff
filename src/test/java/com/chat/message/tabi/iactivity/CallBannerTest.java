/*
 * Drives the incoming-call banner on the main screen. ringFromBanner waits for the banner to show,
 * clicks it, and returns the ringing screen once its R.id.X view is enabled; both tests start from
 * there. The first test follows a click on R.id.X through the connecting screen into the call
 * screen and checks the extras the call screen was opened with. The second swaps RxJava's
 * computation scheduler for a TestScheduler so it can move time by exact seconds. The base class's
 * teardown undoes that swap through RxJavaPlugins.reset.
 */
package com.chat.message.tabi.iactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.chat.base.tabi.tbean.common.TabiVideoNotifyInfo;
import com.chat.luck.tabi.R;
import com.chat.message.tabi.iview.TabiVideoNotifyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.GsonHelper;
import host.TabiHost;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

/** J13: the call banner on the main screen, its ringing screen and its connecting screen. */
@RunWith(RobolectricTestRunner.class)
public class CallBannerTest extends CallJobBase {

    private TabiActVideoCalleeAib ringFromBanner() {
        TabiVideoNotifyView banner = main.findViewById(R.id.va_msg_aib);
        // The time moved is FIRST_DELAY_MS plus REJECT_DELAY_MS times the static rejectTimes. That
        // static is read when this line runs, so any earlier change to it lengthens the wait.
        TabiHost.advance(TabiVideoNotifyView.FIRST_DELAY_MS + TabiVideoNotifyView.rejectTimes * TabiVideoNotifyView.REJECT_DELAY_MS);
        assertTrue("the banner shows a host", await(() -> banner.getVisibility() == View.VISIBLE, 5_000));
        banner.performClick();
        TabiActVideoCalleeAib ringing = next(TabiActVideoCalleeAib.class, 3_000);
        assertTrue(await(() -> ringing.findViewById(R.id.X).isEnabled(), 2_000));
        return ringing;
    }

    @Test
    public void theBannersHostIsAnsweredAndTheCallConnects() {
        TabiActVideoCalleeAib ringing = ringFromBanner();
        click(ringing, R.id.X);
        TabiActLoadingVideoAib connecting = next(TabiActLoadingVideoAib.class, 3_000);
        TabiActVideoChatView call = next(TabiActVideoChatView.class, 6_000);
        assertTrue(ringing.isFinishing() && connecting.isFinishing());
        // Both extras default to false, so a missing extra fails the check.
        assertTrue(call.getIntent().getBooleanExtra("isFromAib", false));
        assertTrue(call.getIntent().getBooleanExtra("isCaller", false));
    }

    @Test
    public void ringingUnansweredHangsUpAfterFifteenSecondsAndConnectingGivesUpAfterFifteen() {
        TestScheduler clock = new TestScheduler();
        // Installed before the ringing screen opens. Any computation-scheduler timer the app then
        // starts runs on this clock and moves only with advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        TabiActVideoCalleeAib ringing = ringFromBanner();
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        assertTrue(await(ringing::isFinishing, 2_000));
        assertEquals(ringing.getString(R.string.p), lastToast());

        // Parsed with the app's own Gson instance so the fields are filled the way the app maps
        // them; the avatar is left empty.
        TabiVideoNotifyInfo host = GsonHelper.getInstance().fromJson(
                "{\"uid\":20001,\"nickName\":\"Lucia\",\"avatar\":\"\",\"age\":24}", TabiVideoNotifyInfo.class);
        TabiActLoadingVideoAib.loadAibLaunch(host);
        TabiActLoadingVideoAib connecting = next(TabiActLoadingVideoAib.class, 3_000);
        // The condition is never true, so await acts as a plain 500 ms wait before the test clock
        // jumps.
        await(() -> false, 500);
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        assertTrue("the error view shows", await(() -> connecting.findViewById(R.id.K).getVisibility() == View.VISIBLE, 3_000));
        // next returns null when no activity starts within the wait, so this checks that the
        // connecting screen opens nothing after its error view shows.
        assertNull("the host's answer does not come", next(3_000));
        click(connecting, R.id.r);
        assertTrue(await(connecting::isFinishing, 2_000));
    }
}
