/*
 * Checks the Messages flow against the local server and the Rong IM client: the conversation list
 * and its unread badge, sending in a chat and the host's reply, the items inside a chat, and how
 * one image row rebinds. toMain is shared with other test classes: it starts the server, clears
 * the messages of every private conversation left in the IM client, and walks to the main screen.
 * The list tests read the MultiTypeAdapter items directly and reach row views through the
 * RecyclerView's view holders, while activity starts are read from Robolectric's queue. The last
 * test builds an ImageChatItem on a plain activity and binds one message through its send states
 * with no server.
 */
package com.chat.message.tabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.message.item.ImageChatItem;
import app.chat.message.item.MessageClickListener;
import app.core.base.common.util.CallMessageSender;
import app.dialog.VipPrivilegeDialog;

import com.chat.base.tabi.tactivity.TabiActPhotoView;
import com.chat.base.tabi.tbean.msg.TabiMsgConversationItemBean;
import com.chat.base.tabi.tbean.msg.TabiMsgVipData;
import com.chat.base.tabi.tbean.msg.TabiVideoCallStatusMessage;
import com.chat.luck.tabi.TabiActMain;
import com.chat.message.tabi.iactivity.TabiActVideoChatCaller;
import com.chat.message.tabi.iactivity.TaiActMessageChat;

import host.TabiHost;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;

/**
 * J6/J19: the Messages tab lists the hosts' greetings, a chat sends a text and the host's reply comes
 * back, and the unread badge of the bottom bar follows the read state.
 */
@RunWith(RobolectricTestRunner.class)
public class TabiMessageChatTest {

