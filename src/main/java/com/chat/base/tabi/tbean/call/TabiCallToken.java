/*
 * Pairs a call token with its expiry. expireTs is a primitive int, so it reads 0 when unset and
 * has no setter.
 */
package com.chat.base.tabi.tbean.call;

public class TabiCallToken {
    /**
     * 通话token
     */
    private String token;

    /**
     * 到期时间
     */
    private int expireTs;


    public int getExpireTs() {
        return expireTs;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
