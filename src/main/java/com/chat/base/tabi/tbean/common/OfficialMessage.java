/*
 * Carries an official message's content and type together with payment fields: amount, currency,
 * channel name, bonus, product id, trade id and a separate Facebook amount. Only content and type
 * have setters; the rest are read-only.
 */
package com.chat.base.tabi.tbean.common;

public class OfficialMessage {
    /**
     * 消息内容
     *
     */
    private String content;

    /**
     * 消息类型
     *
     */
    private Integer type;


    private Long amount;


    private String currency;

    private String channelName;

    /**
     * Primitive int, so bonus reads 0 when absent, while the boxed amount, tradeId and fbAmount
     * stay null.
     */
    private int bonus;


    private String productId;

    private Long tradeId;

    public Long getFbAmount() {
        return fbAmount;
    }
    /**
     * FaceBook
     */
    private Long fbAmount;



    public Long getAmount() {
        return amount;
    }

    public int getBonus() {
        return bonus;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContent() {
        return content;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProductId() {
        return productId;
    }

    public Long getTradeId() {
        return tradeId;
    }

    public Integer getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
