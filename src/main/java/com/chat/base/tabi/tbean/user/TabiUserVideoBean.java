/*
 * Holds a list of TabiUserVideoInfo items. getVideos returns null when never filled.
 */
package com.chat.base.tabi.tbean.user;

import java.util.List;

public class TabiUserVideoBean {
    private List<TabiUserVideoInfo> videos;

    public List<TabiUserVideoInfo> getVideos() {
        return videos;
    }
}
