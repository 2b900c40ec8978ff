/*
 * Checks three of the Me tab's paged lists: call records, diamond flow and follows. Test data is
 * made beforehand through the app's own Retrofit APIs, as a call created and completed or as a
 * follow. openList then opens the Me tab, taps the entry and waits for the first page. Rows are
 * checked from the adapter's item list, and taps on row views are checked from the intents they
 * start. The last test covers both ends of paging: an empty list shows one empty-view row, while a
 * full page of 20 records ends in a loading row that a scroll turns into the next page and a
 * footer.
 */
package com.chat.luck.tabi.bme.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CallRecordAdapter;
import app.adapter.UserShowAdapter;
import app.tabi.api.AnchorApi;
import app.tabi.api.CallApi;

import com.chat.base.tabi.tbean.call.TabiCallRecord;
import com.chat.base.tabi.tbean.common.TabiEmptyView;
import com.chat.base.tabi.tbean.params.TabiCallParams;
import com.chat.base.tabi.tbean.user.TabiDiamondFlow;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.base.tabi.tview.TabiFooterTipsView;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.bview.TabiLoadingView;
import com.chat.message.tabi.TabiMessageChatTest;
import com.chat.message.tabi.iactivity.TabiActUserDetail;
import com.chat.message.tabi.iactivity.TabiActVideoChatCaller;

import host.TabiHost;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J22-J24: the Me tab's call records, diamond flow and follows, paged lists whose rows open the
 * other user's page or call them.
 */
@RunWith(RobolectricTestRunner.class)
public class TabiMyListsTest {

    /** Opens one of the Me tab's lists (its entry's id) and waits for its first page. */
    static RecyclerView openList(Activity main, int entryId) {
        // Switches to the Me tab first, since the list entries are on it.
        main.findViewById(R.id.ll_say_hi_tab_say_hi).performClick();
        TabiHost.settle(200);
        main.findViewById(entryId).performClick();
        // The list screen is the next screen after the tap and keeps its rows in rv_list.
        RecyclerView list = TabiHost.next(5_000).findViewById(R.id.rv_list);
        // Returns only once the first page has put at least one row in the adapter; a timed-out
        // wait fails the test.
        assertTrue(TabiHost.waitFor(() -> !rows(list).isEmpty(), 5_000));
        return list;
    }

    static List<?> rows(RecyclerView list) {
        // The adapter's live item list, so later polls see pages added after this call.
        return ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    /** A call of the user to a host, dialled and ended at once, through the app's call API. */
    static void callAndHangUp(long host) {
        CallApi api = TabiRetrofitUtil.getRetrofit().create(CallApi.class);
        TabiCallParams params = new TabiCallParams();
        params.setCalleeId(host);
        params.setCallerRole(1);
        params.setCallType(0);
        // createCall returns the channel id that completeCall needs to end the same call.
        Long channelId = api.createCall(params).blockingFirst().getData().getChannelId();
        // Blocks until the call is completed, so its record exists before any list opens.
        api.completeCall(channelId, null).blockingFirst();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        TabiHost.stopServer();
    }

    @Test
    public void aCallRecordRowOpensTheHostAndItsButtonCallsAgain() throws Exception {
        Activity main = TabiMessageChatTest.toMain();
        callAndHangUp(20001L);
        RecyclerView list = openList(main, R.id.taiRecordFrom);
        List<?> rows = rows(list);
        // One record for the one call, then the footer that ends a short list.
        assertEquals(2, rows.size());
        assertTrue(rows.get(1) instanceof TabiFooterTipsView);
        assertEquals("Lucia", ((TabiCallRecord) rows.get(0)).getNickName());

        CallRecordAdapter.CallRecordHolder row = (CallRecordAdapter.CallRecordHolder) list.findViewHolderForAdapterPosition(0);
        // The detail area opens the host page with its uid under viewedId, and the call button
        // starts the caller screen with the same uid as calleeId.
        row.detailLayout.performClick();
        Intent detail = nextStarted();
        assertEquals(TabiActUserDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(20001L, detail.getLongExtra("viewedId", 0));
        row.callButton.performClick();
        Intent call = nextStarted();
        assertEquals(TabiActVideoChatCaller.class.getName(), call.getComponent().getClassName());
        assertEquals(20001L, call.getSerializableExtra("calleeId"));
    }

    @Test
    public void theDiamondFlowShowsTheNewUserBonus() throws Exception {
        Activity main = TabiMessageChatTest.toMain();
        List<?> rows = rows(openList(main, R.id.taiGemstoneFlow));
        assertEquals(2, rows.size());
        TabiDiamondFlow bonus = (TabiDiamondFlow) rows.get(0);
        // A new user's flow holds one entry, the 60-diamond bonus, followed by the footer.
        assertEquals(60L, bonus.getDiamond().longValue());
        assertTrue(rows.get(1) instanceof TabiFooterTipsView);
    }

    @Test
    public void aFollowedHostIsInMyFollowsAndItsRowOpensItsPage() throws Exception {
        Activity main = TabiMessageChatTest.toMain();
        // Follows host 20005 through the API before the list opens, so the first page includes it.
        TabiRetrofitUtil.getRetrofit().create(AnchorApi.class).followUser(20005L, 0).blockingFirst();
        RecyclerView list = openList(main, R.id.taiMyFollow);
        assertEquals(20005L, ((TabiUserShow) rows(list).get(0)).getUid().longValue());
        ((UserShowAdapter.UserShowViewHolder) list.findViewHolderForAdapterPosition(0)).itemLayout.performClick();
        assertEquals(TabiActUserDetail.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anEmptyListShowsItsEmptyViewAndAFullPageLoadsTheNext() throws Exception {
        Activity main = TabiMessageChatTest.toMain();
        RecyclerView follows = openList(main, R.id.taiMyFollow);
        // A new user follows no one, so the only row is the empty view.
        assertEquals(1, rows(follows).size());
        assertTrue(rows(follows).get(0) instanceof TabiEmptyView);
        ((Activity) follows.getContext()).finish();

        // 21 calls fill one page and spill over: page one is 20 records plus the loading row, 21
        // items; page two adds the 21st record and the footer replaces the loading row, so 20 + 1
        // + 1 = 22 items.
        for (int i = 0; i < 21; i++) {
            callAndHangUp(20001L);
        }
        RecyclerView list = openList(main, R.id.taiRecordFrom);
        List<?> records = rows(list);
        assertEquals(21, records.size());
        assertTrue("a full page ends with the loading row", records.get(20) instanceof TabiLoadingView);
        // Scrolls far past the end so that the loading row comes into view and the next page is
        // requested.
        list.scrollBy(0, 100_000);
        assertTrue(TabiHost.waitFor(() -> records.size() == 22 && records.get(21) instanceof TabiFooterTipsView, 5_000));
    }
}
