/*
 * Result of sending a gift: the gift id and the anchor's income. Both are read-only and null when
 * absent.
 */
package com.chat.base.tabi.tbean.gift;

//赠送给主播
public class TabiGiftSend {

    private String giftId;
    private Integer anchorIncome;

    public Integer getAnchorIncome() {
        return anchorIncome;
    }

    public String getGiftId() {
        return giftId;
    }

}
