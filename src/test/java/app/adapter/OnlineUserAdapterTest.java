/*
 * Robolectric checks for the host-list adapters. Rows for online, busy and offline hosts each show
 * a distinct, non-empty status, and a reused row drops its old status. Binding a row or a card
 * again leaves the count of running animations unchanged. The footer in a two-column staggered
 * grid spans the full width. Each test builds real holders through the adapters' own create
 * methods, inflated against a throwaway FrameLayout parent, and binds fixed user data.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.shop.adapter.FooterTipsAdapter;
import app.util.UserDataCache;

import com.chat.base.tabi.tbean.base.TabiOnlineEnum;
import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tview.TabiFooterTipsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineUserAdapterTest {

    /**
     * A fully set-up activity gives the inflaters a themed context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final OnlineUserAdapter adapter = new OnlineUserAdapter();

    /**
     * Every host gets the same uid, name and country, so only the online state differs between
     * binds.
     */
    private static TabiUserShow host(TabiOnlineEnum state) {
        TabiUserShow user = new TabiUserShow();
        user.setUid(7L);
        user.setNickName("Ana");
        user.setCountryCode("US");
        user.setOnline(state.getValue());
        return user;
    }

    /**
     * Binds and reads back the status in one step, so the same holder can be rebound several
     * times.
     */
    private String statusShown(OnlineUserAdapter.OnlineUserHolder holder, TabiOnlineEnum state) {
        adapter.onBindViewHolder(holder, host(state));
        return holder.statusText.getText().toString();
    }

    /**
     * Each call inflates a new holder; reusing one holder is how these tests model RecyclerView
     * recycling.
     */
    private OnlineUserAdapter.OnlineUserHolder newRow() {
        return adapter.onCreateViewHolder(LayoutInflater.from(activity), new FrameLayout(activity));
    }

    @Test
    public void onlineBusyAndOfflineHostsEachShowTheirOwnStateAndARecycledRowKeepsNoStaleOne() {
        adapter.setFilter("all");
        String online = statusShown(newRow(), TabiOnlineEnum.ONLINE);
        String busy = statusShown(newRow(), TabiOnlineEnum.BUSY);
        String offline = statusShown(newRow(), TabiOnlineEnum.OFFLINE);
        // Rules out a blank status; the three pairwise inequalities that follow then show that
        // each state has its own text.
        assertFalse(online.isEmpty() || busy.isEmpty() || offline.isEmpty());
        assertNotEquals(online, busy);
        assertNotEquals(online, offline);
        assertNotEquals(busy, offline);

        OnlineUserAdapter.OnlineUserHolder row = newRow();
        // Binding BUSY first leaves busy text in the row; the next assertion shows that an ONLINE
        // rebind replaces it with exactly the text a new row got.
        statusShown(row, TabiOnlineEnum.BUSY);
        assertEquals(online, statusShown(row, TabiOnlineEnum.ONLINE));
        // The name is rebound along with the status.
        assertEquals("Ana", row.nameText.getText().toString());
    }

    /** The animations the main thread runs now (AnimationHandler's count, not in the public API). */
    private static int runningAnimations() throws Exception {
        return (int) Class.forName("android.animation.AnimationHandler").getMethod("getAnimationCount").invoke(null);
    }

    @Test
    public void aHostRowOrCardBoundAgainRunsOneCallAnimation() throws Exception {
        adapter.setFilter("all");
        OnlineUserAdapter.OnlineUserHolder row = newRow();
        adapter.onBindViewHolder(row, host(TabiOnlineEnum.ONLINE));
        // Read after the first bind, so its animation is already counted; an equal count after the
        // rebind means the second bind did not add another running animation.
        int running = runningAnimations();
        adapter.onBindViewHolder(row, host(TabiOnlineEnum.ONLINE));
        assertEquals(running, runningAnimations());

        // A cached user with region "es" is in place before the card adapter is built and bound.
        TabiUserInfo user = new TabiUserInfo();
        user.setRegion("es");
        UserDataCache.getInstance().setUserInfo(user);
        UserCardAdapter cards = new UserCardAdapter(null, activity);
        UserCardAdapter.UserCardHolder card = cards.onCreateViewHolder(LayoutInflater.from(activity), new FrameLayout(activity));
        cards.onBindViewHolder(card, host(TabiOnlineEnum.ONLINE));
        running = runningAnimations();
        cards.onBindViewHolder(card, host(TabiOnlineEnum.ONLINE));
        assertEquals(running, runningAnimations());
    }

    @Test
    public void aFooterWithMarginsStillSpansTheWholeGrid() {
        RecyclerView grid = new RecyclerView(activity);
        // Two columns, so an ordinary item covers half a row and only a full-span item covers all
        // of it.
        grid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        FooterTipsAdapter footer = new FooterTipsAdapter(true, true);
        FooterTipsAdapter.FooterTipsHolder tips = footer.onCreateViewHolder(LayoutInflater.from(activity), grid);
        footer.onBindViewHolder(tips, new TabiFooterTipsView());
        // The cast expects the staggered grid's own layout-params type; the flag is read from the
        // params the footer view holds after binding.
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) tips.itemView.getLayoutParams()).isFullSpan());
    }
}
