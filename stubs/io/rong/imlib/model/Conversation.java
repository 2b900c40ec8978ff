// Stand-in for the RongCloud IM SDK (not served): a conversation as the conversation list shows it,
// with its latest message and unread count.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message latest;
    private final int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId, Message latest, int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latest = latest;
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public MessageContent getLatestMessage() { return latest.getContent(); }
    public int getLatestMessageId() { return latest.getMessageId(); }
    public long getSentTime() { return latest.getSentTime(); }
    public int getUnreadMessageCount() { return unreadMessageCount; }
}
