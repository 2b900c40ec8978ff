/*
 * Tests an answered outgoing call to Lucia. call() taps her row on the Hot list and follows the
 * dialing screen into the call screen. tapGift opens the gift panel, finds its GridView by a
 * depth-first search, and clicks a view inside the cell the adapter builds for the given index.
 * The tests then check the balance against the class note's figures, the finish screen's text
 * fields, and the dialog shown when a gift costs more than the balance.
 */
package com.chat.message.tabi.iactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.chat.luck.tabi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.DiamondDialog;
import app.util.AppUtils;
import host.TabiHost;

/** J10: the call in progress, from an answered call to Lucia (price 60; a new user has 60 diamonds). */
@RunWith(RobolectricTestRunner.class)
public class InCallTest extends CallJobBase {

    private TabiActVideoChatView call() {
        callFromHotList("Lucia");
        next(TabiActVideoChatCaller.class, 5_000);
        return next(TabiActVideoChatView.class, 8_000);
    }

    private static void tapGift(TabiActVideoChatView call, int index) {
        click(call, R.id.tabi_chat_gift);
        // The grid is found by type rather than by id: the first GridView under the panel is used.
        GridView grid = find(call.findViewById(R.id.tabi_chat_gift_panel));
        // getView with a null convertView builds a new cell for that index without adding it to
        // the grid, and the click goes to that new view's listener.
        grid.getAdapter().getView(index, null, grid).findViewById(R.id.U).performClick();
    }

    private static GridView find(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        // The type is checked on each pass, so a leaf that is not a GridView ends the loop at once
        // and returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = find(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aGiftIsChargedAndHangingUpCompletesTheCallOnTheFinishScreen() {
        TabiActVideoChatView call = call();
        tapGift(call, 0);
        // 60 diamonds less the gift at index 0 leaves 50, so that gift costs 10.
        assertTrue(await(() -> balance() == 50, 3_000));
        // The condition is never true, so this is a fixed 1.5 s wait before hanging up.
        await(() -> false, 1_500);
        click(call, R.id.tabi_chat_hang_up);
        TabiActVideChatFinish finish = next(TabiActVideChatFinish.class, 5_000);
        assertTrue(call.isFinishing());
        // The expected figures add up to the starting 60: 10 for the gift and 50 for the call,
        // leaving 0 both on screen and in the cached balance.
        assertEquals("10", text(finish, R.id.z1));
        // the server charges the started minute, as far as the balance goes
        assertEquals("50", text(finish, R.id.A1));
        assertEquals("0", text(finish, R.id.p1));
        assertEquals(0, balance());
        // Only checks that the shown duration is not the formatted zero, so any nonzero call time
        // passes.
        assertTrue(!text(finish, R.id.W1).equals(AppUtils.formatDuration(0)));
    }

    @Test
    public void theHostHangingUpEndsTheCallTheSameWay() {
        TabiActVideoChatView call = call();
        // after the first second: the dialing screen, destroyed once this one runs, clears LiveManager's
        // listener until this screen sets it again on its next tick
        await(() -> false, 1_200);
        // The channel id comes from the call screen's own intent, or 0 if that extra is absent.
        // hostHangUp must report success.
        assertTrue(TabiHost.server.hostHangUp(call.getIntent().getLongExtra("channelId", 0)));
        TabiActVideChatFinish finish = next(TabiActVideChatFinish.class, 5_000);
        assertEquals(call.getString(R.string.w), lastToast());
        assertEquals(View.VISIBLE, finish.findViewById(R.id.J).getVisibility());
        // The finish screen's balance text must equal the cached balance, whatever the server
        // charged.
        assertEquals(text(finish, R.id.p1), String.valueOf(balance()));
    }

    @Test
    public void aGiftAboveTheBalanceOffersDiamondsAndChargesNothing() {
        TabiActVideoChatView call = call();
        // Index 2 is expected to cost more than the 60-diamond balance.
        tapGift(call, 2);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof DiamondDialog, 2_000));
        await(() -> false, 500);
        // Still 60: nothing was charged, and the screen's low-balance view stays gone.
        assertEquals(60, balance());
        assertEquals(View.GONE, call.findViewById(R.id.tabi_chat_low_balance).getVisibility());
    }
}
