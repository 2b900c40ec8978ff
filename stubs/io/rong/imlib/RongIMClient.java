// Stand-in for the RongCloud IM client (not served). It works in memory: it connects with a token (the
// app server's stand-in names the token's user, through ServerLink), sends messages to the other side
// (the send callbacks tell whether they went out; a failed message is resent as the same Message),
// keeps the sent and received messages of each conversation whose MessageTag marks them stored, counts
// received messages marked counted as unread until they are marked read, and hands every received
// message to the receive listeners. Callbacks run on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {

    public enum ErrorCode {
        /** Not connected. */
        IPC_DISCONNECT,
        /** The other side can't be reached. */
        RC_NET_UNAVAILABLE
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static final CopyOnWriteArrayList<OnReceiveMessageWrapperListener> receivers = new CopyOnWriteArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    /** Messages per conversation (target id), oldest first, of the user who connected last. */
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private String owner;
    private String userId;
    private int lastMessageId;

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void connect(String token, ConnectCallback callback) {
        instance.main.post(() -> {
            String id = ServerLink.login(token);
            if (id == null) {
                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                return;
            }
            synchronized (instance) {
                if (!id.equals(instance.owner)) {
                    instance.messages.clear();
                    instance.unread.clear();
                }
                instance.owner = id;
                instance.userId = id;
            }
            callback.onSuccess(id);
            ServerLink.deliverWaiting(id);
        });
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receivers.addIfAbsent(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receivers.remove(listener);
    }

    /** Stops receiving; messages for this user wait until the next connect. */
    public synchronized void logout() {
        userId = null;
    }

    synchronized String currentUserId() {
        return userId;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        String from;
        synchronized (this) {
            from = userId;
            message.setSenderUserId(from);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentTime(System.currentTimeMillis());
            message.setSentStatus(Message.SentStatus.SENDING);
            store(message);
        }
        if (callback != null) {
            callback.onAttached(message);
        }
        boolean sent = from != null && ServerLink.send(from, message.getTargetId(), message.getContent());
        message.setSentStatus(sent ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        main.post(() -> {
            if (callback == null) {
                return;
            } else if (sent) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, from == null ? ErrorCode.IPC_DISCONNECT : ErrorCode.RC_NET_UNAVAILABLE);
            }
        });
    }

    /** A message from the other side for the connected user. */
    void receive(String senderId, MessageContent content, long sentTime) {
        Message message = Message.obtain(senderId, Conversation.ConversationType.PRIVATE, content);
        message.setSenderUserId(senderId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentTime(sentTime);
        message.setSentStatus(Message.SentStatus.SENT);
        synchronized (this) {
            store(message);
            if (hasFlag(content, MessageTag.ISCOUNTED)) {
                unread.merge(senderId, 1, Integer::sum);
            }
        }
        main.post(() -> {
            for (OnReceiveMessageWrapperListener receiver : receivers) {
                receiver.onReceived(message, 0, false, false);
            }
        });
    }

    /**
     * Puts a message into the conversation with targetId as received from senderId, without the receive
     * listeners; it counts as unread (when its type is counted) unless receivedStatus says read.
     */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENT);
        synchronized (this) {
            store(message);
            if (!receivedStatus.isRead() && hasFlag(content, MessageTag.ISCOUNTED)) {
                unread.merge(targetId, 1, Integer::sum);
            }
        }
        main.post(() -> callback.onSuccess(message));
    }

    /** Puts a message into the conversation with targetId as sent by the connected user, without sending it. */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(sentTime);
        message.setSentStatus(sentStatus);
        synchronized (this) {
            message.setSenderUserId(userId);
            store(message);
        }
        if (callback != null) {
            main.post(() -> callback.onSuccess(message));
        }
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int total;
        synchronized (this) {
            total = unread.values().stream().mapToInt(Integer::intValue).sum();
        }
        main.post(() -> callback.onSuccess(total));
    }

    /** The conversations that hold messages, the latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, List<Message>> e : messages.entrySet()) {
                if (!e.getValue().isEmpty()) {
                    Message latest = e.getValue().get(e.getValue().size() - 1);
                    list.add(new Conversation(Conversation.ConversationType.PRIVATE, e.getKey(), latest, unread.getOrDefault(e.getKey(), 0)));
                }
            }
        }
        list.sort((a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        main.post(() -> callback.onSuccess(list));
    }

    /** Up to count messages older than oldestMessageId (-1: from the latest), the latest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<>();
        synchronized (this) {
            List<Message> all = messages.getOrDefault(targetId, new ArrayList<>());
            for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
                if (oldestMessageId < 0 || all.get(i).getMessageId() < oldestMessageId) {
                    page.add(all.get(i));
                }
            }
        }
        main.post(() -> callback.onSuccess(page));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            unread.remove(targetId);
        }
        main.post(() -> callback.onSuccess(true));
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            messages.remove(targetId);
            unread.remove(targetId);
        }
        main.post(() -> callback.onSuccess(true));
    }

    /** Stores a message not stored yet (a resent one keeps its id and place) when its type is stored. */
    private void store(Message message) {
        if (message.getMessageId() <= 0 && hasFlag(message.getContent(), MessageTag.ISPERSISTED)) {
            message.setMessageId(++lastMessageId);
            messages.computeIfAbsent(message.getTargetId(), k -> new ArrayList<>()).add(message);
        }
    }

    private static boolean hasFlag(MessageContent content, int flag) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag != null && (tag.flag() & flag) != 0;
    }
}
