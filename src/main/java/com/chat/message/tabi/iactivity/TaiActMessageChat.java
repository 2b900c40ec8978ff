/*
 * Shows a private IM conversation with the user whose uid comes in the intent, and sends to it.
 * onCreate derives the IM target id and hides the call and input controls for the official
 * account. It then builds the list and loads the latest page; older pages load when the list
 * reaches its top, and new messages arrive through two event-bus channels. The items list is
 * shared by the adapter and by every loader, and may hold a VIP banner before the messages, so
 * rows are found with indexOf instead of being counted. After each full load or received message,
 * checkQuickAnswer reads the last item again to decide whether the quick-answer bar shows.
 */
package com.chat.message.tabi.iactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tactivity.TabiActPhotoView;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiOnlineEnum;
import com.chat.base.tabi.tbean.msg.TabiGiftMessage;
import com.chat.base.tabi.tbean.msg.TabiMessageExtraResponse;
import com.chat.base.tabi.tbean.msg.TabiMsgVipData;
import com.chat.base.tabi.tbean.msg.TabiSystemVoiceMessage;
import com.chat.base.tabi.tbean.msg.TabiVideoCallStatusMessage;
import com.chat.base.tabi.tbean.msg.TaiMessageExtra;
import com.chat.base.tabi.tbean.user.TabiUserDetail;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.message.tabi.R;
import com.chat.message.tabi.iadapter.TabiAdpChatFrameMsg;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.message.item.GiftChatItem;
import app.chat.message.item.ImageChatItem;
import app.chat.message.item.MessageClickListener;
import app.chat.message.item.RemoteImageItem;
import app.chat.message.item.TextChatItem;
import app.chat.message.item.VideoCallStatusItem;
import app.chat.message.item.VipBannerItem;
import app.chat.message.item.VoiceChatItem;
import app.message.voice.ChatFrameHelper;
import app.message.voice.ChatViewHolder;
import app.tabi.api.AnchorApi;
import app.tabi.api.MiscApi;
import app.tabi.core.shared.util.MessageRecordUtil;
import app.util.AppUtils;
import app.util.BlackListStore;
import app.util.ChatTargetUtil;
import app.util.EncryptedJsonReader;
import app.util.GsonHelper;
import app.util.UserDataCache;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One-to-one chat with a user (or the official account 100001, which is only read): the IM
 * history, new messages as they come, text sending with its send state, a video call, and the
 * quick answers of a host's robot message.
 */
public class TaiActMessageChat extends TabiActBase implements MessageClickListener {

    /**
     * One page of history. A page that comes back with exactly this many messages is taken to mean
     * older ones may exist.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Taken from the intent and parsed with Long.valueOf for the IM id, the detail request and the
     * video call, so it must be a numeric string.
     */
    private String remoteUid;
    private String nickName;
    private String avatar;
    /**
     * The IM id of the peer (the prefixed uid).
     */
    private String targetId;
    /**
     * True when remoteUid equals ChatTargetUtil.OFFICIAL_ID; it hides the call button and input
     * bar, and skips the VIP banner and the detail request.
     */
    private boolean isOfficial;
    /**
     * Counts as online until loadPeerDetail answers with a value; it is handed to the video caller
     * as it stands.
     */
    private int peerOnline = TabiOnlineEnum.ONLINE.getValue();
    /**
     * Stays 0 if the detail has no age or has not come back yet.
     */
    private int peerAge;

    /**
     * The adapter's backing list: an optional banner at index 0, then Message rows oldest first.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * The same instance is added on each full load and looked up again by dismissVipBanner.
     */
    private final TabiMsgVipData vipBanner = new TabiMsgVipData();
    private MultiTypeAdapter taiAdapter;
    private RecyclerView rvMessages;
    private EditText etInput;
    private View quickAnswerLayout;
    /**
     * Stops history requests from overlapping; both the success and the error callbacks clear it.
     */
    private boolean isLoadingHistory;
    /**
     * Set from the size of the last page; once false, scrolling to the top no longer asks for
     * more.
     */
    private boolean hasMoreHistory = true;
    /**
     * The robot message whose quick answers are showing, or null.
     */
    private TaiMessageExtra pendingExtra;

