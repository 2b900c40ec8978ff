/*
 * Builds the messages list from the IM client's private conversations. It reloads on resume, when
 * unhidden and on four bus events: message received, message inserted, unread cleared and IM
 * login. Each reload rebuilds the shared items list from scratch in showConversations, so the
 * adapter mirrors the latest IM snapshot. A peer missing from BlackListStore shows its raw uid and
 * triggers one server lookup. A successful lookup saves the peer and reloads, which fills in the
 * name and avatar. The clear button marks the listed unread conversations read, and each success
 * posts the event that reloads the list.
 */
package com.chat.message.tabi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.msg.TabiMsgConversationItemBean;
import com.chat.base.tabi.tbean.user.TabiRemoteUserInfo;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tbean.user.TabiUserShowResult;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.message.tabi.iactivity.TaiActMessageChat;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.message.preview.MessagePreview;
import app.tabi.api.MiscApi;
import app.util.AppUtils;
import app.util.BlackListStore;
import app.util.ChatTargetUtil;
import app.util.DateUtils;
import app.util.EncryptedJsonReader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Messages tab: the IM conversations, the official account first and then the latest first, each
 * with its last message and unread count. Peers not met before are looked up once on the server.
 */
public class TabiFrgMessageTab extends Fragment {

    /**
     * Requests tied to the view; clearing them in onDestroyView disposes lookups still running, so
     * their answers never reach a destroyed view.
     */
    private final CompositeDisposable baseDisposable = new CompositeDisposable();
    /**
     * Backing list handed to the adapter by reference; it is cleared and refilled in place, so
     * notifyDataSetChanged alone shows each rebuild.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Peers already looked up, so a peer the server does not know is asked for only once.
     */
    private final Set<String> searchedUids = new HashSet<>();
    private MultiTypeAdapter taiAdapter;
    /**
     * Visible only when a rebuild leaves no rows.
     */
    private View emptyView;

