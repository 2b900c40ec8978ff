/*
 * Opens a host's detail page from the main screen's Hot list and checks it end to end against the
 * server that TabiHost started. The test waits for the list to hold a TabiUserShow, takes the
 * first one, clicks its avatar and creates the detail activity. It then compares the name, id and
 * online status with that item. It also checks three things: the last album photo opens the photo
 * viewer at the last index, a video opens a dialog in place, and follow state changes on the
 * server, confirmed through AnchorApi. Finally the call, chat and more buttons are checked through
 * the intents they record, which nextStarted reads without creating their activities.
 */
package com.chat.message.tabi.iactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OnlineUserAdapter;
import app.dialog.VideoDialog;
import app.tabi.api.AnchorApi;

import com.chat.base.tabi.tactivity.TabiActPhotoView;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tdialog.TabiDialogMoreChose;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.message.tabi.R;
import com.chat.message.tabi.TabiMessageChatTest;

import host.TabiHost;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * J25: a host's page opened from the Hot list shows the host, its album and videos, follows and
 * unfollows, and calls, chats and reports.
 */
@RunWith(RobolectricTestRunner.class)
public class TabiActUserDetailTest {

    /**
     * Walks the tree depth-first and collects ImageViews in layout order, so the last entry is the
     * album's last image.
     */
    static void images(View view, List<ImageView> out) {
        if (view instanceof ImageView) {
            out.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                images(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next intent Robolectric recorded, or null if none is pending. Unlike TabiHost.next,
     * it never creates the activity.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        // stopServer also finishes and destroys the activities still open.
        TabiHost.stopServer();
    }

    @Test
    public void aHostsPageFromTheHotListShowsItsAlbumVideosAndFollowState() throws Exception {
        Activity main = TabiMessageChatTest.toMain();
        RecyclerView hot = main.findViewById(com.chat.luck.tabi.R.id.recyclerView);
        // The adapter's own item list, so the lambda below sees items added once the Hot list
        // loads.
        List<?> hosts = ((MultiTypeAdapter) hot.getAdapter()).getItems();
        // Waits up to 10 s. The list can hold items of other types, so the position of the first
        // host is searched next; the loop ends because anyMatch just succeeded.
        assertTrue(TabiHost.waitFor(() -> hosts.stream().anyMatch(h -> h instanceof TabiUserShow), 10_000));
        int position = 0;
        while (!(hosts.get(position) instanceof TabiUserShow)) {
            position++;
        }
        TabiUserShow host = (TabiUserShow) hosts.get(position);
        ((OnlineUserAdapter.OnlineUserHolder) hot.findViewHolderForAdapterPosition(position)).avatar.performClick();
        // The avatar click only records an intent; next creates the detail activity.
        Activity detail = TabiHost.next(5_000);
        assertTrue(detail instanceof TabiActUserDetail);
        LinearLayout videos = detail.findViewById(R.id.detail_videos);
        // One video row and a visible follow button mean the page's data has arrived.
        assertTrue(TabiHost.waitFor(() -> videos.getChildCount() == 1 && detail.findViewById(R.id.detail_follow).getVisibility() == View.VISIBLE, 5_000));
        assertEquals(host.getNickName(), text(detail, R.id.detail_name));
        assertEquals(String.valueOf(host.getUid()), text(detail, R.id.detail_id));
        assertEquals(detail.getString(R.string.status_online), text(detail, R.id.detail_online));

        List<ImageView> photos = new ArrayList<>();
        images(detail.findViewById(R.id.detail_album), photos);
        assertTrue(photos.size() > 0);
        // Clicks the last photo. The viewer's counter must then read n/n, for example "4/4" for
        // four album images, which shows the clicked position was passed on.
        photos.get(photos.size() - 1).performClick();
        Activity photoView = TabiHost.next(2_000);
        assertTrue(photoView instanceof TabiActPhotoView);
        assertEquals(photos.size() + "/" + photos.size(), ((TextView) photoView.findViewById(R.id.photo_index)).getText().toString());

        videos.getChildAt(0).performClick();
        // A video opens a dialog on the detail page rather than a new screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Asks the server directly for the follow state, independent of the button text: 1 means
        // followed, 0 means not.
        AnchorApi api = TabiRetrofitUtil.getRetrofit().create(AnchorApi.class);
        assertEquals(detail.getString(R.string.screensa_follow), text(detail, R.id.detail_follow));
        detail.findViewById(R.id.detail_follow).performClick();
        // The button text changes only after the server round trip, so the test polls for it.
        assertTrue(TabiHost.waitFor(() -> text(detail, R.id.detail_follow).equals(detail.getString(R.string.followed_success)), 5_000));
        assertEquals(1, api.checkFollow(host.getUid()).blockingFirst().getData().intValue());
        detail.findViewById(R.id.detail_follow).performClick();
        assertTrue(TabiHost.waitFor(() -> text(detail, R.id.detail_follow).equals(detail.getString(R.string.screensa_follow)), 5_000));
        assertEquals(0, api.checkFollow(host.getUid()).blockingFirst().getData().intValue());

        // Discards a recorded intent that may still be pending, so the next read belongs to the
        // call button.
        nextStarted();
        detail.findViewById(R.id.detail_call).performClick();
        // Only the recorded intent is checked; the caller activity is not created.
        assertEquals(TabiActVideoChatCaller.class.getName(), nextStarted().getComponent().getClassName());
        detail.findViewById(R.id.detail_chat).performClick();
        Intent chat = nextStarted();
        assertEquals(TaiActMessageChat.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the host's uid as a string extra.
        assertEquals(String.valueOf(host.getUid()), chat.getStringExtra("remoteUid"));
        detail.findViewById(R.id.detail_more).performClick();
        // More opens the choice dialog in place.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TabiDialogMoreChose);
    }
}
