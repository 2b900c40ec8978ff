/*
 * Read-only wrapper around the list of TabiCallRecord entries; getCallRecords returns null if the
 * list was never filled.
 */
package com.chat.base.tabi.tbean.call;

import java.util.List;

public class TabiCallRecordList {

    /**
     * 通话记录
     */
    private List<TabiCallRecord> callRecords;


    public List<TabiCallRecord> getCallRecords() {
        return callRecords;
    }


}
