/*
 * Holds the host's id, avatar, nickname and age for an incoming video-call notice. Every field is
 * boxed, so each getter can return null.
 */
package com.chat.base.tabi.tbean.common;

/**
 * The host of an incoming video-call notice.
 */
public class TabiVideoNotifyInfo {
    private Long uid;
    private String avatar;
    private String nickName;
    private Integer age;

    public Long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getAge() {
        return age;
    }
}
