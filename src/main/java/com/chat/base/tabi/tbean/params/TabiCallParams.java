/*
 * Carries the call type, callee id and caller role as nullable boxed values, each written through
 * its setter and none read back in this class.
 */
package com.chat.base.tabi.tbean.params;

public class TabiCallParams {
    private Integer callType;
    private Long calleeId;
    private Integer callerRole;

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    public void setCalleeId(Long calleeId) {
        this.calleeId = calleeId;
    }

    public void setCallerRole(Integer callerRole) {
        this.callerRole = callerRole;
    }
}
