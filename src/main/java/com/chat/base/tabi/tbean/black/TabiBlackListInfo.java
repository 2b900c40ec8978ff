package com.chat.base.tabi.tbean.black;

/**
 * One user on the server's black list, with the time of blocking.
 */
public class TabiBlackListInfo {
    /**
     * Boxed, so these are null when the server omits them; unboxing a null value throws.
     */
    private Long blackUid;
    private String nickName;
    private String avatar;
    private Long timestamp;

    public Long getBlackUid() {
        return blackUid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getTimestamp() {
        return timestamp;
    }
}
