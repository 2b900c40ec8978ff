package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.chat.base.tabi.tbean.base.TabiOnlineEnum;
import com.chat.base.tabi.tbean.user.TabiUserShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineUserAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final OnlineUserAdapter adapter = new OnlineUserAdapter();

    private static TabiUserShow host(TabiOnlineEnum state) {
        TabiUserShow user = new TabiUserShow();
        user.setUid(7L);
        user.setNickName("Ana");
        user.setCountryCode("US");
        user.setOnline(state.getValue());
        return user;
    }

    private String statusShown(OnlineUserAdapter.OnlineUserHolder holder, TabiOnlineEnum state) {
        adapter.onBindViewHolder(holder, host(state));
        return holder.statusText.getText().toString();
    }

    private OnlineUserAdapter.OnlineUserHolder newRow() {
        return adapter.onCreateViewHolder(LayoutInflater.from(activity), new FrameLayout(activity));
    }

    @Test
    public void onlineBusyAndOfflineHostsEachShowTheirOwnStateAndARecycledRowKeepsNoStaleOne() {
        adapter.setFilter("all");
        String online = statusShown(newRow(), TabiOnlineEnum.ONLINE);
        String busy = statusShown(newRow(), TabiOnlineEnum.BUSY);
        String offline = statusShown(newRow(), TabiOnlineEnum.OFFLINE);
        assertFalse(online.isEmpty() || busy.isEmpty() || offline.isEmpty());
        assertNotEquals(online, busy);
        assertNotEquals(online, offline);
        assertNotEquals(busy, offline);

        OnlineUserAdapter.OnlineUserHolder row = newRow();
        statusShown(row, TabiOnlineEnum.BUSY);
        assertEquals(online, statusShown(row, TabiOnlineEnum.ONLINE));
        assertEquals("Ana", row.nameText.getText().toString());
    }
}
