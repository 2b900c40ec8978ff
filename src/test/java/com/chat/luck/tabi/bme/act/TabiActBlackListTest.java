/*
 * Takes one host through blocking and unblocking: it picks the first host of the Hot list, blocks
 * it from the host's detail page, then opens the black list from the Me tab and unblocks it there.
 * The black list's rows are read from the MultiTypeAdapter's item list, and the later waits poll
 * that same list reference for each new state. A recursive search of the fragment managers finds
 * the Hot page, so the test can refresh it and see the host come back.
 */
package com.chat.luck.tabi.bme.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ActionDialog;
import app.util.BlackListStore;

import com.chat.base.tabi.tbean.black.TabiBlackListInfo;
import com.chat.base.tabi.tbean.common.TabiEmptyView;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.bme.TabiBlockUserTest;
import com.chat.luck.tabi.bme.TabiFrgHomeHotPage;
import com.chat.message.tabi.TabiMessageChatTest;
import com.chat.message.tabi.iactivity.TabiActUserDetail;

import host.TabiHost;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * J21: a host blocked from its detail page is on the black list of the Me tab; unblocking it there
 * removes the row and brings the host back to the Hot list.
 */
@RunWith(RobolectricTestRunner.class)
public class TabiActBlackListTest {

    /**
     * Depth-first search for the first fragment of the given type, looking into each fragment's
     * child manager when the fragment itself doesn't match; returns null if none is found.
     */
    static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = type.isInstance(fragment) ? fragment : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        TabiHost.stopServer();
    }

    @Test
    public void aHostUnblockedFromTheBlackListReturnsToTheHotList() throws Exception {
        Activity main = TabiMessageChatTest.toMain();
        assertTrue(TabiHost.waitFor(() -> !TabiBlockUserTest.hostUids(main, R.id.recyclerView).isEmpty(), 10_000));
        // The first host uid in the Hot list is the one blocked and later unblocked.
        Long host = TabiBlockUserTest.hostUids(main, R.id.recyclerView).get(0);

        TabiActUserDetail.userDetailLaunch(host, 0, null, null);
        Activity detail = TabiHost.next(5_000);
        detail.findViewById(R.id.detail_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_black).performClick();
        assertTrue(TabiHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog, 5_000));
        // Taps the dialog's r view to confirm the block.
        ShadowDialog.getLatestDialog().findViewById(R.id.r).performClick();
        assertTrue("a blocked host's page closes", detail.isFinishing());
        assertFalse(TabiBlockUserTest.hostUids(main, R.id.recyclerView).contains(host));

        main.findViewById(R.id.ll_say_hi_tab_say_hi).performClick();
        TabiHost.settle(200);
        main.findViewById(R.id.taiBlacklist).performClick();
        Activity blackList = TabiHost.next(5_000);
        assertTrue(blackList instanceof TabiActBlackList);
        RecyclerView list = blackList.findViewById(R.id.recycler_view);
        // The adapter's own item list, held by reference; the waits below rely on it being updated
        // in place.
        List<?> rows = ((MultiTypeAdapter) list.getAdapter()).getItems();
        // Three rows are expected, with the blocked host at index 1.
        assertTrue(TabiHost.waitFor(() -> rows.size() == 3, 5_000));
        TabiBlackListInfo row = (TabiBlackListInfo) rows.get(1);
        assertEquals(host, row.getBlackUid());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.unblockButton).performClick();
        // Unblocking the only blocked host leaves a single empty-view row.
        assertTrue(TabiHost.waitFor(() -> rows.size() == 1 && rows.get(0) instanceof TabiEmptyView, 5_000));
        assertEquals(blackList.getString(R.string.removed_success), ShadowToast.getTextOfLatestToast());
        // The local store no longer finds the host, looked up by its uid as a string.
        assertNull(BlackListStore.findBlackUser(String.valueOf(host)));

        ((TabiFrgHomeHotPage) find(((FragmentActivity) main).getSupportFragmentManager(), TabiFrgHomeHotPage.class)).onRefresh();
        assertTrue(TabiHost.waitFor(() -> TabiBlockUserTest.hostUids(main, R.id.recyclerView).contains(host), 10_000));
    }
}
