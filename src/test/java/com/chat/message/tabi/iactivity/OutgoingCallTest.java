/*
 * Tests dialing a host. Calls start either from a Hot list row through callFromHotList or directly
 * through TabiActVideoChatCaller.videoCallerLaunch. The dialing screen then ends in the call
 * screen, the finish screen or a toast, or it stays open with a diamond offer. Which outcome
 * occurs depends on each host's state on the server, chosen by uid: 20001 Lucia answers, 20006
 * Maria and 20004 Sofia end on the finish screen when dialled, and 20005 Emily costs more than the
 * balance. The last test swaps RxJava's computation scheduler for a TestScheduler to step through
 * the ring timeout.
 */
package com.chat.message.tabi.iactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.chat.luck.tabi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.DiamondDialog;
import host.TabiHost;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

/** J9: the user calls a host from the Hot list; the dialing screen and how it ends. */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest extends CallJobBase {

    @Test
    public void aHostCalledFromTheHotListAnswersAndTheCallScreenOpens() {
        callFromHotList("Lucia");
        TabiActVideoChatCaller dialing = next(TabiActVideoChatCaller.class, 5_000);
        TabiActVideoChatView call = next(TabiActVideoChatView.class, 8_000);
        assertTrue(dialing.isFinishing());
        // remoteUid is read from the call screen's intent and defaults to 0 if missing.
        assertEquals(20001L, call.getIntent().getLongExtra("remoteUid", 0));
        assertEquals("Lucia", ((TextView) call.findViewById(R.id.tabi_chat_nick)).getText().toString());
    }

    @Test
    public void hostsTheListShowsBusyOrOfflineAreNotDialled() {
        // Camila's row is not dialled; the busy toast is the only result.
        callFromHotList("Camila");
        assertEquals(main.getString(R.string.call_callee_busy), lastToast());
        // With 2 as its second argument, instead of 0 as in the other calls, videoCallerLaunch is
        // expected to return false and show the offline toast.
        assertFalse(TabiActVideoChatCaller.videoCallerLaunch(main, 2, 20004L, "", "Sofia", 30));
        assertEquals(main.getString(R.string.call_callee_offline), lastToast());
        // The short wait confirms that neither attempt started a screen.
        assertNull(next(500));
    }

    @Test
    public void aHostTheServerRefusesEndsOnTheFinishScreenWithoutACallSummary() {
        // Maria is online but does not want to be disturbed; Sofia went offline after the list loaded
        TabiActVideoChatCaller.videoCallerLaunch(main, 0, 20006L, "", "Maria", 27);
        next(TabiActVideoChatCaller.class, 5_000);
        TabiActVideChatFinish finish = next(TabiActVideChatFinish.class, 6_000);
        // viewedId on the finish screen's intent names the refused host and defaults to 0 if
        // absent.
        assertEquals(20006L, finish.getIntent().getLongExtra("viewedId", 0));
        assertEquals(View.VISIBLE, finish.findViewById(R.id.Y1).getVisibility());
        // The two visibility checks expect a different set of views on this finish screen than the
        // one shown after a call that took place.
        assertEquals(View.GONE, finish.findViewById(R.id.J).getVisibility());

        // The same flow with a host who went offline after the list loaded also ends on the finish
        // screen.
        TabiActVideoChatCaller.videoCallerLaunch(main, 0, 20004L, "", "Sofia", 30);
        next(TabiActVideoChatCaller.class, 5_000);
        assertEquals(20004L, next(TabiActVideChatFinish.class, 6_000).getIntent().getLongExtra("viewedId", 0));
    }

    @Test
    public void aBalanceBelowTheHostsPriceOffersDiamondsAndKeepsTheDialling() {
        long before = balance();
        TabiActVideoChatCaller.videoCallerLaunch(main, 0, 20005L, "", "Emily", 26);
        TabiActVideoChatCaller dialing = next(TabiActVideoChatCaller.class, 5_000);
        // The dialog is waited for rather than checked at once, because it may show some time
        // after the dialing screen opens.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof DiamondDialog, 6_000));
        assertFalse(dialing.isFinishing());
        assertTrue(dialing.findViewById(R.id.b0).isEnabled());
        // The dialing screen stays open with its b0 view still enabled, and the cached balance is
        // unchanged.
        assertEquals(before, balance());
    }

    @Test
    public void cancellingWhileItRingsCancelsTheCallAndTheHostNeverAnswers() {
        callFromHotList("Lucia");
        TabiActVideoChatCaller dialing = next(TabiActVideoChatCaller.class, 5_000);
        assertTrue(await(() -> dialing.findViewById(R.id.b0).isEnabled(), 3_000));
        click(dialing, R.id.b0);
        assertTrue(await(dialing::isFinishing, 3_000));
        assertEquals(dialing.getString(R.string.l), lastToast());
        // Three more seconds pass after the cancel to show that no call screen follows.
        assertNull("no call screen after the host's ring time", next(3_000));
    }

    @Test
    public void withTheServerGoneCancellingAndDiallingCloseTheScreenWithANetworkError() {
        callFromHotList("Lucia");
        TabiActVideoChatCaller dialing = next(TabiActVideoChatCaller.class, 5_000);
        assertTrue(await(() -> dialing.findViewById(R.id.b0).isEnabled(), 3_000));
        // Stopping the server and clearing TabiHost.server makes the app's later requests fail.
        TabiHost.server.stop();
        TabiHost.server = null;
        click(dialing, R.id.b0);
        assertTrue(await(dialing::isFinishing, 5_000));
        assertEquals(dialing.getString(R.string.netErrorText), lastToast());

        // A new dial with no server set also closes by itself with the same network-error toast.
        TabiActVideoChatCaller.videoCallerLaunch(main, 0, 20001L, "", "Lucia", 24);
        TabiActVideoChatCaller again = next(TabiActVideoChatCaller.class, 5_000);
        assertTrue(await(again::isFinishing, 5_000));
        assertEquals(again.getString(R.string.netErrorText), lastToast());
    }

    @Test
    public void noAnswerWithinThirtySecondsHangsUp() {
        // Installed before the dialing screen opens, so computation-scheduler timers started by
        // the app run on this clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        callFromHotList("Lucia");
        TabiActVideoChatCaller dialing = next(TabiActVideoChatCaller.class, 5_000);
        assertTrue(await(() -> dialing.findViewById(R.id.b0).isEnabled(), 1_500));
        // At 20 seconds a toast shows and the screen stays open; only after 10 more, 30 in all,
        // does it close.
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        TabiHost.settle(50);
        assertEquals(dialing.getString(R.string.v), lastToast());
        assertFalse(dialing.isFinishing());
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        assertTrue(await(dialing::isFinishing, 3_000));
        assertNull("no call screen after the host's ring time", next(3_000));
    }
}
