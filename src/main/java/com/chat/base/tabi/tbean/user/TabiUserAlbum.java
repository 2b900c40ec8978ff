/*
 * Holds a list of TabiUserMedia items. getMedia returns null when the list was never filled.
 */
package com.chat.base.tabi.tbean.user;

import java.util.List;

public class TabiUserAlbum {
    private List<TabiUserMedia> media;

    public List<TabiUserMedia> getMedia() {
        return media;
    }
}