    /**
     * The extras "portrait" and "nikeName" must match the keys onCreate reads. NEW_TASK is needed
     * because the application context starts the activity.
     */
    public static void messageLaunch(String uid, String nickName, String avatar) {
        Intent chatIntent = new Intent(TabiApplication.taiContext, TaiActMessageChat.class);
        chatIntent.putExtra("remoteUid", uid);
        chatIntent.putExtra("portrait", avatar);
        chatIntent.putExtra("nikeName", nickName);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TabiApplication.taiContext.startActivity(chatIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabi_act_message_chat);
        remoteUid = getIntent().getStringExtra("remoteUid");
        avatar = getIntent().getStringExtra("portrait");
        nickName = getIntent().getStringExtra("nikeName");
        // Long.valueOf throws on a missing or non-numeric uid, so the screen cannot open without a
        // numeric id.
        targetId = AppUtils.formatTabiId(Long.valueOf(remoteUid));
        isOfficial = ChatTargetUtil.OFFICIAL_ID.equals(remoteUid);

        ((TextView) findViewById(R.id.chat_title)).setText(isOfficial ? getString(R.string.screensa_official_name) : nickName);
        findViewById(R.id.chat_back).setOnClickListener(v -> finish());
        View callButton = findViewById(R.id.chat_call);
        callButton.setOnClickListener(v -> onVideoCallClick());
        etInput = findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(v -> sendText());
        quickAnswerLayout = findViewById(R.id.chat_quick_answer);
        if (isOfficial) {
            callButton.setVisibility(View.GONE);
            findViewById(R.id.chat_input_bar).setVisibility(View.GONE);
        } else {
            BlackListStore.saveChatUser(remoteUid, nickName, avatar);
            // Only a non-official peer needs online state and age, because only that peer can be
            // called.
            loadPeerDetail();
        }

        // The list and adapter must exist before loadHistory, whose callback fills them.
        initList();
        loadHistory();
        // Both channels go to one handler, which drops messages for other conversations and kinds
        // the list cannot draw.
        LiveEventBus.get("tabi_message_receive", Message.class).observe(this, this::onMessageReceived);
        LiveEventBus.get("tabi_message_insert_receive_success", Message.class).observe(this, this::onMessageReceived);
    }