    /**
     * Plain factory: no arguments are needed, so no bundle is set.
     */
    public static TabiFrgMessageTab getInstance() {
        return new TabiFrgMessageTab();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tabi_frg_message_tab, container, false);
        emptyView = root.findViewById(R.id.message_empty);
        // The clear button works on the rows currently listed, not on a fresh IM query.
        root.findViewById(R.id.message_clear).setOnClickListener(v -> clearUnread());
        RecyclerView recyclerView = root.findViewById(R.id.message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        taiAdapter = new MultiTypeAdapter(items);
        taiAdapter.register(TabiMsgConversationItemBean.class, new ConversationBinder());
        recyclerView.setAdapter(taiAdapter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observers follow the view lifecycle, so they stop with onDestroyView and are
        // registered again if the view is recreated.
        LiveEventBus.get("tabi_message_receive").observe(getViewLifecycleOwner(), o -> loadConversations());
        LiveEventBus.get("tabi_message_insert_receive_success").observe(getViewLifecycleOwner(), o -> loadConversations());
        LiveEventBus.get("tabi_message_clear_status_success").observe(getViewLifecycleOwner(), o -> loadConversations());
        LiveEventBus.get("tabi_rongyun_login_success").observe(getViewLifecycleOwner(), o -> loadConversations());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Conversations may change while the screen is away, so each return reloads.
        loadConversations();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched by show/hide gets no new onResume when shown again, so it reloads
        // here as well.
        if (!hidden) {
            loadConversations();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        baseDisposable.clear();
    }

    private void loadConversations() {
        // Only PRIVATE conversations are requested; the answer comes through the callback, and an
        // error is shown as an empty list.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                showConversations(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                showConversations(null);
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    private void showConversations(List<Conversation> conversations) {
        // The IM callback can arrive after the view is destroyed; then there is nothing left to
        // update.
        if (getView() == null) {
            return;
        }
        // The list is cleared even on error, so a failed load shows the empty view instead of
        // stale rows.
        items.clear();
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                TabiMsgConversationItemBean item = toItem(conversation);
                // The official account stays on top, the others keep the IM's latest-first order.
                if (ChatTargetUtil.OFFICIAL_ID.equals(item.getUid())) {
                    items.add(0, item);
                } else {
                    items.add(item);
                }
            }
        }
        taiAdapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private TabiMsgConversationItemBean toItem(Conversation conversation) {
        // The IM target id is mapped to the app's user id. Both are kept: the target id for IM
        // calls such as clearing unread, the uid for lookups and opening the chat.
        String uid = ChatTargetUtil.toUserId(conversation.getTargetId());
        TabiMsgConversationItemBean item = new TabiMsgConversationItemBean();
        item.setUid(uid);
        item.setTargetId(conversation.getTargetId());
        item.setMessage(MessagePreview.describeMessage(conversation.getLatestMessage(), uid));
        item.setSendTime(conversation.getSentTime());
        item.setUnreadMessageCount(conversation.getUnreadMessageCount());
        item.setLatestMessageId(conversation.getLatestMessageId());
        // The official account gets a fixed localised name and no portrait, and is never looked
        // up.
        if (ChatTargetUtil.OFFICIAL_ID.equals(uid)) {
            item.setNickname(getString(R.string.screensa_official_name));
            return item;
        }
        // Known peers come from the local store that onPeerFound writes to.
        TabiRemoteUserInfo user = BlackListStore.getUserInfo(uid);
        if (user != null) {
            item.setNickname(user.getNickName());
            item.setPortrait(user.getAvatar());
        } else {
            // Until the lookup answers, the row uses the uid as its name and has no portrait set.
            item.setNickname(uid);
            searchPeer(uid);
        }
        return item;
    }

    /**
     * Looks up a peer that wrote first (a host) and stores its name and avatar for the rows and
     * the notifications.
     */
    private void searchPeer(String uid) {
        // Set.add returns false for a uid already asked about. So each uid is looked up at most
        // once per fragment instance, even when that lookup failed or found nobody.
        if (!searchedUids.add(uid)) {
            return;
        }
        // The request is kept in baseDisposable so it ends with the view.
        baseDisposable.add(TabiRetrofitUtil.getRetrofit().create(MiscApi.class).searchAnchor(Long.valueOf(uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onPeerFound(response), Throwable::printStackTrace));
    }

    private void onPeerFound(TabiBaseBean<String> response) {
        // A refused response is dropped silently; the row keeps showing the uid.
        if (!response.taiRespOk()) {
            return;
        }
        // The payload is an encrypted string decoded into the result; null means it could not be
        // read.
        TabiUserShowResult result = EncryptedJsonReader.decryptAndParse(response.getData(), TabiUserShowResult.class);
        if (result == null || AppUtils.isListEmpty(result.getUserShows())) {
            return;
        }
        // Only the first match is used, and it is saved under the uid the server returned.
        TabiUserShow show = result.getUserShows().get(0);
        BlackListStore.saveChatUser(String.valueOf(show.getUid()), show.getNickName(), show.getAvatar());
        // Reloads so toItem now finds the saved peer; searchedUids keeps uids that are still
        // unknown from being asked for again.
        loadConversations();
    }

    /**
     * Marks every conversation read; TabiActMain then refreshes its badge.
     */
    private void clearUnread() {
        // A snapshot of the unread rows, because each successful clear reloads and rebuilds items.
        List<TabiMsgConversationItemBean> unreadItems = new ArrayList<>();
        for (Object item : items) {
            // Every entry in items is a TabiMsgConversationItemBean, the only type toItem
            // produces.
            if (((TabiMsgConversationItemBean) item).getUnreadMessageCount() > 0) {
                unreadItems.add((TabiMsgConversationItemBean) item);
            }
        }
        for (TabiMsgConversationItemBean item : unreadItems) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, item.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean cleared) {
                    // Posts the target id; this fragment's own observer reloads the list on that
                    // event.
                    LiveEventBus.get("tabi_message_clear_status_success").post(item.getTargetId());
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    private class ConversationBinder extends ItemViewBinder<TabiMsgConversationItemBean, ConversationHolder> {

        @NonNull
        @Override
        protected ConversationHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new ConversationHolder(inflater.inflate(R.layout.tabi_item_message_conversation, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull ConversationHolder holder, @NonNull TabiMsgConversationItemBean item) {
            holder.nickName.setText(item.getNickname());
            holder.message.setText(item.getMessage());
            holder.time.setText(DateUtils.formatTimestamp(item.getSendTime()));
            if (ChatTargetUtil.OFFICIAL_ID.equals(item.getUid())) {
                // The official account uses the bundled app icon in place of a portrait.
                holder.avatar.setImageResource(R.drawable.ph_ic_app);
            } else {
                TabiImageLoad.loadCircleImage(holder.avatar.getContext(), item.getPortrait(), holder.avatar);
            }
            int unread = item.getUnreadMessageCount();
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 are capped, so 120 shows 99+ and 42 shows 42; the text is set even
            // when the badge is hidden.
            holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            // Opens the chat with the row's uid and its current name and portrait, which for a
            // peer not yet found are the uid and whatever portrait the bean holds.
            holder.itemView.setOnClickListener(v -> TaiActMessageChat.messageLaunch(item.getUid(), item.getNickname(), item.getPortrait()));
        }
    }

    static class ConversationHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickName;
        final TextView message;
        final TextView time;
        final TextView unread;

        ConversationHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.conversation_avatar);
            nickName = itemView.findViewById(R.id.conversation_name);
            message = itemView.findViewById(R.id.conversation_message);
            time = itemView.findViewById(R.id.conversation_time);
            unread = itemView.findViewById(R.id.conversation_unread);
        }
    }
}
