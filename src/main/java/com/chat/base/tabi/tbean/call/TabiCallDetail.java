/*
 * Summary of a call's diamond cost, gift diamonds, duration and remaining balance. Every number is
 * boxed, so each getter may return null, and unboxing that null into a primitive throws
 * NullPointerException.
 */
package com.chat.base.tabi.tbean.call;

public class TabiCallDetail {

    private Long balance;
    private Integer callDiamond;
    private Long duration;
    private Integer giftDiamond;
    private String remark;

    public Long getBalance() {
        return balance;
    }

    public Integer getCallDiamond() {
        return callDiamond;
    }

    public Long getDuration() {
        return duration;
    }

    public Integer getGiftDiamond() {
        return giftDiamond;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }
}
