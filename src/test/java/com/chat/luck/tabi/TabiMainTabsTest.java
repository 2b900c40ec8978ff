package com.chat.luck.tabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.chat.base.tabi.tbean.msg.TabiMsgConversationItemBean;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.luck.tabi.bme.TabiFrgCardPage;
import com.chat.luck.tabi.bme.TabiFrgCardTab;
import com.chat.luck.tabi.bme.TabiFrgHomeHotPage;
import com.chat.luck.tabi.bme.TabiFrgHomeTab;
import com.chat.luck.tabi.bme.TabiFrgPersonalTab;
import com.chat.message.tabi.TabiFrgMessageTab;

import cn.jzvd.Jzvd;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.VipPrivilegeDialog;
import app.util.SpUtil;
import app.util.UserDataCache;
import host.TabiHost;

/** The four tabs of the main screen, each on its content from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TabiMainTabsTest {

    private TabiActMain main;

    @Before
    public void signIn() throws Exception {
        TabiHost.startServer();
        // a new device: no country known yet, so the server places the user in its default country (all regions)
        UserDataCache.getInstance().setCountryInfo(null);
        TabiHost.launch();
        main = (TabiActMain) TabiHost.next(10_000);
    }

    @After
    public void close() {
        TabiHost.closeScreens();
        TabiHost.stopServer();
    }

    /**
     * Index 0 to 3 is home, discover, messages, Me. Each tab is looked up by its class name as
     * tag, so the main screen must add it under that tag.
     */
    private Fragment tab(int index, Class<? extends Fragment> type) {
        int[] tabs = {R.id.ll_home_tab_match, R.id.ll_say_hi_tab_group, R.id.ll_tab_mine, R.id.ll_say_hi_tab_say_hi};
        main.findViewById(tabs[index]).performClick();
        TabiHost.settle(100);
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        assertTrue(shown.isVisible());
        return shown;
    }

    /**
     * Reads the adapter's items, not the laid-out children, so rows scrolled off screen count too.
     */
    private static List<?> rows(RecyclerView list) {
        return ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    /**
     * Rows of other types, such as the footer, are skipped, so this can be shorter than rows().
     */
    private static List<String> names(List<?> rows) {
        List<String> names = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof TabiUserShow) names.add(((TabiUserShow) row).getNickName());
            if (row instanceof TabiMsgConversationItemBean) names.add(((TabiMsgConversationItemBean) row).getNickname());
        }
        return names;
    }

    /** The shown texts under a view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Opens the region picker and taps a region. */
    private static void pickRegion(View hot, String label) {
        hot.findViewById(R.id.layoutCountry).performClick();
        TabiHost.settle(100);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView tags = picker.getContentView().findViewById(R.id.recyclerView);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (texts(tags.getChildAt(i)).contains(label)) tags.getChildAt(i).findViewById(R.id.tagLayout).performClick();
        }
        TabiHost.settle(100);
    }

    @Test
    public void hotListsTheDefaultRegionsHostsAndAVipsRegionChoiceReloadsIt() {
        View hot = tab(0, TabiFrgHomeTab.class).getView();
        RecyclerView list = hot.findViewById(R.id.recyclerView);
        // Waits past a single row, then checks the full count.
        TabiHost.waitFor(() -> rows(list).size() > 1, 10_000);
        // the default region is the user's ("all"): its 12 hosts, online first, in one page of up to 20, which ends the list
        assertEquals(13, rows(list).size());
        assertEquals("Lucia", names(rows(list)).get(0));
        // Row 12 is the 13th: the footer after the 12 hosts.
        assertTrue(rows(list).get(12) instanceof com.chat.base.tabi.tview.TabiFooterTipsView);

        // pulled again while the last pull still loads: the list holds the region's hosts once
        TabiFrgHomeHotPage page = (TabiFrgHomeHotPage) main.getSupportFragmentManager()
                .findFragmentByTag(TabiFrgHomeTab.class.getName()).getChildFragmentManager().getFragments().get(0);
        page.onRefresh();
        page.onRefresh();
        // A second of settling lets both pulls finish before counting.
        TabiHost.settle(1_000);
        assertEquals(13, rows(list).size());

        // other regions are for VIPs: the VIP centre opens and the list stays
        pickRegion(hot, "Español");
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPrivilegeDialog);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(13, rows(list).size());

        // once the store reports a VIP purchase the app's account turns VIP, and a chosen region reloads the list
        BillingClient.reportPurchase("tabi_vip7");
        assertTrue(TabiHost.waitFor(() -> UserDataCache.getInstance().isVip(), 10_000));
        pickRegion(hot, "Español");
        // The reload shows as the count leaving 13. The Español region has four hosts.
        TabiHost.waitFor(() -> rows(list).size() != 13, 10_000);
        assertEquals(List.of("Lucia", "Valentina", "Camila", "Sofia"), names(rows(list)));
        assertEquals("Español", ((TextView) hot.findViewById(R.id.tvCountry)).getText().toString());
    }

    @Test
    public void discoverShowsHostCards() {
        Fragment tab = tab(1, TabiFrgCardTab.class);
        View discover = tab.getView();
        RecyclerView cards = discover.findViewById(R.id.tabi_recycler_view);
        TabiHost.waitFor(() -> !rows(cards).isEmpty() && cards.getChildCount() > 0, 10_000);
        assertEquals("Lucia", names(rows(cards)).get(0));
        assertTrue(texts(cards.getChildAt(0)).contains("Lucia"));

        // a call asked for no card does nothing
        ((TabiFrgCardPage) tab.getChildFragmentManager().getFragments().get(0)).tabiVideo(null);

        // the first card's video starts a second after its address comes
        assertTrue(TabiHost.waitFor(() -> {
            // Each poll moves the clock 100 ms, so the one-second delay passes inside the wait.
            TabiHost.advance(100);
            return Jzvd.CURRENT_JZVD != null;
        }, 10_000));
        // the tab's view made again keeps one page, and the page's video goes with its view
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        assertNull(Jzvd.CURRENT_JZVD);
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // Re-attaching must not add a second page for the same card.
        assertEquals(1, ((ViewPager) tab.getView().findViewById(R.id.home_viewpager)).getAdapter().getCount());
    }

    @Test
    public void messagesListsTheConversations() {
        View messages = tab(2, TabiFrgMessageTab.class).getView();
        RecyclerView list = messages.findViewById(R.id.message_list);
        // the hosts' greetings to a new user (sent at once); their names are looked up on the server
        TabiHost.waitFor(() -> texts(list).containsAll(List.of("Emily", "Lucia")), 10_000);
        // One row per greeting host.
        assertEquals(2, rows(list).size());
        assertTrue(texts(list).containsAll(List.of("Emily", "Hello, I'm online now", "Lucia", "Hi! Want to video chat?")));
        assertEquals(View.GONE, messages.findViewById(R.id.message_empty).getVisibility());
    }

    @Test
    public void meShowsTheSignedInUsersNicknameIdAndBalance() {
        View me = tab(3, TabiFrgPersonalTab.class).getView();
        long uid = TabiHost.server.uidOfToken(SpUtil.getAuthToken().getAccessToken());
        assertEquals("User" + uid, ((TextView) me.findViewById(R.id.taiUserNickName)).getText().toString());
        assertEquals(String.valueOf(uid), ((TextView) me.findViewById(R.id.taiUserUid)).getText().toString());
        // 60 is a new user's balance on this server.
        assertEquals("60", ((TextView) me.findViewById(R.id.taiDiamondsValue)).getText().toString());
    }
}
