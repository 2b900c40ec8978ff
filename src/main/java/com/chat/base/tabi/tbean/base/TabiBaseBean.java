package com.chat.base.tabi.tbean.base;

/**
 * The server's answer envelope: code 0 is success, other codes are TabiErrorCodeEnum values; data
 * of the "strong" endpoints is an encrypted JSON string.
 */
public class TabiBaseBean<T> {
    private int code;
    private String msg;
    private T data;

    /**
     * A missing code also reads as success, since the int defaults to 0.
     */
    public boolean taiRespOk() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