    public static Activity toMain() throws Exception {
        TabiHost.startServer();
        // The IM client lives on from an earlier test of this run: its conversations are that test's.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation conversation : conversations) {
                    RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, conversation.getTargetId(), this.ignore());
                }
            }

            // A callback that does nothing, made anew for each clearMessages call.
            RongIMClient.ResultCallback<Boolean> ignore() {
                return new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean cleared) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                };
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.PRIVATE);
        // settle gives the clear calls time to run before the app is started.
        TabiHost.settle(50);
        Activity screen = TabiHost.toMain();
        assertNotNull("the app reached its main screen", screen);
        return screen;
    }

    static List<?> rows(Activity activity, int listId) {
        return ((MultiTypeAdapter) ((RecyclerView) activity.findViewById(listId)).getAdapter()).getItems();
    }

    /**
     * Badge text, or an empty string while the badge is hidden, so tests compare one string in
     * both cases.
     */
    static String badge(Activity main) {
        TextView badge = main.findViewById(com.chat.luck.tabi.R.id.tv_chat_msg_num);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @After
    public void tearDown() {
        TabiHost.stopServer();
    }

    @Test
    public void hostRepliesToATextAndTheBadgeFollowsTheReadState() throws Exception {
        Activity main = toMain();
        // Opens the tab whose screen holds message_list.
        main.findViewById(com.chat.luck.tabi.R.id.ll_tab_mine).performClick();
        TabiHost.settle(200);
        List<?> conversations = rows(main, R.id.message_list);
        assertTrue(conversations.size() + " conversations, badge " + badge(main),
                TabiHost.waitFor(() -> conversations.size() == 2 && "2".equals(badge(main)), 5_000));
        TabiMsgConversationItemBean lucia = null;
        // Picks the row named Lucia; if two rows match, the last one wins.
        for (Object row : conversations) {
            if ("Lucia".equals(((TabiMsgConversationItemBean) row).getNickname())) {
                lucia = (TabiMsgConversationItemBean) row;
            }
        }
        assertNotNull("the greeting's sender is named from the server", lucia);
        assertEquals("Hi! Want to video chat?", lucia.getMessage());
        assertEquals(1, lucia.getUnreadMessageCount());

        RecyclerView list = main.findViewById(R.id.message_list);
        list.findViewHolderForAdapterPosition(conversations.indexOf(lucia)).itemView.performClick();
        Activity chat = TabiHost.next(5_000);
        assertTrue(chat instanceof TaiActMessageChat);
        // Opening the chat reads its one greeting, so the badge drops from 2 to 1.
        assertTrue("opening the chat reads it", TabiHost.waitFor(() -> "1".equals(badge(main)), 5_000));
        List<?> messages = rows(chat, R.id.chat_list);
        // The newest message is the last item of the chat list.
        assertEquals("Hi! Want to video chat?", ((TextMessage) ((Message) messages.get(messages.size() - 1)).getContent()).getContent());

        ((EditText) chat.findViewById(R.id.chat_input)).setText("Hello Lucia");
        chat.findViewById(R.id.chat_send).performClick();
        TabiHost.settle(100);
        // Once settled, the sent text is the last item of the list.
        Message sent = (Message) messages.get(messages.size() - 1);
        assertEquals(Message.SentStatus.SENT, sent.getSentStatus());
        View sentRow = ((RecyclerView) chat.findViewById(R.id.chat_list)).findViewHolderForAdapterPosition(messages.size() - 1).itemView;
        assertEquals("Hello Lucia", ((TextView) sentRow.findViewById(R.id.tv_content)).getText().toString());
        // A sent message's row hides its progress bar.
        assertEquals(View.GONE, sentRow.findViewById(R.id.mProgressBar).getVisibility());
        chat.finish();

        // The host's reply comes while the user is back on the list: it is unread there and on the badge.
        assertTrue(TabiHost.waitFor(() -> "2".equals(badge(main)), 5_000));
        // The replied conversation is expected at the top of the list.
        TabiMsgConversationItemBean replied = (TabiMsgConversationItemBean) conversations.get(0);
        assertEquals("Lucia", replied.getNickname());
        assertEquals(1, replied.getUnreadMessageCount());
        assertTrue(replied.getMessage().length() > 0 && !replied.getMessage().equals("Hello Lucia"));
        // the same conversation with another latest message is still found in a hash set
        assertTrue(new HashSet<>(List.of(lucia)).contains(replied));

        // message_clear marks every conversation read, which hides the badge.
        main.findViewById(R.id.message_clear).performClick();
        assertTrue("marking all read clears the badge", TabiHost.waitFor(() -> "".equals(badge(main)), 5_000));
    }

    static View row(Activity activity, int listId, Object item) {
        List<?> items = rows(activity, listId);
        // indexOf uses equals, so the item must be one of the adapter's own; a missing item gives
        // -1, a null holder and a NullPointerException.
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(items.indexOf(item)).itemView;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void chatItemsOpenThePhotoTheVipCentreAndACall() throws Exception {
        toMain();
        // The picture lives on the local server, so the photo screen can be checked against this
        // URL.
        String photo = TabiHost.server.baseUrl() + "/media/photo1.png";
        ImageMessage image = ImageMessage.obtain(null, null);
        image.setRemoteUri(Uri.parse(photo));
        // Stores an incoming image from gl_tabi20001, the conversation that is opened below as
        // 20001.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "gl_tabi20001", "gl_tabi20001",
                new Message.ReceivedStatus(1), image, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        // Sends a picked-up status with a duration of 00:42 to 20001; it becomes the chat's
        // call-status row.
        CallMessageSender.sendCallStatus("20001", TabiVideoCallStatusMessage.Status.TAI_PICK_UP.getStatus(), "00:42", 1);
        TaiActMessageChat.messageLaunch("20001", "Lucia", null);
        Activity chat = TabiHost.next(5_000);
        List<?> items = rows(chat, R.id.chat_list);
        // Four items are expected; the checks below go through them by index.
        assertTrue(TabiHost.waitFor(() -> items.size() == 4, 5_000));

        // A user who is not VIP sees the banner first: it opens the VIP centre, and its close removes it.
        Object banner = items.get(0);
        assertTrue(banner instanceof TabiMsgVipData);
        row(chat, R.id.chat_list, banner).findViewById(R.id.btn_vip).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPrivilegeDialog);
        // Dismissed so that the next tap reaches the chat screen.
        ShadowDialog.getLatestDialog().dismiss();
        row(chat, R.id.chat_list, banner).findViewById(R.id.btn_close).performClick();
        TabiHost.settle(100);
        // Only the banner goes, leaving three items: the image is then at index 1 and the call
        // status at index 2.
        assertEquals(3, items.size());

        Message imageMessage = (Message) items.get(1);
        assertTrue(imageMessage.getContent() instanceof ImageMessage);
        // Takes one recorded start off the queue before the image tap.
        nextStarted();
        row(chat, R.id.chat_list, imageMessage).findViewById(R.id.iv_image).performClick();
        Activity photoView = TabiHost.next(2_000);
        assertTrue(photoView instanceof TabiActPhotoView);
        // The photo screen gets the image's remote URL as the first photoUrls entry and shows 1/1
        // for a single photo.
        assertEquals(photo, photoView.getIntent().getStringArrayListExtra("photoUrls").get(0));
        assertEquals("1/1", ((TextView) photoView.findViewById(R.id.photo_index)).getText().toString());

        // The call's status, sent to the host after a call, shows its duration and calls again.
        Message callStatus = (Message) items.get(2);
        TextView callText = row(chat, R.id.chat_list, callStatus).findViewById(R.id.tv_content);
        // Compared against the app's video_call_duration string, so the check holds in any locale.
        assertEquals(chat.getString(R.string.video_call_duration, "00:42"), callText.getText().toString());
        callText.performClick();
        Intent call = nextStarted();
        assertEquals(TabiActVideoChatCaller.class.getName(), call.getComponent().getClassName());
        assertEquals(20001L, call.getSerializableExtra("calleeId"));

        // The chat's own call button also starts the caller screen.
        chat.findViewById(R.id.chat_call).performClick();
        assertEquals(TabiActVideoChatCaller.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aReboundImageRowShowsOnlyItsMessagesPictureAndSendState() {
        // A plain activity supplies the context and inflater; no app screen or server is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Empty listener bodies: the test only checks whether click listeners are set on the row.
        ImageChatItem item = new ImageChatItem("20001", "", new MessageClickListener() {
            public void onImageClick(Uri uri) {
            }

            public void onVideoCallClick() {
            }

            public void onResendClick(Message message) {
            }
        });
        ImageChatItem.ImageChatHolder row = (ImageChatItem.ImageChatHolder) item.createHolder(LayoutInflater.from(activity), new FrameLayout(activity));
        // Only a local file URI and no remote URI yet, as before an upload.
        ImageMessage image = ImageMessage.obtain(null, Uri.parse("file:///sdcard/photo_300_600.jpg"));
        Message message = Message.obtain("gl_tabi20001", Conversation.ConversationType.PRIVATE, image);
        message.setSentStatus(Message.SentStatus.SENDING);
        item.bindHolder(row, message);
        // While the message is sending, the spinner shows.
        assertEquals(View.VISIBLE, row.binding.mProgressBar.getVisibility());

        // The send fails before the upload: no remote picture, no spinner, no click to the local one.
        message.setSentStatus(Message.SentStatus.FAILED);
        item.bindHolder(row, message);
        // Read after binding the failed state, in which the image gets equal width and height.
        ViewGroup.LayoutParams size = row.image.getLayoutParams();
        assertEquals(View.GONE, row.binding.mProgressBar.getVisibility());
        assertEquals(View.VISIBLE, row.binding.mMessageSendError.getVisibility());
        assertEquals(size.width, size.height);
        assertFalse(row.image.hasOnClickListeners());

        // Resent, it is stored under a URI with no extension.
        image.setRemoteUri(Uri.parse("content://media/external/images/media/42"));
        message.setSentStatus(Message.SentStatus.SENT);
        item.bindHolder(row, message);
        assertEquals(View.GONE, row.binding.mMessageSendError.getVisibility());
        // With a remote picture set, the image takes clicks again.
        assertTrue(row.image.hasOnClickListeners());
    }
}
