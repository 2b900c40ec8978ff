/*
 * Read-only wrapper around a list of TabiBlackListInfo; getBlacklists returns null if the list was
 * never filled.
 */
package com.chat.base.tabi.tbean.black;

import java.util.List;

public class TabiReportListResult {

    /**
     * 黑名单
     */
    private List<TabiBlackListInfo> blacklists;


    public List<TabiBlackListInfo> getBlacklists() {
        return blacklists;
    }


}
