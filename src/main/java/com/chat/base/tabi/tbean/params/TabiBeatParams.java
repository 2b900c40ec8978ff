/*
 * Mutable holder for role, online state and app info values; all start null, and only the online
 * state can be read back.
 */
package com.chat.base.tabi.tbean.params;

public class TabiBeatParams {
    private Integer role;
    private Integer online;//在线状态
    private String appInfo;

    public Integer getOnline() {
        return online;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRole(Integer role) {
        this.role = role;
    }
}
