package com.chat.base.tabi.tbean.call;

/**
 * Host found by the video match, with the preview video and how long it plays (seconds).
 */
public class TabiMatchAnchorInfo {
    /**
     * Boxed uid may be null. The plain int duration reads as 0 seconds when absent.
     */
    private Long uid;
    private String avatar;
    private String nickName;
    private String videoUrl;
    private int duration;

    public Long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getDuration() {
        return duration;
    }
}
