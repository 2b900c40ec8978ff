/*
 * Result of opening a call channel: an error code and message, the channel id, and separate tokens
 * for the caller and the callee.
 */
package com.chat.base.tabi.tbean.call;

public class TabiCallChannel {
    /**
     * 错误码
     */
    private int errorCode;

    /**
     * 错误信息
     */
    private String message;
    /**
     * 频道Id
     */
    private Long channelId;
    /**
     * 发起人储存用的token
     */
    private String callerToken;
    /**
     * 被叫人储存用的token
     */

    private String calleeToken;


    /**
     * Read-only, like callerToken. Neither token can be replaced after the object is filled.
     */
    public String getCalleeToken() {
        return calleeToken;
    }

    public String getCallerToken() {
        return callerToken;
    }

    public Long getChannelId() {
        return channelId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