    private void initList() {
        rvMessages = findViewById(R.id.chat_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short chat pinned to the bottom, next to the input bar.
        layoutManager.setStackFromEnd(true);
        rvMessages.setLayoutManager(layoutManager);
        taiAdapter = new MultiTypeAdapter(items);
        // Message rows share one type and are split by binderOf, so every binder class it can
        // return must be registered in this list.
        taiAdapter.register(Message.class).to(
                new TextChatItem(targetId, ""),
                new MineTextItem(targetId, this),
                new ImageChatItem(targetId, "", this),
                new RemoteImageItem(targetId, "", this),
                new GiftChatItem(targetId, "", this),
                new VideoCallStatusItem(targetId, "", this),
                new VoiceChatItem(targetId, "")
        ).withClassLinker((position, message) -> binderOf(message));
        // The banner gets its own binder; its close action calls dismissVipBanner.
        taiAdapter.register(TabiMsgVipData.class, new VipBannerItem(this, this::dismissVipBanner));
        rvMessages.setAdapter(taiAdapter);
        rvMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Older messages load when the list is pulled to its top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    loadOlderHistory();
                }
            }
        });
    }

    /**
     * A sent ImageMessage gets ImageChatItem and a received one gets RemoteImageItem. Anything
     * that is not text, image, gift or call status falls through to the voice binder; isShown lets
     * only VoiceMessage and TabiSystemVoiceMessage reach that branch.
     */
    private static Class<? extends ItemViewBinder<Message, ?>> binderOf(Message message) {
        MessageContent content = message.getContent();
        boolean mine = message.getMessageDirection() == Message.MessageDirection.SEND;
        if (content instanceof TextMessage) {
            return mine ? MineTextItem.class : TextChatItem.class;
        } else if (content instanceof ImageMessage) {
            return mine ? ImageChatItem.class : RemoteImageItem.class;
        } else if (content instanceof TabiGiftMessage) {
            return GiftChatItem.class;
        } else if (content instanceof TabiVideoCallStatusMessage) {
            return VideoCallStatusItem.class;
        }
        return VoiceChatItem.class;
    }

    /**
     * Only the kinds of message the bubbles can draw are listed.
     */
    private static boolean isShown(Message message) {
        MessageContent content = message.getContent();
        return content instanceof TextMessage || content instanceof ImageMessage || content instanceof TabiGiftMessage
                || content instanceof TabiVideoCallStatusMessage || content instanceof VoiceMessage || content instanceof TabiSystemVoiceMessage;
    }

    /**
     * Does nothing when the banner is not in the list, for example for a VIP user.
     */
    private void dismissVipBanner() {
        int index = items.indexOf(vipBanner);
        if (index >= 0) {
            items.remove(index);
            taiAdapter.notifyItemRemoved(index);
        }
    }

    private void loadHistory() {
        isLoadingHistory = true;
        // -1 as the message id asks the IM for the newest page.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, PAGE_SIZE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                isLoadingHistory = false;
                // Counted on the raw page, before isShown filters it. For example, 20 of 20 keeps
                // paging on, while 7 or a null list turns it off.
                hasMoreHistory = messages != null && messages.size() == PAGE_SIZE;
                // A full load replaces every item, so it also serves to redraw the chat after a
                // quick answer.
                items.clear();
                // Non-VIP users see the VIP banner at the top of a chat with a user.
                if (!isOfficial && !UserDataCache.getInstance().isVip()) {
                    items.add(vipBanner);
                }
                items.addAll(shownOldestFirst(messages));
                taiAdapter.notifyDataSetChanged();
                rvMessages.scrollToPosition(items.size() - 1);
                checkQuickAnswer();
                // Opening the chat clears its unread state.
                clearUnread();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                isLoadingHistory = false;
            }
        });
    }

    private void loadOlderHistory() {
        Message oldest = oldestMessage();
        // Nothing to page from when the list holds only the banner or nothing at all.
        if (isLoadingHistory || !hasMoreHistory || oldest == null) {
            return;
        }
        isLoadingHistory = true;
        // Paging continues from the oldest Message shown, never from the banner.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, oldest.getMessageId(), PAGE_SIZE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                isLoadingHistory = false;
                hasMoreHistory = messages != null && messages.size() == PAGE_SIZE;
                List<Message> older = shownOldestFirst(messages);
                // Older messages go in just before the current oldest one, so the banner stays
                // above them. Example: with the banner at 0 and the oldest message at 1, 15 older
                // messages take positions 1 to 15.
                int at = items.indexOf(oldest);
                items.addAll(at, older);
                taiAdapter.notifyItemRangeInserted(at, older.size());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                isLoadingHistory = false;
            }
        });
    }

    /**
     * The first Message in items, skipping the banner, is the oldest one shown.
     */
    private Message oldestMessage() {
        for (Object item : items) {
            if (item instanceof Message) {
                return (Message) item;
            }
        }
        return null;
    }

    /**
     * The IM hands history over latest first; the list shows it oldest first.
     */
    private static List<Message> shownOldestFirst(List<Message> messages) {
        List<Message> shown = new ArrayList<>();
        if (messages != null) {
            for (Message message : messages) {
                if (isShown(message)) {
                    shown.add(message);
                }
            }
        }
        // The IM returns history newest first; reversing the filtered list puts it oldest first
        // for display.
        Collections.reverse(shown);
        return shown;
    }

    private void onMessageReceived(Message message) {
        // Messages for other targets and kinds with no bubble are ignored.
        if (message == null || !targetId.equals(message.getTargetId()) || !isShown(message)) {
            return;
        }
        appendMessage(message);
        checkQuickAnswer();
        clearUnread();
    }

    private void appendMessage(Message message) {
        items.add(message);
        taiAdapter.notifyItemInserted(items.size() - 1);
        // New messages always scroll into view, even if the user was reading older ones.
        rvMessages.scrollToPosition(items.size() - 1);
    }

    private void clearUnread() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean cleared) {
                // Other screens learn from this event that the conversation with targetId has been
                // read.
                LiveEventBus.get("tabi_message_clear_status_success").post(targetId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private void sendText() {
        // Only whitespace counts as empty and sends nothing; the input clears before the send.
        String text = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        etInput.setText("");
        sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)));
    }

    /**
     * Sends a new message, or again a message that failed: the row shows the send state as it
     * changes.
     */
    private void sendMessage(Message message) {
        // The callbacks pass back the message the IM holds. A resent message is already in items,
        // so onAttached refreshes its row instead of adding it a second time.
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message attached) {
                if (items.contains(attached)) {
                    taiAdapter.notifyItemChanged(items.indexOf(attached));
                } else {
                    appendMessage(attached);
                }
            }

            @Override
            public void onSuccess(Message sent) {
                // Redraws the row so its send state shows as sent.
                taiAdapter.notifyItemChanged(items.indexOf(sent));
            }

            @Override
            public void onError(Message failed, RongIMClient.ErrorCode errorCode) {
                // Redraws the row so its failed state and resend mark show.
                taiAdapter.notifyItemChanged(items.indexOf(failed));
            }
        });
    }

    @Override
    public void onResendClick(Message message) {
        // A failed message is sent again as it is, through the same path as a new one.
        sendMessage(message);
    }

    @Override
    public void onImageClick(Uri uri) {
        // Opens the photo viewer with this single image.
        ArrayList<String> photos = new ArrayList<>(1);
        photos.add(uri.toString());
        TabiActPhotoView.photoLaunch(photos, 0L, 0);
    }

    @Override
    public void onVideoCallClick() {
        // The official account cannot be called; its call button is hidden as well.
        if (isOfficial) {
            return;
        }
        // Uses whatever online state and age loadPeerDetail has stored so far, or their defaults.
        TabiActVideoChatCaller.videoCallerLaunch(this, peerOnline, Long.valueOf(remoteUid), avatar, nickName, peerAge);
    }

    /**
     * The peer's online state and age, which the video call needs.
     */
    private void loadPeerDetail() {
        // The data comes encrypted. Only an OK response that decrypts to a detail updates the
        // fields; on an error they keep their defaults.
        buildNewSubscriber(TabiRetrofitUtil.getRetrofit().create(AnchorApi.class).mainDetail(Long.valueOf(remoteUid)), new DisposableSubscriber<TabiBaseBean<String>>() {
            @Override
            public void onNext(TabiBaseBean<String> response) {
                TabiUserDetail detail = response.taiRespOk() ? EncryptedJsonReader.decryptAndParse(response.getData(), TabiUserDetail.class) : null;
                if (detail == null) {
                    return;
                }
                // Null fields leave the previous values in place, which also avoids unboxing a
                // null Integer.
                if (detail.getOnline() != null) {
                    peerOnline = detail.getOnline();
                }
                if (detail.getAge() != null) {
                    peerAge = detail.getAge();
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * A host's robot message carries its quick answers in the text's extra; they show while that
     * message is the latest one.
     */
    private void checkQuickAnswer() {
        // Cleared first, so the bar hides unless the newest item qualifies.
        pendingExtra = null;
        // Only the last item counts; the banner, a sent message or a non-text message there hides
        // the bar.
        Object last = items.isEmpty() ? null : items.get(items.size() - 1);
        if (last instanceof Message && ((Message) last).getMessageDirection() == Message.MessageDirection.RECEIVE
                && ((Message) last).getContent() instanceof TextMessage) {
            String extra = ((TextMessage) ((Message) last).getContent()).getExtra();
            try {
                // Malformed JSON is caught below and treated as no quick answers.
                TaiMessageExtra messageExtra = TextUtils.isEmpty(extra) ? null : GsonHelper.getInstance().fromJson(extra, TaiMessageExtra.class);
                // A robot message needs queryNeeded equal to 1 and a sid to show its answers.
                if (messageExtra != null && messageExtra.getQueryNeeded() == 1 && messageExtra.getSid() != null) {
                    pendingExtra = messageExtra;
                }
            } catch (Exception ignored) {
            }
        }
        quickAnswerLayout.setVisibility(pendingExtra == null ? View.GONE : View.VISIBLE);
        if (pendingExtra != null) {
            // Two fixed slots; each hides when its answer text is empty.
            bindQuickAnswer(findViewById(R.id.chat_answer_1), pendingExtra.getAnswerItem1(), pendingExtra.getReplyItem1());
            bindQuickAnswer(findViewById(R.id.chat_answer_2), pendingExtra.getAnswerItem2(), pendingExtra.getReplyItem2());
        }
    }

    private void bindQuickAnswer(TextView answerView, String answer, String reply) {
        answerView.setVisibility(TextUtils.isEmpty(answer) ? View.GONE : View.VISIBLE);
        answerView.setText(answer);
        // The answer and reply are captured here, so a tap sends the pair bound at this moment.
        answerView.setOnClickListener(v -> onQuickAnswer(answer, reply));
    }

    /**
     * The chosen answer goes into the chat as the user's message and the host's reply follows
     * (TabiActBase.delaySendMsg); the server is told the message is answered.
     */
    private void onQuickAnswer(String answer, String reply) {
        // Held locally because pendingExtra is cleared straight away, which keeps onPause from
        // pausing a message already answered.
        TaiMessageExtra extra = pendingExtra;
        pendingExtra = null;
        quickAnswerLayout.setVisibility(View.GONE);
        delaySendMsg(new TabiMessageExtraResponse(answer, reply, remoteUid, extra.getMsgId(), extra.getSid()));
        // Records the answered message by its msgId and sid.
        MessageRecordUtil.update(extra.getMsgId(), extra.getSid(), null);
        // Posted so the reload runs after this click is handled; the full load draws the chat
        // again and runs checkQuickAnswer once more.
        rvMessages.post(this::loadHistory);
    }

    /**
     * Leaving with the quick answers still open pauses the host's robot messages.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only when the screen is closing, not on every pause, and only if the quick answers were
        // still open.
        if (isFinishing() && pendingExtra != null) {
            TabiRetrofitUtil.getRetrofit().create(MiscApi.class).pauseChatMsg(pendingExtra.getMsgId(), pendingExtra.getSid())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * The user's own text, on the right with its send state; a failed one is sent again on a tap
     * of its error mark.
     */
    public static class MineTextItem extends TabiAdpChatFrameMsg<MineTextItem.MineTextHolder> {

        /**
         * Passed to the shared send-state helper for each row this binder draws.
         */
        private final MessageClickListener listener;

        public MineTextItem(String targetId, MessageClickListener listener) {
            super(targetId, "", true);
            this.listener = listener;
        }

        @Override
        public ChatViewHolder createHolder(LayoutInflater inflate, ViewGroup parent) {
            return new MineTextHolder(inflate.inflate(R.layout.item_chat_text_right, parent, false));
        }

        @Override
        public void bindHolder(MineTextHolder holder, Message msg) {
            // The shared helper draws the send state with the listener, which handles the resend
            // tap.
            ChatFrameHelper.INSTANCE.bindSendStatus(holder, msg, listener);
            // The cast holds because binderOf sends only TextMessage content to this binder.
            holder.text.setText(((TextMessage) msg.getContent()).getContent());
        }

        public static class MineTextHolder extends ChatViewHolder {
            /**
             * The text view of the right-hand bubble layout, looked up once per holder.
             */
            public final TextView text;

            public MineTextHolder(@NonNull View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
