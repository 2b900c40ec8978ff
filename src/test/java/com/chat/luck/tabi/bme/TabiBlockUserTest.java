/*
 * Checks that blocking or reporting the host of the first Discover card removes it from both host
 * lists, and that a failed request stores nothing. toDiscover reaches the main screen through
 * TabiMessageChatTest.toMain, waits for Hot to load, switches to Discover and waits again.
 * hostUids reads uids from a list's adapter items, so checks see the list's data and not only the
 * rows laid out. tearDown undoes every block, so the in-memory filter does not hide hosts in later
 * tests.
 */
package com.chat.luck.tabi.bme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.UserCardAdapter;
import app.dialog.ActionDialog;
import app.dialog.BlockUserDialog;
import app.dialog.MessageDialog;
import app.util.BlackListStore;

import com.chat.base.tabi.tbean.black.TabiRelamBlackUserInfo;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tdialog.TabiDialogMoreChose;
import com.chat.luck.tabi.R;
import com.chat.message.tabi.TabiMessageChatTest;

import host.TabiHost;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * J20: blocking or reporting a host from its card takes the host off the Hot and Discover lists.
 */
@RunWith(RobolectricTestRunner.class)
public class TabiBlockUserTest {

    /** The uids of the hosts a list of the main screen shows (Hot: recyclerView, Discover: tabi_recycler_view). */
    public static List<Long> hostUids(Activity main, int listId) {
        // Only TabiUserShow items count; footers and other row types are skipped.
        List<Long> uids = new ArrayList<>();
        for (Object item : ((MultiTypeAdapter) ((RecyclerView) main.findViewById(listId)).getAdapter()).getItems()) {
            if (item instanceof TabiUserShow) {
                uids.add(((TabiUserShow) item).getUid());
            }
        }
        return uids;
    }

    /** The main screen with both host lists loaded, on the Discover tab. */
    public static Activity toDiscover() throws Exception {
        Activity main = TabiMessageChatTest.toMain();
        // Hot must hold hosts before the switch, since the tests check both lists after a block.
        assertTrue(TabiHost.waitFor(() -> !hostUids(main, R.id.recyclerView).isEmpty(), 10_000));
        // The Discover tab's button.
        main.findViewById(R.id.ll_say_hi_tab_group).performClick();
        assertTrue(TabiHost.waitFor(() -> !hostUids(main, R.id.tabi_recycler_view).isEmpty(), 10_000));
        return main;
    }

    static UserCardAdapter.UserCardHolder firstCard(Activity main) {
        // The card at adapter position 0, which must be laid out and be a user card for the cast
        // to hold.
        return (UserCardAdapter.UserCardHolder) ((RecyclerView) main.findViewById(R.id.tabi_recycler_view)).findViewHolderForAdapterPosition(0);
    }

    @After
    public void tearDown() {
        // The in-memory filter outlives the test: the hosts blocked here leave it.
        for (TabiRelamBlackUserInfo blocked : BlackListStore.getBlackUserList()) {
            // Each stored block is removed through the dialog's own helper.
            TabiDialogMoreChose.removeBlackList(blocked.getUid());
        }
        TabiHost.stopServer();
    }

    @Test
    public void blockingTheHostOfACardTakesItOffTheHotAndDiscoverLists() throws Exception {
        Activity main = toDiscover();
        Long host = hostUids(main, R.id.tabi_recycler_view).get(0);
        // The first Discover host also appears on Hot, so its removal there can be checked.
        assertTrue(hostUids(main, R.id.recyclerView).contains(host));

        // The card's report button opens the more-choices dialog, and its block entry leads to a
        // confirmation dialog.
        firstCard(main).reportButton.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice instanceof TabiDialogMoreChose);
        choice.findViewById(R.id.tv_black).performClick();
        assertTrue(TabiHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog, 5_000));
        // The confirmation's button with id r carries out the block.
        ShadowDialog.getLatestDialog().findViewById(R.id.r).performClick();
        TabiHost.settle(100);

        // The choices dialog closes once the block is done.
        assertFalse(choice.isShowing());
        // The block is stored under the uid as a string.
        assertNotNull(BlackListStore.findBlackUser(String.valueOf(host)));
        assertFalse(hostUids(main, R.id.recyclerView).contains(host));
        assertFalse(hostUids(main, R.id.tabi_recycler_view).contains(host));
    }

    @Test
    public void aReportBlocksTooButAFailedRequestBlocksNoOne() throws Exception {
        Activity main = toDiscover();
        Long reported = hostUids(main, R.id.tabi_recycler_view).get(0);
        firstCard(main).reportButton.performClick();
        // The report entry opens the report dialog; choosing the first reason and tapping w sends
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report instanceof BlockUserDialog);
        TabiHost.settle(100);
        RecyclerView reasons = report.findViewById(R.id.h1);
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        report.findViewById(R.id.w).performClick();
        // The report is done once another dialog has replaced the report dialog.
        assertTrue(TabiHost.waitFor(() -> ShadowDialog.getLatestDialog() != report, 5_000));
        // A report blocks the host as well and takes it off both lists.
        assertNotNull(BlackListStore.findBlackUser(String.valueOf(reported)));
        assertFalse(hostUids(main, R.id.recyclerView).contains(reported));
        assertFalse(hostUids(main, R.id.tabi_recycler_view).contains(reported));

        // The server is gone: the request fails, the user is told, and nothing is stored.
        Long next = hostUids(main, R.id.tabi_recycler_view).get(0);
        // With the server stopped, the next block request cannot succeed.
        TabiHost.server.stop();
        TabiHost.server = null;
        firstCard(main).reportButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_black).performClick();
        // The failure is shown to the user in a message dialog.
        assertTrue(TabiHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog, 10_000));
        // Nothing is stored and the host stays listed, so a failed request blocks no one.
        assertNull(BlackListStore.findBlackUser(String.valueOf(next)));
        assertTrue(hostUids(main, R.id.tabi_recycler_view).contains(next));
    }
}
