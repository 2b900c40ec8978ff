// Stand-in for the Aliyun player SDK (not served; needs its native decoder): what went
// wrong in a player.
package com.aliyun.player.bean;

public class ErrorInfo {
    private final String msg;

    public ErrorInfo(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
