package com.chat.base.tabi.tbean.user;

/**
 * One photo or video of a user's album.
 */
public class TabiUserMedia {
    /**
     * 0 for a photo, 1 for a video.
     */
    private int type;
    private String url;

    /**
     * Plain int, so a missing type reads as 0, a photo.
     */
    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
