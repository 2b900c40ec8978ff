/*
 * Tests the mock call the server sends as a message. ring() backdates
 * TabiApplication.taiAppActiveTime by twenty seconds, asks the server to send the mock call, and
 * waits for the mock ringing screen. The answered path runs through the mock loading screen to the
 * mock call screen and then its finish screen, whose intent must carry the message JSON. The other
 * tests turn the camera preview off and on, reject the ring, and check that no ringing screen
 * opens while a real call is in progress.
 */
package com.chat.message.tabi.iactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.chat.base.tabi.TabiApplication;
import com.chat.luck.tabi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.TabiHost;

/** J14: a mock video call the server sends, from its IM message to its finish screen. */
@RunWith(RobolectricTestRunner.class)
public class MockCallTest extends CallJobBase {

    private TabiActVideoMockCallee ring() {
        // the app has been in use for a while: popups are let through
        TabiApplication.taiAppActiveTime = System.currentTimeMillis() - 20_000;
        assertTrue(TabiHost.server.sendMockVideo(uid()));
        TabiActVideoMockCallee ringing = next(TabiActVideoMockCallee.class, 5_000);
        assertTrue(await(() -> ringing.findViewById(R.id.X).isEnabled(), 2_000));
        return ringing;
    }

    @Test
    public void aMockCallRingsIsAnsweredPlaysAndEndsOnItsFinishScreen() {
        TabiActVideoMockCallee ringing = ring();
        click(ringing, R.id.X);
        next(TabiActLoadingMock.class, 3_000);
        TabiActMockView call = next(TabiActMockView.class, 5_000);
        assertTrue(await(() -> call.findViewById(R.id.G0).getVisibility() == View.VISIBLE, 3_000));
        click(call, R.id.G0);
        assertTrue(await(() -> call.findViewById(R.id.G0).getVisibility() != View.VISIBLE, 3_000));
        click(call, R.id.i0);
        TabiActMocFinish finish = next(TabiActMocFinish.class, 3_000);
        assertTrue(call.isFinishing());
        // Only checks that the passed message text contains a quoted sid key, not the key's value.
        assertTrue(finish.getIntent().getStringExtra("tabiMockVideoMessage").contains("\"sid\""));
    }

    @Test
    public void turningTheCameraOffStopsThePreviewAndTurningItOnShowsItAgain() {
        TabiActVideoMockCallee ringing = ring();
        click(ringing, R.id.X);
        next(TabiActLoadingMock.class, 3_000);
        TabiActMockView call = next(TabiActMockView.class, 5_000);
        ViewGroup preview = call.findViewById(R.id.G);
        // The first child of the preview container is kept so its own visibility can be checked
        // after the container is hidden.
        View surface = preview.getChildAt(0);
        click(call, R.id.v);
        // A dialog follows the click; its confirm_tv view is clicked and the app is then given 100
        // ms to apply the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        TabiHost.settle(100);
        assertEquals(View.INVISIBLE, preview.getVisibility());
        assertEquals(View.INVISIBLE, surface.getVisibility());
        click(call, R.id.v);
        // isShown requires the surface and all its ancestors to be visible, so this also shows
        // that the container came back.
        assertTrue(surface.isShown());
    }

    @Test
    public void rejectingCloses() {
        TabiActVideoMockCallee ringing = ring();
        click(ringing, R.id.r0);
        assertTrue(await(ringing::isFinishing, 2_000));
        assertEquals(ringing.getString(R.string.p), lastToast());
        assertNull(next(1_000));
    }

    @Test
    public void aMockCallDuringARealCallDoesNotRing() {
        callFromHotList("Lucia");
        next(TabiActVideoChatCaller.class, 5_000);
        next(TabiActVideoChatView.class, 8_000);
        // Backdated here as well because ring() is not used, so the only difference from a normal
        // ring is the call in progress.
        TabiApplication.taiAppActiveTime = System.currentTimeMillis() - 20_000;
        assertTrue(TabiHost.server.sendMockVideo(uid()));
        // The dialing and call screens were already consumed above, so null means nothing new
        // started within three seconds.
        assertNull(next(3_000));
    }
}
