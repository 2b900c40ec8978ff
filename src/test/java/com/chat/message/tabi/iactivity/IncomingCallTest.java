/*
 * Tests calls that a host starts. ring() asks the server to have host 20001 call the current user,
 * stores the returned channel id, and waits for the ringing screen's R.id.X view to become
 * enabled. From there the tests click R.id.X or R.id.r0, lower the cached balance, or have the
 * server hang up, and then check which screen or toast follows. channelId is shared between ring()
 * and the tests that compare against that channel or end it.
 */
package com.chat.message.tabi.iactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.luck.tabi.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.DiamondDialog;
import app.util.UserDataCache;
import host.TabiHost;

/** J11, J12: a host calls the user; the ringing screen, the connecting screen and how they end. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest extends CallJobBase {

    private long channelId;

    private TabiActVideoChatCallee ring() {
        JsonObject channel = TabiHost.server.hostCall(20001L, uid());
        assertNotNull(channel);
        // Kept in a field so tests can compare it with the call screen's extra or end it on the
        // server.
        channelId = channel.get("channelId").getAsLong();
        TabiActVideoChatCallee ringing = next(TabiActVideoChatCallee.class, 3_000);
        assertTrue(await(() -> ringing.findViewById(R.id.X).isEnabled(), 2_000));
        return ringing;
    }

    @Test
    public void answeringConnectsThroughTheConnectingScreenIntoTheCall() {
        TabiActVideoChatCallee ringing = ring();
        click(ringing, R.id.X);
        TabiActLoadingVideo connecting = next(TabiActLoadingVideo.class, 3_000);
        TabiActVideoChatView call = next(TabiActVideoChatView.class, 5_000);
        assertTrue(ringing.isFinishing() && connecting.isFinishing());
        assertEquals(channelId, call.getIntent().getLongExtra("channelId", 0));
        // The default is true, so a missing extra fails the check; isCaller must be present and
        // false.
        assertFalse(call.getIntent().getBooleanExtra("isCaller", true));
    }

    @Test
    public void answeringBelowSixtyDiamondsOffersDiamondsInstead() {
        TabiActVideoChatCallee ringing = ring();
        // the user has spent one diamond since
        TabiUserInfo user = UserDataCache.getInstance().getUserInfo();
        // 59 is one below the 60 named by the test. Writing it back through setUserInfo makes
        // later reads of the cache see it.
        user.setBalance(59L);
        UserDataCache.getInstance().setUserInfo(user);
        click(ringing, R.id.X);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiamondDialog);
        // The clicked view stays enabled so the user can try again, and next returning null shows
        // that no screen opened.
        assertTrue(ringing.findViewById(R.id.X).isEnabled());
        assertNull(next(2_000));
    }

    @Test
    public void rejectingEndsTheCallOnTheServerAndTheHostCanCallAgain() {
        TabiActVideoChatCallee ringing = ring();
        click(ringing, R.id.r0);
        assertTrue(await(ringing::isFinishing, 3_000));
        assertEquals(ringing.getString(R.string.p), lastToast());
        // A second hostCall for the same host and user returns non-null, which shows the server no
        // longer holds the first channel.
        assertNotNull("the host is free again", TabiHost.server.hostCall(20001L, uid()));
    }

    @Test
    public void theHostCancellingClosesTheRingingWithItsMessage() {
        TabiActVideoChatCallee ringing = ring();
        assertTrue(TabiHost.server.hostHangUp(channelId));
        assertTrue(await(ringing::isFinishing, 3_000));
        assertEquals(ringing.getString(R.string.q), lastToast());
        // The ringing closes with its toast and opens no other screen within a second.
        assertNull(next(1_000));
    }
}
