/*
 * Represents one row of a conversation list: the peer, the last message text and time, the unread
 * count, and display name and portrait. Strings start empty and numbers start at zero, so getters
 * return null only after a setter stores null. Equality and hashing depend only on uid and
 * unreadMessageCount.
 */
package com.chat.base.tabi.tbean.msg;

import java.util.Objects;

public class TabiMsgConversationItemBean {
    //uid
    private String uid = "";
    //对话id
    private String targetId = "";

    //显示消息内容数据
    private String message = "";


    /**
     * sendTime is a boxed Long, and setSendTime accepts null.
     */
    private Long sendTime = 0L;

    private String nickname = "";
    private int  unreadMessageCount = 0;
    //最近一条消息 id
    private int latestMessageId = 0;
    //头像
    private String portrait = "";


    /**
     * Two items are equal when uid and unreadMessageCount match, whatever their message, time or
     * names. Because the hash uses the unread count, changing that count on an item already in a
     * HashSet changes its hash, and lookups will no longer find it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TabiMsgConversationItemBean that = (TabiMsgConversationItemBean) o;
        return Objects.equals(this.uid, that.uid) &&
                Objects.equals(this.unreadMessageCount, that.unreadMessageCount);
    }

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getUid() {
        return uid;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /**
     * hashCode uses the same fields as equals, so equal items hash alike in a hash set or map.
     */
    @Override
    public int hashCode() {
        return Objects.hash(uid, unreadMessageCount);
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
    @Override
    public String toString() {
        return "MessageConversationItem{" +
                "uid='" + uid + '\'' +
                ", portrait='" + portrait + '\'' +
                ", nickname='" + nickname + '\'' +
                ", targetId='" + targetId + '\'' +
                ", message='" + message + '\'' +
                ", unreadMessageCount=" + unreadMessageCount +
                ", sendTime=" + sendTime +
                ", latestMessageId=" + latestMessageId +
                '}';
    }
}
