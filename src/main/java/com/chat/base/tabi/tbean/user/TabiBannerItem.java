package com.chat.base.tabi.tbean.user;

/**
 * Home banner: its image, its title and the page it opens (a web link or an in-app target).
 */
public class TabiBannerItem {
    private String resUrl;
    private String pageUrl;
    private String title;

    public String getResUrl() {
        return resUrl;
    }

    /**
     * Either a web link or an in-app target; the caller must tell which before opening it.
     */
    public String getPageUrl() {
        return pageUrl;
    }

    public String getTitle() {
        return title;
    }
}
