/*
 * Holds a uid, a video URL and a play duration. The URL has no setter.
 */
package com.chat.base.tabi.tbean.call;

public class TabiAnchorVideoInfo {

    private Long uid;
    private String videoUrl;
    /**
     * Starts at 8, so an object whose duration is never set reports 8 rather than 0.
     */
    private int duration = 8;

    public int getDuration() {
        return duration;
    }

    public Long getUid() {
        return uid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
